/*
 * greenDAO property converter for a list of BaseVideoBean, stored as a JSON column through
 * GsonUtils.
 */
package com.netease.nr.base.db.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.network.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 视频列表与JSON字符串之间的转换
 */
public class VideoBeanListConverter implements PropertyConverter<List<BaseVideoBean>, String> {

    @Override
    public List<BaseVideoBean> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<BaseVideoBean> entityProperty) {
        return toJson(entityProperty);
    }

    public List<BaseVideoBean> fromJson(String json) {
        // An empty or null column gives a new empty list, so readers get a list rather than null.
        if (TextUtils.isEmpty(json))
            return new ArrayList<BaseVideoBean>();

        // The TypeToken on ArrayList<BaseVideoBean> keeps the element type, so Gson builds
        // BaseVideoBean objects rather than generic maps.
        return GsonUtils.fromJsonType(json, new TypeToken<ArrayList<BaseVideoBean>>() {
        });
    }

    public String toJson(List<BaseVideoBean> users) {
        return GsonUtils.toJson(users);
    }
}
