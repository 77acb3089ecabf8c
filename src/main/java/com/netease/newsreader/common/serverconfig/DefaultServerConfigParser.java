/*
 * Walks the fields declared on the config object's runtime class and calls parseValueStr on each
 * one that holds a BaseCfgItem, so the item parses its own value. Each field is read by name
 * through ReflectUtils2. An exception on one field is printed, and the loop moves on to the next.
 */
package com.netease.newsreader.common.serverconfig;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.patch.ReflectUtils2;

import java.lang.reflect.Field;

/**
 * 默认的接口配置解析器，利用反射逐项解析配置
 *
 */

public class DefaultServerConfigParser implements ServerConfigParser {

    @Override
    public void parse(ServerConfigData serverConfigData) {
        if (serverConfigData == null) {
            return;
        }


        // getDeclaredFields returns only the class's own fields, so inherited config items are not
        // parsed.
        Field[] fields = serverConfigData.getClass().getDeclaredFields();
        if (fields == null) {
            return;
        }

        String fieldName;
        for (int index = 0; index < fields.length; index++) {
            try {
                Field field = fields[index];
                field.setAccessible(true);
                fieldName = field.getName();
                if (TextUtils.isEmpty(fieldName)) {
                    continue;
                }
                // Null values and values that are not a BaseCfgItem are passed over.
                Object o = ReflectUtils2.getFieldValue(serverConfigData, fieldName);
                if (o != null && o instanceof BaseCfgItem) {
                    ((BaseCfgItem) o).parseValueStr();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
