/*
 * Shows a message dialog with a confirm button and an optional cancel button, and passes the
 * user's choice to a PromptCallback. Callers chain the setters on a new instance before showing
 * it. initView reads the fields once when the view is built, so values set afterwards are not
 * shown until the view is rebuilt. Each button dismisses the dialog first and then calls the
 * callback, and a null callback just closes it.
 */
package com.eldafen.nog_sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.PromptCallback;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BaseDialogFragment;

public class PromptDialog extends BaseDialogFragment {

    public PromptCallback callback;
    public String title, sureText, cancelText, content;
    public PromptDialogType type;

    public enum PromptDialogType{
        SINGLE, DOUBLE
    }

    /**
     * Returns a new dialog on each call, not a shared instance.
     */
    public static PromptDialog getInstance(){
        return new PromptDialog();
    }

    @Override
    public void listenerBackKey() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_prompt_dialog_fragment_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView titleTv=view.findViewById(R.id.tv_ls_title);
        TextView contentTv=view.findViewById(R.id.tv_ls_content);
        TextView sureTv=view.findViewById(R.id.tv_ls_sure);
        TextView cancelTv=view.findViewById(R.id.tv_ls_cancel);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state; the callback runs after the dismiss call.
                dismissAllowingStateLoss();
                if (callback!=null){
                    callback.sure();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (callback!=null){
                    callback.cancel();
                }
            }
        });
        // With no type, both buttons keep the layout's own visibility; SINGLE hides cancel and
        // DOUBLE shows it.
        if (type!=null){
            sureTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(type==PromptDialogType.DOUBLE?View.VISIBLE:View.GONE);
        }
        // A null or empty text leaves the layout's default text in place, and the same holds for
        // the three checks below.
        if (!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(sureText)){
            sureTv.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)){
            cancelTv.setText(cancelText);
        }
        if (!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }
    }

    public PromptDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PromptDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public PromptDialog setBtnText(String sureText, String cancelText) {
        this.sureText = sureText;
        this.cancelText = cancelText;
        return this;
    }

    public PromptDialog setPromptCallback(PromptCallback callback) {
        this.callback = callback;
        return this;
    }

    public PromptDialog setDialogType(PromptDialogType type) {
        this.type = type;
        return this;
    }

}
