/*
 * Resolves hosts for OkHttp by trying DnsCache first, then the HTTP DNS proxy. It drops to system
 * DNS when the proxy is not ready, a network proxy is in use, the host is not configured, or HTTP
 * DNS returns nothing. Every exception or error on the way, including UnknownHostException from
 * the system fallback, is logged and becomes an empty list, so lookup does not throw.
 */
package com.netease.newsreader.common.net.dns;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.ProxyUtils;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.dns.cache.DnsCache;
import com.netease.newsreader.common.net.dns.httpdns.NaHttpDnsProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * HTTP DNS 解析
 */
class NaHttpDnsResolver implements Dns {

    private NaHttpDnsProxy naHttpDnsProxy;

    NaHttpDnsResolver(NaHttpDnsProxy naHttpDnsProxy) {
        this.naHttpDnsProxy = naHttpDnsProxy;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            // 先在自有缓存中查找
            List<InetAddress> inetAddresses = DnsCache.getHosts(hostname);
            if (CollectionUtils.isValid(inetAddresses)) {
                return inetAddresses;
            }

            // 未初始化
            if (naHttpDnsProxy == null || !naHttpDnsProxy.isInitialized()) {
                return LocalDnsFallback.resolveLocal(hostname, "httpDns not initialized");
            }

            // 使用代理时直接使用本地dns解析
            if (ProxyUtils.isUsingProxy()) {
                return LocalDnsFallback.resolveLocal(hostname, "in proxy");
            }

            // 没有配置域名
            if (!naHttpDnsProxy.isSupportedHost(hostname)) {
                return LocalDnsFallback.resolveLocal(hostname, "hostname unsupport");
            }

            // 通过 NaHttpDNS 解析
            List<String> ipStrings = naHttpDnsProxy.resolveHosts(hostname);
            if (!CollectionUtils.isValid(ipStrings)) {
                return LocalDnsFallback.resolveLocal(hostname, "NaHttpDNS return empty");
            }
            List<InetAddress> ipAddress = new ArrayList<>();
            StringBuilder logger = new StringBuilder();
            for (String ip : ipStrings) {
                logger.append(ip).append(",");
                ipAddress.add(InetAddress.getByName(ip));
            }
            Logger.info(LogTagBuilder.create(NTTagCategory.HTTP_NORMAL, ""), "use NaHttpDNS. host: " + hostname + "" + logger);
            return ipAddress;
        } catch (Throwable throwable) {
            Logger.error(LogTagBuilder.create(NTTagCategory.HTTP_NORMAL, ""), "Permission denied (missing INTERNET permission?)(个别手机系统源码的问题)");
            throwable.printStackTrace();
            return Collections.emptyList();
        }
    }
}
