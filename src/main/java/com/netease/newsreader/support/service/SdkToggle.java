/*
 * Loads SDK service implementations by naming convention. Each interface maps to a class in the
 * same package whose name drops the interface's "I" prefix. That name gets a "Null" prefix when
 * the service is listed as disabled. getService caches one instance per interface simple name.
 * createService always makes a new instance. setToggleInfo replaces the disabled list and empties
 * the cache, so later lookups follow the new list.
 */
package com.netease.newsreader.support.service;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.ReflectUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据“开关配置”加载SDK服务的实现，被关闭的SDK使用Null前缀的实现类
 *
 */
public class SdkToggle {

    /**
     * A null or empty set means no service is disabled.
     */
    private static HashSet<String> disabledServices;

    /**
     * Keyed by simple name, so two interfaces with the same simple name in different packages
     * share one slot.
     */
    private static ConcurrentHashMap<String, Toggleable> serviceCache = new ConcurrentHashMap<>();

    /**
     * 获取SDK服务，首次调用时通过反射创建实例并缓存
     */
    public static <T extends Toggleable> T getService(Class<T> servicePrototypeClass) {
        Toggleable t = serviceCache.get(servicePrototypeClass.getSimpleName());
        // A miss, or a cached object of another type under the same name, falls through to a new
        // creation.
        if(servicePrototypeClass.isInstance(t)) {
            return (T) t;
        }
        T result = null;
        try {
            // On failure null is returned and nothing is cached, so the next call tries again. Two
            // threads that miss at the same time may each create an instance, and the last put
            // wins.
            result = (T) ReflectUtils.reflect(buildClassName(servicePrototypeClass)).newInstance().get();
            serviceCache.put(servicePrototypeClass.getSimpleName(), result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *  每次都返回新实例，注意不可缓存该实例
     */
    public static <T extends Toggleable> T createService(Class<T> servicePrototypeClass) {
        T result = null;
        try {
            result = (T) ReflectUtils.reflect(buildClassName(servicePrototypeClass)).newInstance().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static <T extends Toggleable> String buildClassName(Class<T> servicePrototypeClass) {
        // For an interface IShareApi in package p, this gives p.ShareApi, or p.NullShareApi when
        // the service is disabled.
        return resolveClassName(servicePrototypeClass.getPackage().getName(), stripIPrefix(servicePrototypeClass.getSimpleName()));
    }

    private static String resolveClassName(String packageName, String className) {
        // The match uses the name without the "I" prefix, so the toggle list must contain names
        // like ShareApi.
        if (isDisabled(className)) {
            className = "Null" + className;
            Logger.info("SDK_Toggle", "close SDK: " + className);
        }
        return packageName + "." + className;
    }

    /**
     * 去掉接口的字母I前缀，如IShareApi => ShareApi
     */
    public static String stripIPrefix(String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        }
        // Cuts after the first "I" found anywhere in the name: IPushXMApi gives PushXMApi. A name
        // with no "I" gives index -1, and substring(0) returns the whole name.
        int index = className.indexOf("I");
        return className.substring(index + 1);
    }

    /**
     * 判断SDK是否不初始化
     *
     * @return 是否不初始化该SDK
     */
    public static boolean isDisabled(String className) {
        // Exact, case-sensitive match against the stripped class name.
        return !CollectionUtils.isEmpty(disabledServices) && disabledServices.contains(className);
    }

    /**
     * 设置不进行初始化的sdk列表
     *
     * @param toggleInfo 要不初始化哪些SDK，以#分隔，空表示需要全部初始化
     */
    public static void setToggleInfo(String toggleInfo) {
        // Cleared first, so instances built under the old list are not returned once the list
        // changes.
        serviceCache.clear();
        if (!TextUtils.isEmpty(toggleInfo)) {
            // For example, "ShareApi#PushXMApi" disables both ShareApi and PushXMApi.
            String[] names = toggleInfo.split("#");
            disabledServices = new HashSet<>(Arrays.asList(names));
            Logger.info("SDK_Toggle", "setToggleInfo: " + toggleInfo);
        } else {
            disabledServices = null;
        }
    }
}
