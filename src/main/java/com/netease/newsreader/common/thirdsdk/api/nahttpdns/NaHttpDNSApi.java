package com.netease.newsreader.common.thirdsdk.api.nahttpdns;

import android.content.SharedPreferences;

import com.netease.cm.core.a_2;
import com.netease.httpdns.storage.b_2;
import com.netease.httpdns.resolver.c_2;
import com.netease.newsreader.framework.config.multi.ProxySharedPreferences;

import java.util.List;

class NaHttpDNSApi implements INaHttpDNSApi {

    @Override
    public void initDnsCache(List<String> blackList, long timeout) {
        com.netease.httpdns.a_2.a().a(a_2.b(), buildConfig(blackList, timeout));
    }

    @Override
    public void preResolveHosts(List<String> blackList, long timeout) {
        com.netease.httpdns.a_2.a().a(buildConfig(blackList, timeout));
    }

    @Override
    public List<String> resolveHost(String host) {
        return com.netease.httpdns.a_2.a().a(host, null);
    }

    private c_2 buildConfig(List<String> blackList, long timeout) {
        return new c_2.a_2().a(true).b(true)
                .a(new b_2() {
                    @Override
                    public SharedPreferences a(String preferenceName) {
                        return new ProxySharedPreferences(preferenceName);
                    }
                })
                .a(timeout).a(blackList).a();
    }

}
