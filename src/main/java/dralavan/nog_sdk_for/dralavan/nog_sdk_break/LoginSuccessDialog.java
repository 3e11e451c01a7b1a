/*
 * Shows a logging-in panel with the stored nickname, swaps to a welcome panel after 3000 ms, and
 * reports login success to the inherited callbackListener 1000 ms after that before dismissing.
 * The login button offers an exit during the first 3000 ms. Clicking it cancels the pending swap,
 * reports a switch-account result instead, and dismisses, so only one of the two results is sent.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.view.GradientLinearlayout;
import com.eldafen.nog_sdk.view.GradientRelativeLayout;
import com.eldafen.nog_sdk.view.GradientTextView;

public class LoginSuccessDialog extends BaseDialogFragment {

    public GradientLinearlayout loginView;
    public TextView nameText;
    public GradientRelativeLayout successLayout;
    public GradientTextView successNameText, loginButton;
    /**
     * Kept as a field so that removeCallbacks gets the same Runnable instance that was posted; a
     * new method reference would not match it.
     */
    private final Runnable showSuccessTask = this::showSuccess;

    private void showSuccess() {
        // The delayed success post below is never removed, so the button is disabled to stop a
        // switch-account result from following once this panel appears.
        loginButton.setEnabled(false);
        successLayout.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
        successLayout.postDelayed(this::onLoginSuccess, 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_now_login_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        loginView = (GradientLinearlayout) view.findViewById(R.id.ls_sdk_now_login_view);
        nameText = (TextView) view.findViewById(R.id.ls_sdk_now_login_name);
        successLayout = (GradientRelativeLayout) view.findViewById(R.id.ls_sdk_now_login_success);
        successNameText = (GradientTextView) view.findViewById(R.id.ls_sdk_now_login_success_name);
        // Posted on loginView's queue, so the swap runs on the main thread after initView returns,
        // by which time loginButton has been assigned.
        loginView.postDelayed(showSuccessTask, 3000);
        loginButton = (GradientTextView)view.findViewById(R.id.ls_sdk_now_login_btn);
        loginButton.setOnClickListener(this::onSwitchAccountClick);

        // Both labels wrap the same NORREDORManage nickname between fixed escaped texts; the
        // second is shown only on the success panel.
        nameText.setText("\u73a9\u5bb6" + NORREDORManage.getInstance().getNickName() + ",\u767b\u9646\u4e2d");
        successNameText.setText("\u73a9\u5bb6" + NORREDORManage.getInstance().getNickName() + ",\u6b22\u8fce\u56de\u6765");
    }

    @Override
    public void listenerBackKey() {

    }

    private void onSwitchAccountClick(View v) {
        // Without this removal the 3000 ms task would still fire and report success after the
        // switch-account result.
        loginView.removeCallbacks(showSuccessTask);
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.LOGGIN_IN_SWITCH_ACCOUNT, "");
        }
        dismissAllowingStateLoss();
    }

    private void onLoginSuccess() {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGGIN_IN_SUCCESS, "");
        }
        dismissAllowingStateLoss();
    }
}
