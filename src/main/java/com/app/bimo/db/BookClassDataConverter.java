/*
 * Converts a list of BookClassData to a JSON array string for one text column and back again,
 * using Gson.
 */
package com.app.bimo.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores BookData.categoryNames as a JSON array.
 */
public class BookClassDataConverter implements PropertyConverter<List<BookClassData>, String> {

    @Override
    public List<BookClassData> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // BookClassData objects rather than maps.
        return new Gson().fromJson(databaseValue, new TypeToken<List<BookClassData>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<BookClassData> entityProperty) {
        return new Gson().toJson(entityProperty);
    }
}
