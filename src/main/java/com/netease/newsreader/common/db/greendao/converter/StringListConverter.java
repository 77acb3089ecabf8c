/*
 * Lets greenDAO store a List<String> property as a JSON array string through GsonUtils and turn it
 * back into a list on load.
 */
package com.netease.newsreader.common.db.greendao.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * description: 将List<String>类型数据数据转换为String的Converter
 */


public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return parseStringList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return toJsonString(entityProperty);
    }

    public List<String> parseStringList(String jsonStr) {
        // A null or empty column yields a new mutable empty list, so entities never get a null
        // list from this path.
        if (TextUtils.isEmpty(jsonStr)) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken keeps the element type, so text such as ["a","b"] becomes a
            // list holding "a" and "b".
            return GsonUtils.fromJsonType(jsonStr, new TypeToken<ArrayList<String>>() {
            });
        }
    }

    public String toJsonString(List<String> list) {
        return GsonUtils.toJson(list);
    }
}
