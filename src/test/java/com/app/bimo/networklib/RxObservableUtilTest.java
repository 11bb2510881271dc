/*
 * Checks that RxObservableUtil.subscribe sends a parsed BaseResult with a non-success code to the
 * error consumer as an ApiException, and never passes its result to the next consumer. The answer
 * is built with Gson from the same JSON shape the server sends. The converter ties the
 * subscription to the lifecycle of a freshly set-up activity.
 */
package com.app.bimo.networklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bimo.base.util.CustomAutoDisposeConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class RxObservableUtilTest {

    @Test
    public void nonSuccessCodeReachesTheErrorConsumer() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseResult<String> answer = new Gson().fromJson("{\"code\":1003,\"msg\":\"book removed\",\"result\":\"x\"}",
                new TypeToken<BaseResult<String>>() { }.getType());
        AtomicReference<String> next = new AtomicReference<>();
        AtomicReference<ApiException> error = new AtomicReference<>();

        RxObservableUtil.subscribe(Observable.just(answer), new CustomAutoDisposeConverter(activity.getLifecycle(), null, false, false),
                next::set, error::set);
        // Polls for about one second at most, 100 rounds of 10 ms each. Each round idles the main
        // looper so that any work posted there can run.
        for (int i = 0; i < 100 && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(next.get());
        assertEquals(1003, error.get().getCode());
        assertEquals("book removed", error.get().getMessage());
    }
}
