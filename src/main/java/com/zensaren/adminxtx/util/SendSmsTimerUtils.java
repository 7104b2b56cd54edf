package com.zensaren.adminxtx.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables the button and counts down in its text; the two colours are the button's background
 * while counting and after it ends.
 */
public class SendSmsTimerUtils extends CountDownTimer {
    private final Button button;
    private final int countingColorRes;
    private final int finishedColorRes;

    public SendSmsTimerUtils(Button button, long millisInFuture, long countDownInterval,
                             int countingColorRes, int finishedColorRes) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.countingColorRes = countingColorRes;
        this.finishedColorRes = finishedColorRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新发送");
        button.setBackgroundResource(countingColorRes);
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setEnabled(true);
        button.setBackgroundResource(finishedColorRes);
    }
}
