/*
 * Converts BookExtData to and from a JSON string with Gson, so greenDAO can keep it in one text
 * column; each conversion builds a new Gson instance.
 */
package com.app.bimo.db;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores BookData.ext as a JSON object.
 */
public class BookExtDataConverter implements PropertyConverter<BookExtData, String> {

    @Override
    public BookExtData convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue, BookExtData.class);
    }

    @Override
    public String convertToDatabaseValue(BookExtData entityProperty) {
        return new Gson().toJson(entityProperty);
    }
}
