/*
 * A FrameLayout whose only state is the public listener field, which stays null until the owner
 * assigns it. Its callbacks cover cancel, login, another login way, the privacy box and other
 * views by id.
 */
package com.eldafen.nog_sdk.autologin.business.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The SDK's own controls laid over a carrier's login page. Its actions go to an AutoLoginListener.
 */
public class AutoLoginView extends FrameLayout {

    public interface AutoLoginListener {
        void onCancelLogin();

        void onLogin();

        void onOtherLogin();

        void onPrivacyCheckChanged(boolean checked);

        void onViewClicked(int viewId);
    }

    public AutoLoginListener autoLoginListener;

    public AutoLoginView(Context context) {
        super(context);
    }
}
