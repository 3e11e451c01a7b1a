/*
 * Fills the account screen once, in initView, from the NORREDORManage singleton: the uid, the
 * phone number (masked, or a tappable bind row when none is stored), and the SDK version. Tapping
 * the bind row swaps this dialog for a new BindPhoneDialog. The back key and the toolbar's left
 * button only close the dialog, allowing state loss.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;

/**
 * Shows uid, bound phone and SDK version. Without a bound phone, the phone row opens BindPhoneDialog.
 */
public class AccountInfoDialog extends BaseDialogFragment {

    /**
     * Null until the bind row is tapped; each tap replaces it with a new instance.
     */
    public BindPhoneDialog bindPhoneDialog;

    public int getLayoutId() {
        return R.layout.nog_sdk_account_info_dialog_layout;
    }

    public void initView(View parentView, Bundle savedInstanceState) {
        toolbarLeftShow(View.VISIBLE);
        toolbarTitle("账户信息");
        TextView uidText = parentView.findViewById(R.id.ls_sdk_account_info_uid);
        TextView phoneText = parentView.findViewById(R.id.ls_sdk_account_info_phone);
        TextView versionText = parentView.findViewById(R.id.ls_sdk_account_info_sdk_version_number);

        int uid = NORREDORManage.getInstance().getUid();
        // A uid of zero or below leaves the text view as the layout defines it.
        if (uid > 0) uidText.setText(String.valueOf(uid));
        if (TextUtils.isEmpty(NORREDORManage.getInstance().getPhone())) {
            phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.nog_sdk_icon_more), null);
            phoneText.setCompoundDrawablePadding(NOGUtils.dp2px(getContext(), 7.0F));
            phoneText.setText("去绑定");

            phoneText.setOnClickListener(this::onBindPhoneClick);
        } else {
            // The first run of eleven digits keeps its first three and last four, so 12345678901
            // shows as 123****8901; text with no such run is shown unchanged.
            String phoneReplace = NORREDORManage.getInstance().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText(TextUtils.isEmpty(phoneReplace) ? "" : phoneReplace);
        }
        versionText.setText(TextUtils.isEmpty(NOGUtils.getSDKVersion()) ? "" : NOGUtils.getSDKVersion());
    }

    /**
     * Shows BindPhoneDialog on the same fragment manager before this dialog closes.
     */
    private void onBindPhoneClick(View view) {
        bindPhoneDialog = new BindPhoneDialog();
        bindPhoneDialog.showDialog(getFragmentManager(), "BindPhoneDialog");
        this.dismissAllowingStateLoss();
    }

    @Override
    public void listenerBackKey() {
        this.dismissAllowingStateLoss();
    }


    @Override
    public void toolbarLeftClick(View v) {
        this.dismissAllowingStateLoss();
    }
}
