package com.app.bimo.read.mvp.model.entiy;

/**
 * A book-store module as the read service lists it.
 */
public class BookStoreData {
}
