/*
 * A day theme: the shared day palette on the second background colour.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;

public class PageStyle2 extends PageStyle1 {
    public PageStyle2() {
        super(R.color.r_page_bg2, false);
    }
}
