/*
 * A day theme: the shared day palette on the fifth background colour.
 */
package com.app.bimo.read.pagestyle;

import com.app.bimo.read.R;

public class PageStyle5 extends PageStyle1 {
    public PageStyle5() {
        super(R.color.r_page_bg5, false);
    }
}
