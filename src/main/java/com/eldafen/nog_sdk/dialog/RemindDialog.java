/*
 * Shows an anti-addiction reminder with one confirm button, filling the title, body and button
 * text from fixed strings chosen by the remind type. Callers set type and listener before the view
 * is built. Pressing confirm dismisses the dialog and then notifies the listener.
 */
package com.eldafen.nog_sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BaseDialogFragment;

public class RemindDialog extends BaseDialogFragment {

    public enum RemindType {
        PROMPT,
        FORCE_OVERTIME,
        FORCE_MINORS,
        CUSTOM
    }

    /**
     * Read only in initView, so it must be set before the view is created to take effect.
     */
    public RemindType type;
    public RemindListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_reminder_dialog_fragment_layout;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        TextView title = view.findViewById(R.id.tv_ls_title);
        TextView content = view.findViewById(R.id.tv_ls_content);
        TextView btnConfirm = view.findViewById(R.id.tv_ls_confirm);
        if (type == null || type == RemindType.CUSTOM) {
            if (!TextUtils.isEmpty(null)) {
                title.setText(null);
            }
            if (!TextUtils.isEmpty(null)) {
                content.setText(null);
            }
            if (!TextUtils.isEmpty(null)) {
                btnConfirm.setText(null);
            }
        } else {
            // The three fixed types share the same title and a left-aligned body. PROMPT and
            // FORCE_MINORS show the same body text but differ in the button label. FORCE_OVERTIME
            // has its own body text and shares FORCE_MINORS's button label.
            switch (type) {
                case PROMPT:
                    title.setText("防沉迷提醒");
                    content.setGravity(Gravity.LEFT);
                    content.setText("亲爱的用户,根据国家相关法规规定,未成年用户每周五、周六、周日以及法定节假日可在20:00-21:00体验1小时游戏,其余时间不得向未成年用户提供游戏服务,为了您的身心健康，请合理安排游戏时间");
                    btnConfirm.setText("我知道了");
                    break;
                case FORCE_OVERTIME:
                    title.setText("防沉迷提醒");
                    content.setGravity(Gravity.LEFT);
                    content.setText("亲爱的用户,根据国家相关法规规定,未成年用户只可在每周的周五、周六、周日以及节假日的晚上8:00-9:00进行游戏,当前您已无法继续体验游戏,请合理安排游戏时间");
                    btnConfirm.setText("现在休息");
                    break;
                case FORCE_MINORS:
                    title.setText("防沉迷提醒");
                    content.setGravity(Gravity.LEFT);
                    content.setText("亲爱的用户,根据国家相关法规规定,未成年用户每周五、周六、周日以及法定节假日可在20:00-21:00体验1小时游戏,其余时间不得向未成年用户提供游戏服务,为了您的身心健康，请合理安排游戏时间");
                    btnConfirm.setText("现在休息");
                    break;
            }
        }
        // The confirm handler is attached for every type, including CUSTOM and null.
        btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    /**
     * With a null listener, confirm only closes the dialog.
     */
    private void onConfirmClick(View v) {
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onConfirm();
    }

    @Override
    public void listenerBackKey() {

    }

    public interface RemindListener {
        void onConfirm();
    }
}
