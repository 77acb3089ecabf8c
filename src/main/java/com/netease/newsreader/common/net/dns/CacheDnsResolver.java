/*
 * Resolves a host from the static DnsCache entries and falls back to system DNS, never consulting
 * HTTP DNS. Any failure, including UnknownHostException from the system lookup, is logged and
 * turned into an empty list instead of being thrown.
 */
package com.netease.newsreader.common.net.dns;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.dns.cache.DnsCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS解析
 */
class CacheDnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> inetAddresses = DnsCache.getHosts(hostname);
            // A host with no entry (getHosts returns null) goes straight to the system lookup.
            if (CollectionUtils.isValid(inetAddresses)) {
                return inetAddresses;
            } else {
                return LocalDnsFallback.resolveLocal(hostname, "httpDns not initialized");
            }
        } catch (Throwable throwable) {
            Logger.error(LogTagBuilder.create(NTTagCategory.HTTP_NORMAL, ""), "Permission denied (missing INTERNET permission?)(个别手机系统源码的问题)");
            throwable.printStackTrace();
            return Collections.emptyList();
        }
    }
}
