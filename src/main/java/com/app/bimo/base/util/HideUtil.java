/*
 * Replaces the activity window's Callback with a dynamic proxy that sees every call first. On a
 * touch-down outside the focused EditText it closes the keyboard, then forwards the call unchanged
 * to the original callback, so the activity's own handling stays as before.
 */
package com.app.bimo.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/** Hides the keyboard when the user touches outside the focused text field. */
public class HideUtil {

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // A callback that is already a proxy means init ran before for this window, so it is not
        // wrapped twice.
        if (Proxy.isProxyClass(callback.getClass())) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchTouchEvent")) {
                        hideOutside(activity, (MotionEvent) args[0]);
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause surfaces the callback's own exception instead of
                        // the reflection wrapper.
                        throw e.getCause();
                    }
                }));
    }

    private static void hideOutside(Activity activity, MotionEvent event) {
        View focus = activity.getCurrentFocus();
        // Only ACTION_DOWN counts, so moves and lifts after the first touch do not close the
        // keyboard again; with no focused EditText there is nothing to hide.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            SystemUtil.closeInput(activity);
        }
    }
}
