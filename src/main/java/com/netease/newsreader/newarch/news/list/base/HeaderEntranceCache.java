/*
 * Stores arrays of header entrance data as JSON strings in ConfigDefault under a tid key and reads
 * them back. It serializes with GsonUtils.toJson and parses with GsonUtils.fromJson2 into the
 * array class the caller gives.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.base.config.ConfigDefault;

/**
 * 头部入口数据缓存管理
 */
public class HeaderEntranceCache {

    /**
     * 缓存头部入口数据
     */
    public static <T> void saveHeaderEntrance(String tid, T[] datas) {
        // A null or empty tid writes nothing.
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        ConfigDefault.saveHeaderEntranceData(tid, GsonUtils.toJson(datas));
    }

    /**
     * 读取缓存的头部入口数据
     *
     * @param tid     缓存的key
     * @param classOf 返回的类型，数组类型
     * @return 返回数据数组
     */
    public static <T> T[] loadHeaderEntrance(String tid, Class<T[]> classOf) {
        // A null or empty tid returns null without reading the store.
        if (TextUtils.isEmpty(tid)) {
            return null;
        }
        String moduleJson = ConfigDefault.getHeaderEntranceData(tid);
        return GsonUtils.fromJson2(moduleJson, classOf);
    }
}
