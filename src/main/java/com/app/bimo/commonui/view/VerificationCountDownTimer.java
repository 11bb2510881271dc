package com.app.bimo.commonui.view;

import android.os.CountDownTimer;

/**
 * A countdown that reports the whole seconds left on every tick (the first tick right at the
 * start) and then finish(). Used for the SMS code button and the free-books clock.
 */
public class VerificationCountDownTimer {

    /** Whether a page may start its countdown when it is first filled. */
    public static boolean FLAG_FIRST_IN = true;

    private final CountDownTimer timer;
    private Listener listener;

    public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) listener.listener((int) Math.round(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.finish();
            }
        };
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts the countdown; with restart, a countdown already running starts over. */
    public void timerStart(boolean restart) {
        if (restart) timer.cancel();
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public interface Listener {
        void listener(int secondsLeft);

        void finish();
    }
}
