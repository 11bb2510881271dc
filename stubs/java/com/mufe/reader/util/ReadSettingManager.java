// Stand-in for the outside page engine com.mufe.reader: a small replacement. Reading settings kept in SharedPreferences.
package com.mufe.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mufe.reader.page.PageMode;
import com.mufe.reader.page.PageStyleInterface;

public class ReadSettingManager {
    private static final String PREFS = "com.mufe.reader.settings";
    private static final String TEXT_SIZE = "textSize";
    private static final String BRIGHTNESS = "brightness";
    private static final String AUTO_BRIGHTNESS = "autoBrightness";
    private static final String STYLE_CHECK = "pageStyleCheck";
    private static final String NIGHT = "nightMode";
    private static final String PAGE_MODE = "pageMode";
    private static final String FONT_FILE = "fontFile";
    private static final String PAGE_STYLE = "pageStyle";
    /** The app's first page style, used until another one is set. */
    private static final String DEFAULT_STYLE = "com.app.bimo.read.pagestyle.PageStyle1";

    private final SharedPreferences sp;

    private ReadSettingManager(Context context) {
        Context app = context.getApplicationContext();
        sp = (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance(Context context) {
        return new ReadSettingManager(context);
    }

    /** Text size in px; 18sp until one is set. */
    public int getTextSize(Context context) {
        return sp.getInt(TEXT_SIZE, ScreenUtils.spToPx(18, context));
    }

    public void setTextSize(int textSize) {
        sp.edit().putInt(TEXT_SIZE, textSize).apply();
    }

    /** Brightness on the 0..255 scale. */
    public int getBrightness() {
        return sp.getInt(BRIGHTNESS, 100);
    }

    public void setBrightness(int brightness) {
        sp.edit().putInt(BRIGHTNESS, brightness).apply();
    }

    public boolean isBrightnessAuto() {
        return sp.getBoolean(AUTO_BRIGHTNESS, true);
    }

    public void setAutoBrightness(boolean auto) {
        sp.edit().putBoolean(AUTO_BRIGHTNESS, auto).apply();
    }

    /** Id of the checked background button; 0 until one is set. */
    public int getPageStyleCheck() {
        return sp.getInt(STYLE_CHECK, 0);
    }

    public void setPageStyleCheck(int id) {
        sp.edit().putInt(STYLE_CHECK, id).apply();
    }

    public boolean isNightMode() {
        return sp.getBoolean(NIGHT, false);
    }

    public void setNightMode(boolean night) {
        sp.edit().putBoolean(NIGHT, night).apply();
    }

    public PageMode getPageMode() {
        return PageMode.valueOf(sp.getString(PAGE_MODE, PageMode.SIMULATION.name()));
    }

    public void setPageMode(PageMode mode) {
        sp.edit().putString(PAGE_MODE, mode.name()).apply();
    }

    /** Path of the font file; "" is the default font. */
    public String getFontFile() {
        return sp.getString(FONT_FILE, "");
    }

    public void setFontFile(String path) {
        sp.edit().putString(FONT_FILE, path).apply();
    }

    /** The style is kept by class name and made anew with its no-argument constructor. */
    public PageStyleInterface getPageStyle() {
        try {
            return (PageStyleInterface) Class.forName(sp.getString(PAGE_STYLE, DEFAULT_STYLE)).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return new PlainStyle();
        }
    }

    public void setPageStyle(PageStyleInterface style) {
        sp.edit().putString(PAGE_STYLE, style.getClass().getName()).apply();
    }

    /** Black on white, for when the kept style class can't be made. */
    private static final class PlainStyle implements PageStyleInterface {
        @Override
        public int getBgColor() {
            return android.R.color.white;
        }

        @Override
        public int getFontColor() {
            return android.R.color.black;
        }

        @Override
        public int getOtherAlpha() {
            return android.R.color.darker_gray;
        }

        @Override
        public int getMenuColor() {
            return android.R.color.white;
        }

        @Override
        public boolean isNight() {
            return false;
        }
    }
}
