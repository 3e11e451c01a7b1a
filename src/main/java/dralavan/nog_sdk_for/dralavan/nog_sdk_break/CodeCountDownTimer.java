package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {

    public final nog_sdk_try owner;

    public CodeCountDownTimer(nog_sdk_try owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.nog_sdk_for != null) {
            owner.nog_sdk_for.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
        }
    }

    @Override
    public void onFinish() {
        if (owner.nog_sdk_for != null) {
            owner.nog_sdk_for.setText("重新获取");
        }
    }
}
