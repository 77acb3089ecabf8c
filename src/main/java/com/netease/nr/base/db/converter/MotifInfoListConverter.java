/*
 * greenDAO property converter that stores a list of MotifInfo as a JSON string through GsonUtils
 * and parses it back on load.
 */
package com.netease.nr.base.db.converter;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean.MotifInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MotifInfoListConverter implements PropertyConverter<List<MotifInfo>, String> {

    @Override
    public List<MotifInfo> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<MotifInfo> entityProperty) {
        return toJson(entityProperty);
    }

    public List<MotifInfo> fromJson(String json) {
        // Emptiness is tested with DataUtils rather than TextUtils; an empty column gives a new
        // empty list.
        if (!DataUtils.isNotEmpty(json))
            return new ArrayList<MotifInfo>();

        // The token asks for the List interface, so Gson picks its own default List implementation
        // for the result.
        return GsonUtils.fromJsonType(json, new TypeToken<List<MotifInfo>>() {
        });
    }

    public String toJson(List<MotifInfo> users) {
        return GsonUtils.toJson(users);
    }
}
