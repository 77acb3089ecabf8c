/*
 * Process-wide holder for server config items, run in two phases split by a one-way ready flag.
 * Before markReady, getConfig records each item it is given under its field id and returns that
 * item unchanged. After markReady, getConfig returns the recorded item for that id when one
 * exists, and otherwise the given default. assignFieldIds tags each BaseCfgItem field of a config
 * object with its field name, which is the id getConfig keys on; an item with an empty id is never
 * recorded.
 */
package com.netease.newsreader.common.serverconfig;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 服务器配置信息
 */
public class ServerConfigManager {
    private static volatile ServerConfigManager instance;

    /**
     * Double-checked locking; the volatile instance keeps other threads from seeing a partly built
     * object.
     */
    public static ServerConfigManager getInstance() {
        if (instance == null) {
            synchronized (ServerConfigManager.class) {
                if (instance == null) {
                    instance = new ServerConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing in this class sets it back to false.
     */
    private volatile boolean ready = false;

    public void markReady() {
        ready = true;
    }

    /**
     * 获取配置值
     */
    public <T> BaseCfgItem<T> getConfig(BaseCfgItem<T> defaultValue) {
        if (defaultValue == null) {
            return null;
        }

        try {
            if (ready) {
                // A miss, including every lookup after clear, falls back to the passed default.
                return isCached(defaultValue.getFieldId()) ? cfgItems.get(defaultValue.getFieldId()) : defaultValue;
            } else {
                cacheItem(defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Empties and drops the map only when it holds entries; the next cacheItem call creates a
     * fresh one, and until then isCached reports false for every id.
     */
    public void clear() {
        if (CollectionUtils.isNotEmpty((Object) cfgItems)) {
            cfgItems.clear();
            cfgItems = null;
        }
    }

    private volatile ConcurrentHashMap<String, BaseCfgItem> cfgItems;

    private <T> void cacheItem(BaseCfgItem<T> item) {
        if (TextUtils.isEmpty(item.getFieldId())) {
            return;
        }
        // Created lazily with double-checked locking on this, and the volatile field publishes the
        // new map to other threads.
        if (cfgItems == null) {
            synchronized (this) {
                if (cfgItems == null) {
                    cfgItems = new ConcurrentHashMap<String, BaseCfgItem>();
                }
            }
        }

        cfgItems.put(item.getFieldId(), item);
    }

    private boolean isCached(String fieldId) {
        return CollectionUtils.isNotEmpty(cfgItems) && CollectionUtils.isNotEmpty(fieldId) && cfgItems.containsKey(fieldId);
    }


    /***
     * 使用反射给服务器配置项分别设置属性名作为fieldId
     */

    ServerConfigData assignFieldIds(ServerConfigData serverConfigData) {

        // Runs while not ready, or after ready only if items are still recorded; otherwise the
        // object is returned untouched.
        if (!ready || CollectionUtils.isNotEmpty((Object) cfgItems)) {
            Field[] fields = serverConfigData.getClass().getDeclaredFields();
            if (!CollectionUtils.isNotEmpty(fields)) {
                return serverConfigData;
            }

            Object obj;
            for (Field field : fields) {
                // A field marked ConfigIgnore keeps whatever field id it already had.
                if (field == null || field.getAnnotation(ConfigIgnore.class) != null) {
                    continue;
                }

                try {
                    field.setAccessible(true);
                    obj = field.get(serverConfigData);
                    if (obj instanceof BaseCfgItem) {
                        ((BaseCfgItem) obj).setFieldId(field.getName());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return serverConfigData;
    }

    /**
     * Runtime retention is what lets getAnnotation in assignFieldIds see this marker.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface ConfigIgnore {
    }

}
