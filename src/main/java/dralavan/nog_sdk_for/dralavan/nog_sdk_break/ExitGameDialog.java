/*
 * Confirm dialog for leaving the game. The sure and cancel buttons both dismiss it, then report
 * NOG_SDK_EXIT_GAME_SURE or NOG_SDK_EXIT_GAME_CANCLE to callbackListener when one is set. The back
 * key dismisses it without reporting anything.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * 退出dialog
 */

public class ExitGameDialog extends BaseDialogFragment {
    public AppCompatImageView logoView;
    public TextView titleView;
    public TextView sureView;
    public TextView cancelView;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_exit_game_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // The views come from the layout that getLayoutId names, and the texts and click listeners
        // below need all four of them.
        cancelView = view.findViewById(R.id.ls_sdk_exit_game_cancle);
        sureView = view.findViewById(R.id.ls_sdk_exit_game_sure);
        titleView = view.findViewById(R.id.ls_sdk_exit_game_title);


        logoView = view.findViewById(R.id.ls_sdk_exit_game_logo);

        // These are always null here, so the default texts are always shown.
        String cancelButton = null;
        cancelView.setText((TextUtils.isEmpty(cancelButton)) ? "再玩一会" : cancelButton);

        String sureButton = null;
        sureView.setText((TextUtils.isEmpty(sureButton)) ? "结束游戏" : sureButton);

        String title = null;
        titleView.setText((TextUtils.isEmpty(title)) ? "退出游戏" : title);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the dialog is already closing when the
                // listener reacts. dismissAllowingStateLoss also works after the activity state
                // has been saved.
                ExitGameDialog.this.dismissAllowingStateLoss();
                if(callbackListener != null) {
                    // The message is an empty string, so the caller learns the choice from the
                    // event type alone.
                    callbackListener.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "");
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitGameDialog.this.dismissAllowingStateLoss();
                if(callbackListener != null) {
                    callbackListener.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_CANCLE, "");
                }
            }
        });
        // Id 0 is not a resource, so no logo image is set.
        logoView.setImageResource(0);
    }

    @Override
    public void listenerBackKey() {
        // Back closes the dialog without telling the listener, so the game hears neither sure nor
        // cancel.
        dismissAllowingStateLoss();
    }
}
