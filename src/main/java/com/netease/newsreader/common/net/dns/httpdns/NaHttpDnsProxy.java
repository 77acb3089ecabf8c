/*
 * Narrow interface over the HTTP DNS service: host list upload, readiness check, supported-host
 * check and resolution.
 */
package com.netease.newsreader.common.net.dns.httpdns;

import java.util.List;

public interface NaHttpDnsProxy {

    void uploadHosts(List<String> dataList, long timestamp);

    boolean isInitialized();

    boolean isSupportedHost(String hostname);

    List<String> resolveHosts(String hostname);
}
