package com.app.bimo.db;

import java.io.Serializable;

/**
 * One category of a book, as the server lists it in categoryNames.
 */
public class BookClassData implements Serializable {
    private String className;

    public String getClassName() {
        return className;
    }
}
