package com.app.bimo.bookrack.mvp.model.entiy;

/**
 * Answer of the weekly read time (readTime, seconds) and of the share reward (bookCoin).
 */
public class OtherResult {
    private long readTime;
    private int bookCoin;

    public long getReadTime() {
        return readTime;
    }

    public int getBookCoin() {
        return bookCoin;
    }
}
