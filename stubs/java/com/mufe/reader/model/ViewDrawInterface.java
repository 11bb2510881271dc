// Stand-in for the outside page engine com.mufe.reader: a small replacement. Lets the app draw over a page after its text.
package com.mufe.reader.model;

import android.graphics.Canvas;

public interface ViewDrawInterface {
    /**
     * contentHeight is the bottom of the text area in PageView coordinates; marginBottom is how far
     * the canvas is moved down from the PageView's top (0 when it is not moved).
     */
    void drawContent(Canvas canvas, int chapterIndex, int contentHeight, int marginBottom);
}
