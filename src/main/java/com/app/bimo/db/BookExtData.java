package com.app.bimo.db;

/**
 * The extra key-value information of a book entry (BookData.ext), stored as JSON in its column.
 */
public class BookExtData {
}
