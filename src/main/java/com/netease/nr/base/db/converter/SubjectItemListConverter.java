/*
 * greenDAO property converter that writes a list of SubjectItemBean to a string column as JSON and
 * reads it back into beans.
 */
package com.netease.nr.base.db.converter;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SubjectItemListConverter implements PropertyConverter<List<SubjectItemBean>, String> {

    @Override
    public List<SubjectItemBean> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<SubjectItemBean> entityProperty) {
        return toJson(entityProperty);
    }

    public List<SubjectItemBean> fromJson(String json) {
        // When DataUtils reports the column empty, a new empty list is returned instead of
        // parsing.
        if (!DataUtils.isNotEmpty(json))
            return new ArrayList<SubjectItemBean>();

        // The TypeToken keeps the SubjectItemBean element type; with the List interface requested,
        // Gson chooses the concrete list class.
        return GsonUtils.fromJsonType(json, new TypeToken<List<SubjectItemBean>>() {
        });
    }

    public String toJson(List<SubjectItemBean> users) {
        return GsonUtils.toJson(users);
    }
}
