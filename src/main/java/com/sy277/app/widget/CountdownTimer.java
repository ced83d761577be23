/*
 * Forwards CountDownTimer's onTick and onFinish to two empty hooks, so a subclass may override
 * either pair. Overriding onTick or onFinish directly bypasses the hooks.
 */
package com.sy277.app.widget;

import android.os.CountDownTimer;

/**
 * A CountDownTimer whose ticks and end also reach onCountdownTick / onCountdownFinish, so a user
 * overrides whichever pair it likes.
 */
public class CountdownTimer extends CountDownTimer {

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        onCountdownTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        onCountdownFinish();
    }

    public void onCountdownTick(long millisUntilFinished) {
    }

    public void onCountdownFinish() {
    }
}
