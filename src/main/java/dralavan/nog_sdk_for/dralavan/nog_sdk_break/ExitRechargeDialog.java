/*
 * Exit prompt shown over a recharge screen. The exit button closes the parent's owner dialog when
 * parentDialog is set, and then closes itself. The recharge button and the back key close only
 * this prompt.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.GradientTextView;

/**
 * 充值推荐退出框
 */

public class ExitRechargeDialog extends BaseDialogFragment {
    /**
     * Set by the code that opens this prompt. While it is null, exit closes only this prompt.
     */
    public ParentDialog parentDialog;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_exit_recharge_dialog_fragment_layout;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // The layout must hold GradientTextView views at these ids for the casts to succeed.
        AppCompatTextView exitView = (GradientTextView) view.findViewById(R.id.tv_ls_exit_recharge_exit);
        AppCompatTextView rechargeView = (GradientTextView) view.findViewById(R.id.tv_ls_recharge);

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // parentDialog must be a RechargeCentreParent or the cast throws. Its owner dialog
                // is closed together with this one.
                if (null != parentDialog) {
                    RechargeCentreParent parentDialog = (RechargeCentreParent) ExitRechargeDialog.this.parentDialog;
                    parentDialog.owner.dismissAllowingStateLoss();
                }

                ExitRechargeDialog.this.dismissAllowingStateLoss();
            }
        });

        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recharge only closes this dialog and leaves parentDialog open.
                ExitRechargeDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    /**
     * Marker interface with no methods; the exit button casts the value to RechargeCentreParent to
     * reach its owner.
     */
    public interface ParentDialog {

    }
}
