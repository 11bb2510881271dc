package com.app.bimo.commonui.base;

/**
 * Back-key hooks the main activity asks of the current page.
 */
public interface BackPressInterface {
    /** @return true when the page has handled the back key itself */
    boolean onBackPressed();

    /** @return true when back on this page should start the press-again-to-exit check */
    boolean exit();
}
