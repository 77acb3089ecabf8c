/*
 * greenDAO property converter that keeps a list of NewsItemBean.ImagesBean in one string column as
 * JSON, written with GsonUtils.toJson and read back with fromJsonType.
 */
package com.netease.nr.base.db.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ImagesListConverter implements PropertyConverter<List<NewsItemBean.ImagesBean>, String> {

    @Override
    public List<NewsItemBean.ImagesBean> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<NewsItemBean.ImagesBean> entityProperty) {
        return toJson(entityProperty);
    }

    public List<NewsItemBean.ImagesBean> fromJson(String json) {
        // An empty or null column gives a new empty list instead of null.
        if (TextUtils.isEmpty(json))
            return new ArrayList<NewsItemBean.ImagesBean>();

        // The TypeToken keeps the ArrayList<ImagesBean> element type, so Gson builds ImagesBean
        // objects rather than generic maps.
        return GsonUtils.fromJsonType(json, new TypeToken<ArrayList<NewsItemBean.ImagesBean>>() {
        });
    }

    public String toJson(List<NewsItemBean.ImagesBean> users) {
        return GsonUtils.toJson(users);
    }
}
