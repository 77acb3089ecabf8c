/*
 * Turns an event bean into a parameter map by reflection. It walks the class and its superclasses
 * up to Object and skips static, transient, synthetic and ignore-annotated fields. Each remaining
 * field is stored under its own name, and empty values are dropped unless keepEmpty is set or the
 * field is marked to always report.
 */
package com.netease.newsreader.newarch.galaxy.util;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.annotation.IgnoreField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 把事件Bean的字段转为上报参数表，字段名即参数名
 */
public class EventMapper {

    /**
     * @param keepEmpty 是否保留值为空的字段；标注ReportField的字段总会保留
     */
    public static Map<String, Object> toMap(Object object, boolean keepEmpty) {
        if (object == null) {
            // Null input yields null, not an empty map; a bean with no kept fields yields an empty
            // map.
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        // 先收集子类字段，父类同名字段覆盖子类
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (shouldSkip(field)) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    continue;
                }
                // Example: an int field holding 0 is boxed to Integer 0, counts as empty and is
                // dropped; with keepEmpty true or @ReportField it is kept as 0.
                if (keepEmpty || isReportAlways(field) || !isEmptyValue(value)) {
                    result.put(field.getName(), value);
                }
            }
        }
        return result;
    }

    private static boolean shouldSkip(Field field) {
        int modifiers = field.getModifiers();
        // The unqualified ReportField2 is this package's and the qualified one is the annotation
        // package's, so either marks a field as internal.
        return Modifier.isStatic(modifiers)
                || Modifier.isTransient(modifiers)
                || field.isSynthetic()
                || field.isAnnotationPresent(IgnoreField.class)
                || field.isAnnotationPresent(ReportField2.class)
                || field.isAnnotationPresent(com.netease.newsreader.newarch.galaxy.annotation.ReportField2.class);
    }

    private static boolean isReportAlways(Field field) {
        return field.isAnnotationPresent(ReportField.class)
                || field.isAnnotationPresent(com.netease.newsreader.newarch.galaxy.annotation.ReportField.class);
    }

    private static boolean isEmptyValue(Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof String) {
            return TextUtils.isEmpty((String) value);
        } else if (value instanceof Integer) {
            return (Integer) value == 0;
        } else if (value instanceof Long) {
            return (Long) value == 0;
        }
        // Any other type, including Boolean false or a double 0.0, counts as non-empty and is
        // kept.
        return false;
    }
}
