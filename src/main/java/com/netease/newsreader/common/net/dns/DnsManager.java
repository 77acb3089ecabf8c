/*
 * Lazily creates a single process-wide holder for the HTTP DNS proxy and two OkHttp resolvers that
 * both read DnsCache. The field cacheDnsResolver holds the NaHttpDnsResolver (cache, then HTTP
 * DNS, then system DNS) and is what getDnsResolver hands to BaseHttpClient. The field
 * localDnsResolver holds the CacheDnsResolver (cache, then system DNS). The dnsFactory picks
 * between the two by URL.
 */
package com.netease.newsreader.common.net.dns;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.net.dns.cache.DnsCache;
import com.netease.newsreader.common.net.dns.httpdns.NaHttpDnsProxy;
import com.netease.newsreader.common.net.dns.httpdns.NaHttpDnsProxyImpl;
import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.framework.net.DnsResolver;
import com.netease.newsreader.framework.network.GsonUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * 管理http dns的解析
 */
public class DnsManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile DnsManager instance;
    private static final Object instanceLock = new Object();

    private NaHttpDnsProxy naHttpDnsProxy;
    private Dns cacheDnsResolver;
    private Dns localDnsResolver;
    private DnsResolver dnsFactory;

    private DnsManager() {
        naHttpDnsProxy = new NaHttpDnsProxyImpl();
        cacheDnsResolver = new NaHttpDnsResolver(naHttpDnsProxy);
        localDnsResolver = new CacheDnsResolver();
        dnsFactory = new DnsResolver() {
            @Override
            public Dns resolve(String url) {
                // Any URL containing SPEEDNEWS_FT_URL skips HTTP DNS; every other URL goes to the
                // HTTP DNS resolver.
                if (url.contains(UrlConfig.SPEEDNEWS_FT_URL)) {
                    return localDnsResolver;
                }
                return cacheDnsResolver;
            }
        };
        DnsCache.setEnabled(DebugFlags.isDebugBuild);
        // Only debug builds seed DnsCache here, from the host list JSON in ConfigDebug. A null or
        // empty parse result makes loadHostList return false and leaves the cache as it was.
        if (DebugFlags.isDebugBuild) {
            Map<String, List<String>> hostList = GsonUtils.fromJsonType(ConfigDebug.getHostListStr(), new TypeToken<Map<String, List<String>>>() {
            });
            DnsCache.loadHostList(hostList);
        }
    }

    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }

        return instance;
    }

    public Dns getDnsResolver() {
        return cacheDnsResolver;
    }

    public DnsResolver getDnsFactory() {
        return dnsFactory;
    }

    public NaHttpDnsProxy getNaHttpDnsProxy() {
        return naHttpDnsProxy;
    }
}
