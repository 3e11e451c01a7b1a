/*
 * Receives the anti-addiction library's real-name result and reduces it to a verify status with
 * UserInfo.antiAddictionStatus. The listener then gets one of failed, minor, verifying or success,
 * and a report code is sent for each. For any status except -1, the status is saved and the
 * manager's remind-shown flag is cleared.
 */
package sdk.core.login;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

public class RealNameAuthCallback implements IRealNameAuthenticationCallback {
	public final NumberOneGameSDKImpl manager;
	public final NOGCallbackListener listener;

	public RealNameAuthCallback(NumberOneGameSDKImpl manager, NOGCallbackListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onError() {
		this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "网络异常", null);
		NorreDorHelper.reportActivityShow("1011", "10113");
	}

	@Override
	public void onSuccess(AntiAddictionMsg antiAddictionMsg) {
		NOGEnumerate resultType;
		if (antiAddictionMsg == null) {
			this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "认证失败", null);
			NorreDorHelper.reportActivityShow("1011", "10113");
			return;
		}
		// -1 means failure and 1 means a minor. 2 is split by the message's own status. Any other
		// value sends no callback but is still saved below.
		int verifyStatus = dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo.antiAddictionStatus(antiAddictionMsg);
		if (verifyStatus == -1) {
			this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "认证失败", null);
			NorreDorHelper.reportActivityShow("1011", "10113");
		} else {
			if (verifyStatus == 1) {
				if (this.listener != null) {
					this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE, "防沉迷认证失败-未成年", antiAddictionMsg);
				}
				NorreDorHelper.reportActivityShow("1011", "10111");
			} else if (verifyStatus == 2) {
				// With verifyStatus 2 and a raw status of "2", the game gets VERIFYING; any other
				// raw status gives SUCCESS. Both results carry the original message.
				if ("2".equals(antiAddictionMsg.getStatus())) {
					resultType = NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING;
					this.listener.callback(resultType, "实名认证中", antiAddictionMsg);
					NorreDorHelper.reportActivityShow("1011", "10114");
				} else {
					resultType = NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS;
					this.listener.callback(resultType, "实名认证成功", antiAddictionMsg);
					NorreDorHelper.reportActivityShow("1011", "10112");
				}
			}
			// Reached for every status other than -1, so a later reminder can be shown again.
			NORREDORManage.getInstance().saveVerifyStatus(verifyStatus);
			NumberOneGameSDKImpl.setRemindShown(this.manager, false);
		}
	}
}
