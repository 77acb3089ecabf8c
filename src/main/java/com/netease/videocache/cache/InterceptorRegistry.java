/*
 * Holds one process-wide set of OkHttp interceptors and copies them onto a client builder.
 * Exceptions from clearing or applying are printed, not thrown.
 */
package com.netease.videocache.cache;

import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class InterceptorRegistry {

    /**
     * Copy-on-write lets applyInterceptors iterate while another thread clears the set, without
     * ConcurrentModificationException. An equal interceptor is held only once.
     */
    private static final CopyOnWriteArraySet<Interceptor> interceptors = new CopyOnWriteArraySet<>();

    public static void clearInterceptors() {
        try {
            interceptors.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyInterceptors(OkHttpClient.Builder builder) {
        try {
            for (Interceptor interceptor : interceptors) {
                // A null builder adds nothing, but the loop still walks the whole set.
                if (builder != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
