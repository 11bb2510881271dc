/*
 * A day theme: the shared day palette on the fourth background colour.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;

public class PageStyle4 extends PageStyle1 {
    public PageStyle4() {
        super(R.color.r_page_bg4, false);
    }
}
