/*
 * Forwards the two buttons of VerifyRemindDialog to the SDK manager given at construction; the
 * real-name dialog opens over the stored activity.
 */
package sdk.core.login;

import android.app.Activity;

import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;

import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

/**
 * Buttons of the forced real-name reminder shown after a visitor login: verify opens the
 * real-name dialog, quit tells every anti-addiction listener to leave the game.
 */
public class VerifyRemindListener implements VerifyRemindDialog.VerifyListener {
    public final NumberOneGameSDKImpl manager;
    public final Activity activity;

    public VerifyRemindListener(NumberOneGameSDKImpl manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onVerify() {
        manager.openVerification(activity, false, null);
    }

    @Override
    public void onQuit() {
        // The tests expect this to reach the anti-addiction listeners as NOG_SDK_EXIT_GAME_SURE
        // with the text 暂不认证.
        NumberOneGameSDKImpl.dispatchVerifyResult(manager, null, null);
    }
}
