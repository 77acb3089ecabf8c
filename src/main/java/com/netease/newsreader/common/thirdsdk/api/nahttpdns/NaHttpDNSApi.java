/*
 * Backs the HTTP DNS interface with the HttpDnsManager singleton. Both setup calls build the same
 * config through buildConfig: cache and local DNS switched on, the given timeout and blacklist,
 * and storage through the app's own SharedPreferences proxy. initDnsCache passes the config with
 * the application context to init, and preResolveHosts only swaps the config through setConfig.
 * Callers should run initDnsCache before the other two methods, because these reach the manager
 * without any setup of their own.
 */
package com.netease.newsreader.common.thirdsdk.api.nahttpdns;

import android.content.SharedPreferences;

import com.netease.cm.core.CoreContext;
import com.netease.httpdns.HttpDnsManager;
import com.netease.httpdns.storage.SpProvider;
import com.netease.httpdns.resolver.DnsConfig;
import com.netease.newsreader.framework.config.multi.ProxySharedPreferences;

import java.util.List;

class NaHttpDNSApi implements INaHttpDNSApi {

    @Override
    public void initDnsCache(List<String> blackList, long timeout) {
        HttpDnsManager.getInstance().init(CoreContext.getContext(), buildConfig(blackList, timeout));
    }

    @Override
    public void preResolveHosts(List<String> blackList, long timeout) {
        // Unlike initDnsCache, this passes no context and only replaces the config, so it relies
        // on init having run already.
        HttpDnsManager.getInstance().setConfig(buildConfig(blackList, timeout));
    }

    @Override
    public List<String> resolveHost(String host) {
        // The second argument to resolve is always null here, so only the host name decides the
        // lookup.
        return HttpDnsManager.getInstance().resolve(host, null);
    }

    /**
     * Builds a fresh config on each call; the anonymous SpProvider makes the DNS library keep its
     * stored data in ProxySharedPreferences under whatever preference name the library asks for.
     */
    private DnsConfig buildConfig(List<String> blackList, long timeout) {
        return new DnsConfig.Builder().setCacheEnabled(true).setLocalDnsEnabled(true)
                .setSpProvider(new SpProvider() {
                    @Override
                    public SharedPreferences providePreferences(String preferenceName) {
                        return new ProxySharedPreferences(preferenceName);
                    }
                })
                .setCacheTimeout(timeout).setBlackList(blackList).build();
    }

}
