/*
 * A CountDownTimer that acts only at the end of its countdown, calling FloatWindowManager.dismiss
 * with its owner and true; its ticks do nothing.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_catch;

import android.os.CountDownTimer;

/**
 * Closes the float menu's popup when it has been open for the whole countdown.
 */
public class HideTimer extends CountDownTimer {

    public final FloatWindowManager owner;

    public HideTimer(FloatWindowManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Left empty on purpose, so the tick interval has no visible effect.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        FloatWindowManager.dismiss(owner, true);
    }
}
