/*
 * Fluent builder that keeps a book id and passes it to the ReadBook constructor when build is
 * called.
 */
package com.app.bimo.read.util;

public class ReadBookBuilder {
    private String id;

    public static ReadBookBuilder createBuilder() {
        return new ReadBookBuilder();
    }

    public ReadBookBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public ReadBook build() {
        return new ReadBook(id);
    }
}
