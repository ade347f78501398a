/*
 * Animates a TextView's number from a start to an end value. startWheel shows the start value and
 * posts a message, and the handler then adds a fixed step every 10 ms until 100 ticks have run,
 * finally writing the exact end value. Every value is shown with two decimals.
 */
package com.garrelor.money.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public final class NumberWheelTextView extends TextView {
    /**
     * 用于控制控件的转动次数
     */
    private final int MAX_WHEEL_TIMES = 100;
    private int mCurrWheelTimes = 0;
    /**
     * 用于控制控件转动的开始和结束值
     */
    private float mWheelStartNum;
    private float mWheelEndNum;
    /**
     * 每次增量(mEndNum - mStartNum) / mMaxWheelTimes
     */
    private float mIncrease;
    /**
     * 当前(中间转动值)
     */
    private float mCurrNum;
    /**
     * 转动消息
     */
    private final int TEXT_WHEEL = 1;
    /**
     * 用于控制转动
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TEXT_WHEEL:
                    // Counts this tick; the hundredth tick writes mWheelEndNum instead of the
                    // accumulated sum, so float rounding in mCurrNum never shows in the final
                    // text. Example: 0 to 50 gives steps of 0.5, shows 0.50 up to 49.50 on ticks 1
                    // to 99, then 50.00 on tick 100, roughly one second in all.
                    mCurrWheelTimes++;

                    if (mCurrWheelTimes >= MAX_WHEEL_TIMES) {
                        mHandler.removeMessages(TEXT_WHEEL);

                        setWheelValue(mWheelEndNum);
                    } else {
                        mCurrNum += mIncrease;
                        setWheelValue(mCurrNum);
                        mHandler.sendEmptyMessageDelayed(TEXT_WHEEL, 10);
                    }
                    break;
            }
        }
    };


    public NumberWheelTextView(Context context) {
        super(context);
    }

    public NumberWheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberWheelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 多线程转动加锁
     *
     * @param startNumber :开始值
     * @param endNumber   :结束值
     */
    public synchronized void startWheel(float startNumber, float endNumber) {
        /*确保每次转动都从头开始*/
        mHandler.removeMessages(TEXT_WHEEL);
        // Resetting the counter after dropping queued ticks makes a call during a running
        // animation restart from its own start value instead of continuing the old run.
        mCurrWheelTimes = 0;
        mWheelStartNum = startNumber;
        mWheelEndNum = endNumber;

        mIncrease = (mWheelEndNum - mWheelStartNum) / MAX_WHEEL_TIMES;
        mCurrNum = startNumber;
        setWheelValue(startNumber);
        mHandler.sendEmptyMessage(TEXT_WHEEL);
    }

    private void setWheelValue(float wheelValue) {
        setText(String.format("%.2f",wheelValue));
    }
}
