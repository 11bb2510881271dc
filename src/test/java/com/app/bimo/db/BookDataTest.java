/*
 * Checks that BookData equality goes by id alone: lookups match "1001" whatever the second
 * constructor argument is, and the book with no id at index 0 is passed over without matching.
 */
package com.app.bimo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookDataTest {

    @Test
    public void listLookupsPassOverBooksWhoseIdIsUnset() {
        List<BookData> books = new ArrayList<>(Arrays.asList(new BookData(), new BookData("1001", 1)));
        assertEquals(1, books.indexOf(new BookData("1001", 2)));
        assertTrue(books.remove(new BookData("1001", 0)));
        assertEquals(1, books.size());
    }
}
