// Stand-in for the outside page engine com.mufe.reader: a small replacement. How a page turn is shown.
package com.mufe.reader.page;

/** SIMULATION and COVER slide sideways with the finger, SCROLL slides up and down, NONE turns at once. */
public enum PageMode {
    SIMULATION, COVER, SCROLL, NONE
}
