package com.garrelor.money.android.views.custorm;

import android.os.CountDownTimer;
import android.widget.Button;

import com.garrelor.money.android.R;
import com.garrelor.money.android.helper.GlobalHelper;

/**
 * Counts down on an SMS-code button: it stays disabled during the count and becomes enabled again
 * at the end.
 */
public class SMSCodeTimer extends CountDownTimer {

    private Button codeBtn;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public SMSCodeTimer(long millisInFuture, long countDownInterval,Button codeBtn) {
        super(millisInFuture, countDownInterval);
        this.codeBtn = codeBtn;
    }

    @Override
    public void onFinish() {
        setFinishView();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setTickView(millisUntilFinished);
    }

    /**
     * Also callable directly to reset the button without waiting for the timer.
     */
    public void setFinishView(){
        codeBtn.setText("重新获取验证码");
        codeBtn.setBackgroundResource(R.drawable.bg_red_corner);
        codeBtn.setTextColor(GlobalHelper.getColorById(R.color.xm_white));
        codeBtn.setEnabled(true);
    }

    public void setTickView(long millisUntilFinished){
        codeBtn.setEnabled(false);
        codeBtn.setBackgroundResource(R.drawable.app_gray);
        codeBtn.setTextColor(GlobalHelper.getColorById(R.color.white));
        // Integer division truncates, so 59999 ms left shows "59秒".
        codeBtn.setText(millisUntilFinished / 1000 + "秒");
    }

}
