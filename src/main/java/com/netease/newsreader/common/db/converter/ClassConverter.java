/*
 * Maps a property of type T to one text column and back by running it through Gson, reading
 * against a fixed Class given at construction.
 */
package com.netease.newsreader.common.db.converter;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps an object of the given class in one text column as json.
 */
public class ClassConverter<T> implements PropertyConverter<T, String> {

    private static final Gson GSON = new Gson();

    private final Class<T> clazz;

    public ClassConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        // Null and empty text both read back as null, so an empty column is never passed to Gson.
        return TextUtils.isEmpty(databaseValue) ? null : GSON.fromJson(databaseValue, clazz);
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
