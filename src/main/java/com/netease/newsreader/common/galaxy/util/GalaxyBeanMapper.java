/*
 * Converts a bean into a key-value map by reflection, walking the runtime class and then each
 * superclass and reading every declared field that is not skipped. Fields that are transient or
 * final, marked with SkipField, or named this$0 or serialVersionUID are left out. FieldAlias
 * renames a key. Empty values are dropped unless keepEmpty is set or the field carries
 * KeepEmptyField. Errors are printed and the walk goes on.
 */
package com.netease.newsreader.common.galaxy.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Map Bean到Key-Value Map
 */

public class GalaxyBeanMapper {


    /**
     * bean转map
     *
     * @param object    需要转换的实例
     * @param keepEmpty 是否保留值为空的字段
     * @return  bean对应的key-value属性表
     */
    public static Map<String, Object> toMap(Object object, boolean keepEmpty) {
        if (object == null) {
            return null;
        }

        // 收集所有Field
        Map<String, Object> result = new HashMap<>();
        // Fields are added from the runtime class upward, so when a subclass and a superclass
        // field share a key, the superclass value is put later and overwrites it.
        result = collectFields(object, object.getClass(), result, keepEmpty);

        return result;
    }

    /**
     * 收集某个Class以及其父类所有的Field
     */
    private static Map<String, Object> collectFields(@Nullable Object object, @Nullable Class clazz, Map<String, Object> fieldMap, boolean keepEmpty) {
        // Recursion ends when getSuperclass returns null after Object.
        if (object == null || clazz == null) {
            return fieldMap;
        }
        // An exception inside the loop abandons the remaining fields of this class only; the walk
        // still continues into the superclass below.
        try {
            Field[] declaredFields = clazz.getDeclaredFields();
            if (CollectionUtils.isEmpty(declaredFields)) {
                return collectFields(object, clazz.getSuperclass(), fieldMap, keepEmpty);
            }
            for (Field field : declaredFields) {
                if (shouldSkip(field)) {
                    continue;
                }

                Object value = readField(object, field);

                // 保留空值、Field有KeepEmptyField注解或者Field值不为空时，将其放入结果列表
                if (keepEmpty || field.isAnnotationPresent(KeepEmptyField.class) || !isEmptyValue(value)) {
                    // E.g. an Integer field holding 0 is left out unless keepEmpty is true or the
                    // field has KeepEmptyField.
                    fieldMap.put(getFieldKey(field), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 继续收集父类的field
        return collectFields(object, clazz.getSuperclass(), fieldMap, keepEmpty);
    }

    /**
     * 获取某个Field的值
     */
    @Nullable
    private static Object readField(Object object, Field field) {
        Object value = null;
        try {
            // A failed read yields null, which isEmptyValue then treats as empty.
            value = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 对象值是否为空
     */
    private static boolean isEmptyValue(Object value) {
        // Only null, an empty String, Integer 0 and Long 0 count as empty; false booleans, 0.0
        // doubles and empty collections are kept.
        if (value == null) {
            return true;
        } else if (value instanceof String && TextUtils.isEmpty((String) value)) {
            return true;
        } else if (value instanceof Integer && ((Integer) value) == 0) {
            return true;
        } else if (value instanceof Long && ((Long) value) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Filed是否应该跳过
     */
    private static boolean shouldSkip(Field field) {
        if (field == null) {
            return true;
        }
        // Runs for every non-null field, skipped or not, so that readField can read private
        // fields.
        field.setAccessible(true);
        // Static fields are kept unless they are also final or match one of the excluded names.
        return Modifier.isTransient(field.getModifiers())
                || Modifier.isFinal(field.getModifiers())
                || field.isAnnotationPresent(SkipField.class)
                || "this$0".equalsIgnoreCase(field.getName())
                || "serialVersionUID".equalsIgnoreCase(field.getName());
    }

    /**
     * 获取Filed对应的Key值
     */
    private static String getFieldKey(Field field) {
        FieldAlias fieldAlias = field.getAnnotation(FieldAlias.class);
        return fieldAlias == null ? field.getName() : fieldAlias.value();
    }
}
