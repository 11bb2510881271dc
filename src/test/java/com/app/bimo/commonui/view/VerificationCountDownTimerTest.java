/*
 * Drives VerificationCountDownTimer on Robolectric's main looper, advanced by hand, and collects
 * each reported second and the finish call; it checks the tick values, that cancel stops every
 * later event, and that the same timer can be started again.
 */
package com.app.bimo.commonui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerificationCountDownTimerTest {

    @Test
    public void ticksWholeSecondsThenFinishesAndStopsWhenCancelled() {
        List<String> events = new ArrayList<>();
        VerificationCountDownTimer timer = new VerificationCountDownTimer(3000, 1000);
        timer.setListener(new VerificationCountDownTimer.Listener() {
            @Override
            public void listener(int secondsLeft) {
                events.add(String.valueOf(secondsLeft));
            }

            @Override
            public void finish() {
                events.add("finish");
            }
        });

        timer.timerStart(true);
        // With 3000 ms in total and 1000 ms steps, 1.5 s of looper time yields the tick at the
        // start ("3") and the one at 1 s ("2").
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        timer.cancel();
        // Five more seconds would run well past the end, so finding no new event shows that cancel
        // took hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("3", "2"), events);

        events.clear();
        timer.timerStart(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("3", "2", "1", "finish"), events);
    }
}
