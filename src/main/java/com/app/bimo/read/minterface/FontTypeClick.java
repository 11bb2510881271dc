package com.app.bimo.read.minterface;

import com.app.bimo.db.FontTypeData;

/**
 * The button of a font row was tapped.
 */
public interface FontTypeClick {
    void onclick(FontTypeData data);
}
