package com.netease.newsreader.common.db.base;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Json text column holding a T. Subclass it with the concrete type (class XStore extends
 * City&lt;X&gt; {}); the type argument is read from the subclass.
 */
public abstract class City<T> implements PropertyConverter<T, String> {

    private static final Gson GSON = new Gson();

    private final Type type;

    protected City() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("missing type argument: " + getClass().getName());
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        return TextUtils.isEmpty(databaseValue) ? null : GSON.<T>fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty, type);
    }
}
