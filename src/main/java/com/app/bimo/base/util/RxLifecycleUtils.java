package com.app.bimo.base.util;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Converters that end a subscription with the part of the lifecycle it was made in: one made
 * while started or resumed (a page's onResume) ends when the lifecycle pauses, any other when it
 * is destroyed.
 */
public class RxLifecycleUtils {

    public static <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle,
                last -> last == Lifecycle.Event.ON_RESUME ? Lifecycle.Event.ON_PAUSE : Lifecycle.Event.ON_DESTROY));
    }
}
