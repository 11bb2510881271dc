/*
 * The night theme: the night background with the night font, other and menu colours.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;

public class PageStyle7 extends PageStyle1 {
    public PageStyle7() {
        super(R.color.r_page_bg_night, true);
    }
}
