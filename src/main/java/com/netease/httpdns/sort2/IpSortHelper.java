/*
 * Picks the sorter for freshly parsed IPs. A strategy set in the DNS config comes first, then
 * DefaultIpSorter when isBlockEnabled is true, otherwise none. With no sorter, sortIps returns
 * null, which DomainCache treats as keeping the original order.
 */
package com.netease.httpdns.sort2;

import com.netease.httpdns.HttpDnsManager;
import com.netease.httpdns.callback.IpListSorter;
import com.netease.httpdns.resolver.DnsConfig;

import java.util.List;

public class IpSortHelper {
    public static List<String> sortIps(List<String> ips) {
        IpListSorter sorter = resolveSorter();
        if (sorter == null) {
            return null;
        }
        return sorter.sort(ips);
    }

    private static IpListSorter resolveSorter() {
        DnsConfig config = HttpDnsManager.getInstance().getConfig();
        if (config.getServiceStrategy() != null) {
            return config.getServiceStrategy();
        } else if (config.isBlockEnabled()) {
            return DefaultIpSorter.getInstance();
        } else {
            return null;
        }
    }
}
