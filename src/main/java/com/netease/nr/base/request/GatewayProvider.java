/*
 * Hands out one shared Gateway per class name, holding each behind a SoftReference so the garbage
 * collector may drop it under memory pressure. After that, the next call builds a fresh one
 * reflectively. Returns null when construction throws.
 */
package com.netease.nr.base.request;

import com.netease.cm.core.utils.ReflectUtils;
import com.netease.nr.base.request.gateway.base.Gateway;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayProvider {

    private static Map<String, SoftReference<Gateway>> cache = new ConcurrentHashMap<String, SoftReference<Gateway>>();

    public static <T extends Gateway> T getInstance(final Class<T> clazz) {
        final String name = clazz.getName();
        T t = null;
        SoftReference<Gateway> reference = cache.get(name);
        if (reference != null) {
            Gateway g = reference.get();
            // isInstance is false for a cleared reference (null), so a collected gateway falls
            // through to recreation below.
            if (clazz.isInstance(g)) {
                t = (T) g;
            }
        }
        if (t == null) {
            try {
                // Concurrent callers may each create an instance here; the last put replaces the
                // cached one.
                t = (T) ReflectUtils.on(clazz).create().get();
                cache.put(name, new SoftReference<Gateway>(t));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

}
