/*
 * A day theme: the shared day palette on the third background colour.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;

public class PageStyle3 extends PageStyle1 {
    public PageStyle3() {
        super(R.color.r_page_bg3, false);
    }
}
