/*
 * Gives the page engine, through PageStyleInterface, the colour resource ids of one reading theme.
 * The caller chooses the background. The font, other and menu colours follow only from the night
 * flag, so the six day styles share one text palette and differ in background alone.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;
import com.mufe.reader.page.PageStyleInterface;

/**
 * Reading page colours: PageStyle1..6 are the day backgrounds of the radios bg1..bg6 (1 is the
 * default), PageStyle7 is night.
 */
public class PageStyle1 implements PageStyleInterface {
    private final int bg, font, other, menu;
    private final boolean night;

    public PageStyle1() {
        this(R.color.r_page_bg1, false);
    }

    PageStyle1(int bg, boolean night) {
        this.bg = bg;
        this.night = night;
        font = night ? R.color.r_page_font_night : R.color.r_page_font;
        other = night ? R.color.r_page_other_night : R.color.r_page_other;
        menu = night ? R.color.r_page_menu_night : R.color.r_page_menu;
    }

    @Override
    public int getBgColor() {
        return bg;
    }

    @Override
    public int getFontColor() {
        return font;
    }

    @Override
    public int getOtherAlpha() {
        // The value returned is a colour resource id, not an alpha number.
        return other;
    }

    @Override
    public int getMenuColor() {
        return menu;
    }

    @Override
    public boolean isNight() {
        return night;
    }
}
