/*
 * greenDAO property converter that saves a single NewsItemBean.MotifInfo as a JSON string and
 * rebuilds it from that string when the entity loads.
 */
package com.netease.nr.base.db.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean.MotifInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MotifInfoConverter implements PropertyConverter<MotifInfo, String> {

    @Override
    public MotifInfo convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(MotifInfo entityProperty) {
        return toJson(entityProperty);
    }

    public MotifInfo fromJson(String json) {
        // An empty or null column gives a freshly built MotifInfo with default fields, not null.
        if (TextUtils.isEmpty(json))
            return new MotifInfo();

        // Parses through a TypeToken of MotifInfo, so Gson fills a MotifInfo object.
        return GsonUtils.fromJsonType(json, new TypeToken<MotifInfo>() {
        });
    }

    public String toJson(MotifInfo users) {
        return GsonUtils.toJson(users);
    }
}
