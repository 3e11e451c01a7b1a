/*
 * Counts down on the owning BindPhoneDialog's verifyButton, showing the retry label with the whole
 * seconds left, then the plain retry label when time runs out.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {

    public final BindPhoneDialog owner;

    public CodeCountDownTimer(BindPhoneDialog owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.verifyButton != null) {
            // Integer division truncates, so 59,400 ms left shows 59.
            owner.verifyButton.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
        }
    }

    @Override
    public void onFinish() {
        if (owner.verifyButton != null) {
            owner.verifyButton.setText("重新获取");
        }
    }
}
