/*
 * Holds the HttpDns settings, assembled through the nested Builder. Each Builder setter stores one
 * value and returns the builder for chaining. build passes the builder to the private constructor,
 * which copies every field into a new DnsConfig. createDefault builds one from the builder
 * defaults alone. Callers read the settings back through the getters.
 */
package com.netease.httpdns.resolver;

import java.util.ArrayList;
import java.util.List;

import com.netease.httpdns.network.ResponseProvider;
import com.netease.httpdns.storage.SpProvider;
import com.netease.httpdns.callback.IpListSorter;

/**
 * HttpDns配置
 */
public class DnsConfig {


    /**
     * 是否开启缓存
     */
    private boolean cacheEnabled;

    /**
     * 缓存超时策略，默认-2
     */
    private long cacheTimeout;

    /**
     * 域名白名单
     */
    private List<String> whiteList;
    /**
     * Fallback list that DnsCacheManager.getCachedDomains returns when nothing is cached under the
     * requested cache network type.
     */
    private List<String> blackList;

    /**
     * 读取超时时间
     */
    private int readTimeout;

    private SpProvider spProvider;
    private boolean debugEnabled;
    private boolean localDnsEnabled;
    private ResponseProvider listener;

    /**
     * 连结超时时间
     */
    private int connectTimeout;
    /**
     * Defaults to 5 through the Builder.
     */
    private int maxRetry;

    /**
     * 是否异步
     */
    private boolean asyncEnabled;

    /**
     * 是否拦截Http请求
     */
    private boolean blockEnabled;

    /**
     * 自定义优选策略
     */
    private IpListSorter serviceStrategy;

    /**
     * Lists are assigned by reference, so a built config shares whiteList and blackList with its
     * builder; calling setBlackList again on the same builder clears and refills the list this
     * config already holds.
     */
    private DnsConfig(Builder builder) {
        cacheEnabled = builder.cacheEnabled;
        localDnsEnabled = builder.localDnsEnabled;
        debugEnabled = builder.debugEnabled;
        cacheTimeout = builder.cacheTimeout;
        whiteList = builder.whiteList;
        blackList = builder.blackList;
        readTimeout = builder.readTimeout;
        spProvider = builder.spProvider;
        listener = builder.listener;
        connectTimeout = builder.connectTimeout;
        maxRetry = builder.maxRetry;
        asyncEnabled = builder.asyncEnabled;
        blockEnabled = builder.blockEnabled;
        serviceStrategy = builder.serviceStrategy;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isLocalDnsEnabled() {
        return localDnsEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isBlockEnabled() {
        return blockEnabled;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public List<String> getBlackList() {
        return blackList;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ResponseProvider getListener() {
        return listener;
    }

    public IpListSorter getServiceStrategy() {
        return serviceStrategy;
    }

    public SpProvider getSpProvider() {
        return spProvider;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }


    public boolean isAsyncEnabled() {
        return asyncEnabled;
    }

    /**
     * Defaults when a field is not set: readTimeout 12000 and connectTimeout 3000 (milliseconds,
     * per the three-second comment), maxRetry 5, cacheTimeout -2, every flag false, empty white
     * and black lists, and null providers.
     */
    public static class Builder {

        private SpProvider spProvider;
        private ResponseProvider listener;
        private IpListSorter serviceStrategy;

        private int readTimeout = 12000;
        private boolean cacheEnabled = false;

        // 日志是否打开
        private boolean debugEnabled = false;
        private boolean localDnsEnabled = false;
        private long cacheTimeout = -2;
        private List<String> whiteList = new ArrayList<>(8);
        private List<String> blackList = new ArrayList<>(8);

        // 默认3秒
        private int connectTimeout = 3000;
        private int maxRetry = 5;
        private boolean asyncEnabled = false;

        // 是否拦截Http请求
        private boolean blockEnabled = false;

        /**
         * 是否开启缓存，默认不启用
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 使用本地DNS解析
         */
        public Builder setLocalDnsEnabled(boolean localDnsEnabled) {
            this.localDnsEnabled = localDnsEnabled;
            return this;
        }

        /**
         * 缓存超时策略，默认-2
         */
        public Builder setCacheTimeout(long cacheTimeout) {
            this.cacheTimeout = cacheTimeout;
            return this;
        }


        /**
         * 设置黑名单
         */
        public Builder setBlackList(List<String> blackList) {
            // A null argument keeps the current list; otherwise the contents are copied in, so
            // later changes to the caller's list do not reach the builder.
            if (blackList != null) {
                this.blackList.clear();
                this.blackList.addAll(blackList);
            }
            return this;
        }

        /**
         * 设置本地缓存依赖
         */
        public Builder setSpProvider(SpProvider provider) {
            this.spProvider = provider;
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(this);
        }

        /**
         * Same as new Builder().build(), so every value is a builder default.
         */
        public static DnsConfig createDefault() {
            return new Builder().build();
        }

    }
}
