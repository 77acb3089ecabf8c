/*
 * greenDAO property converter that stores a list of NewsItemBean.ActionEvent as a JSON string
 * column through GsonUtils and parses it back when the entity loads.
 */
package com.netease.nr.base.db.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ActionEventListConverter implements PropertyConverter<List<NewsItemBean.ActionEvent>, String> {

    @Override
    public List<NewsItemBean.ActionEvent> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<NewsItemBean.ActionEvent> entityProperty) {
        return toJson(entityProperty);
    }

    public List<NewsItemBean.ActionEvent> fromJson(String json) {
        // An empty or null column gives a new empty list rather than null.
        if (TextUtils.isEmpty(json))
            return new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ActionEvent objects instead of generic maps.
        return GsonUtils.fromJsonType(json, new TypeToken<ArrayList<NewsItemBean.ActionEvent>>() {
        });
    }

    public String toJson(List<NewsItemBean.ActionEvent> users) {
        return GsonUtils.toJson(users);
    }
}
