/*
 * A day theme: the shared day palette on the sixth background colour.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;

public class PageStyle6 extends PageStyle1 {
    public PageStyle6() {
        super(R.color.r_page_bg6, false);
    }
}
