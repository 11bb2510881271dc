// Stand-in for the outside page engine com.mufe.reader: a small replacement. Colours of a page style.
package com.mufe.reader.page;

import androidx.annotation.ColorRes;

public interface PageStyleInterface {
    @ColorRes
    int getBgColor();

    @ColorRes
    int getFontColor();

    /** Colour of secondary text (header, footer). */
    @ColorRes
    int getOtherAlpha();

    @ColorRes
    int getMenuColor();

    boolean isNight();
}
