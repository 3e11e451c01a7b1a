/*
 * Asks the user to verify their identity, offering verify plus either close or quit depending on
 * the remind type. The chosen action goes to a VerifyListener. initView wires the buttons, applies
 * the optional text and the type, and reports the dialog as shown. Every button dismisses the
 * dialog before calling the listener.
 */
package com.eldafen.nog_sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.GradientTextView;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BaseDialogFragment;

public class VerifyRemindDialog extends BaseDialogFragment {

    public enum RemindType {
        PROMPT,
        FORCE
    }

    public ImageView closeButton;
    public GradientTextView quitButton;

    /**
     * Must be non-null when the view is built, since initView switches on it directly.
     */
    public RemindType type;
    public VerifyListener listener;
    public String verifyContent;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_verify_remind_dialog_layout;
    }

    @Override
    public void listenerBackKey() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        closeButton = view.findViewById(R.id.ls_sdk_btn_close);
        quitButton = view.findViewById(R.id.ls_sdk_btn_quit);
        view.findViewById(R.id.ls_sdk_btn_verify).setOnClickListener(this::onVerifyClick);
        closeButton.setOnClickListener(this::onCloseClick);
        quitButton.setOnClickListener(this::onQuitClick);
        // A null or empty verifyContent keeps the layout's default body text.
        if (!TextUtils.isEmpty(verifyContent)) {
            ((TextView) view.findViewById(R.id.ls_sdk_verify_content)).setText(verifyContent);
        }
        // FORCE hides close with INVISIBLE, so it keeps its space, and shows quit. PROMPT shows
        // close and removes quit with GONE.
        switch (type) {
            case FORCE:
                closeButton.setVisibility(View.INVISIBLE);
                quitButton.setVisibility(View.VISIBLE);
                break;
            default:
                closeButton.setVisibility(View.VISIBLE);
                quitButton.setVisibility(View.GONE);
        }
        // Runs each time the view is built, so a recreated dialog reports again.
        dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.reportActivityShow("1010", "10100");
    }

    private void onVerifyClick(View view) {
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onVerify();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onClose();
    }

    private void onQuitClick(View view) {
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onQuit();
    }

    /**
     * onClose and onQuit default to no action, so only onVerify must be implemented.
     */
    public interface VerifyListener{
        void onVerify();

        default void onClose(){

        }

        default void onQuit(){

        }
    }
}
