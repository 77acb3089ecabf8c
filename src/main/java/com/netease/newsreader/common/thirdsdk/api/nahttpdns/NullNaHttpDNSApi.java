/*
 * Stands in for the HTTP DNS service when it is switched off: both setup calls do nothing, and
 * resolving any host gives null.
 */
package com.netease.newsreader.common.thirdsdk.api.nahttpdns;

import java.util.List;

class NullNaHttpDNSApi implements INaHttpDNSApi {

    @Override
    public void initDnsCache(List<String> blackList, long timeout) {
        //ignore
    }

    @Override
    public void preResolveHosts(List<String> blackList, long timeout) {
        //ignore
    }

    @Override
    public List<String> resolveHost(String host) {
        // Returns null, not an empty list, so callers must check for null before they use the
        // result.
        return null;
    }

}
