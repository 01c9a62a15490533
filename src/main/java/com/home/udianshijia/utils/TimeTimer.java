package com.home.udianshijia.utils;

import android.os.CountDownTimer;

/**
 * A countdown: onTick every countDownInterval ms on the main thread, then onFinish.
 */
public abstract class TimeTimer extends CountDownTimer {

    public TimeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
