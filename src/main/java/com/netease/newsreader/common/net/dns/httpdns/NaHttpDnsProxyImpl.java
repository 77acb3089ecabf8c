/*
 * Keeps the current list of hosts that HTTP DNS should handle and forwards calls to the
 * INaHttpDNSApi service obtained from SdkToggle. Until the first uploadHosts call, every query
 * reports not initialized, unsupported or null, which makes NaHttpDnsResolver use system DNS.
 */
package com.netease.newsreader.common.net.dns.httpdns;

import com.netease.newsreader.common.thirdsdk.api.nahttpdns.INaHttpDNSApi;
import com.netease.newsreader.support.service.SdkToggle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NaHttpDnsProxyImpl implements NaHttpDnsProxy {

    private List<String> hosts = Collections.emptyList();
    private boolean initialized = false;

    @Override
    public void uploadHosts(List<String> dataList, long timestamp) {
        if (dataList == null) {
            dataList = Collections.emptyList();
        }
        hosts = new ArrayList<>(dataList);
        // The first upload initializes the service's cache. Later uploads only ask it to
        // pre-resolve the new list. The supported-host list is replaced on every upload.
        if (!initialized) {
            SdkToggle.getService(INaHttpDNSApi.class).initDnsCache(dataList, timestamp);
            initialized = true;
        } else {
            SdkToggle.getService(INaHttpDNSApi.class).preResolveHosts(dataList, timestamp);
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isSupportedHost(String hostname) {
        if (!initialized) {
            return false;
        }

        return hosts.contains(hostname);
    }

    @Override
    public List<String> resolveHosts(String hostname) {
        if (!initialized) {
            return null;
        }

        return SdkToggle.getService(INaHttpDNSApi.class).resolveHost(hostname);
    }
}
