/*
 * Small stateless helpers for screen sizing, the clipboard and shared-text parsing, phone-number
 * checks, network state, the soft keyboard, the notification settings page and a device id. Only
 * getIMEI keeps state, a generated id stored through SharedPreUtils.
 */
package com.app.bimo.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.collection.ArrayMap;

import java.util.UUID;

public class SystemUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 133 dp at density 2.75 is
        // 365.75, which becomes 366.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHigh(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of a book cover: 122 px of a 750 px wide design, scaled to the screen. */
    public static int getImgW122(Context context) {
        // Integer math truncates: on a 1080 px wide screen, 1080 * 122 / 750 gives 175, not
        // 175.68.
        return getWidth(context) * 122 / 750;
    }

    /** Height of the bookshelf header. */
    public static int getBookrackHeadHeight(Context context) {
        return dip2px(context, 133);
    }

    /** Text of the clipboard's first item, "" when there is none. */
    public static String getSysClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns URI or intent items into text as well, not just plain-text clips.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** The key=value pairs of a shared text ("nid=12&chid=3&pf=Wechat"); empty for null or "". */
    public static ArrayMap<String, String> getClipboardTextMap(String text) {
        ArrayMap<String, String> map = new ArrayMap<>();
        if (DataUtil.isEmpty(text)) {
            return map;
        }
        // Splits on any run of &, ?, #, ;, commas or whitespace. "nid=12&chid=3&pf=Wechat" gives
        // nid=12, chid=3, pf=Wechat; "a=b=c" maps a to "b=c"; a pair without '=' or starting with
        // '=' is skipped; a repeated key keeps its last value.
        for (String pair : text.trim().split("[&?#;,\\s]+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit, so spaces, a leading +86 or a 12th digit all
        // fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void closeInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is still valid for hiding the
        // keyboard.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void gotoSettingNotify(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets this start from a non-Activity context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A stable id of this device (the device-account openid): the Android id, else an id made
     * once and kept in the settings.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The system's Android id is used whenever the platform returns one.
        if (!DataUtil.isEmpty(id)) {
            return id;
        }
        SharedPreUtils pre = SharedPreUtils.getInstance(context);
        id = pre.getString("deviceId");
        if (DataUtil.isEmpty(id)) {
            // A dashless UUID of 32 hex characters, stored so that every later call on this
            // install returns the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            pre.putString("deviceId", id);
        }
        return id;
    }
}
