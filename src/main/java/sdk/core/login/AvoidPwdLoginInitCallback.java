package sdk.core.login;

import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;

import sdk.base.util.report.ReportUtil;
import sdk.core.login.autologin.AutoLoginManager;

/**
 * Reacts to one-tap login setup. Outcomes are only logged, and no game callback is made.
 */
public class AvoidPwdLoginInitCallback implements AvoidPwdLoginInitListener {

	public AvoidPwdLoginInitCallback(NOGLoginManager manager) {
	}

	@Override
	public void onInitError(String error) {
		ReportUtil.log("AutoLoginManager initError:" + error);
	}

	@Override
	public void onInitSuccess() {
		// Pre-fetch the phone number as soon as the one-tap login is ready
		AutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
			@Override
			public void onPreGetNumberError(String error) {
				ReportUtil.log("onPreGetNumberError:" + error);
			}

			@Override
			public void onPreGetNumberSuccess(String secureMobile) {
				ReportUtil.log("onPreGetNumberSuccess secureMobile:" + secureMobile);
			}
		});
		ReportUtil.log("AutoLoginManager initSuccess");
	}
}
