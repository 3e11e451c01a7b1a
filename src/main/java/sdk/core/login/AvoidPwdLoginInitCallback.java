/*
 * Reacts to the start-up of the password-free login. An init error is only logged. On success it
 * at once asks NogAutoLoginManager to pre-fetch a number and logs the outcome. The constructor
 * stores nothing, so nothing here keeps state.
 */
package sdk.core.login;

import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import norredor.internal.core.autologin.NogAutoLoginManager;

public class AvoidPwdLoginInitCallback implements AvoidPwdLoginInitListener {

	public AvoidPwdLoginInitCallback(NumberOneGameSDKImpl manager) {
	}

	@Override
	public void onInitError(String error) {
		NorreDorHelper.logInfo("AutoLoginManager initError:" + error);
	}

	@Override
	public void onInitSuccess() {
		// Pre-fetch the phone number as soon as the one-tap login is ready
		NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
			@Override
			public void onPreGetNumberError(String error) {
				NorreDorHelper.logInfo("onPreGetNumberError:" + error);
			}

			@Override
			public void onPreGetNumberSuccess(String secureMobile) {
				NorreDorHelper.logInfo("onPreGetNumberSuccess secureMobile:" + secureMobile);
			}
		});
		NorreDorHelper.logInfo("AutoLoginManager initSuccess");
	}
}
