/*
 * Declares a switchable HTTP DNS service with three operations: set up a host cache from a
 * blacklist and a cache timeout, apply a new config of the same kind, and resolve a host name to a
 * list of strings.
 */
package com.netease.newsreader.common.thirdsdk.api.nahttpdns;

import com.netease.newsreader.support.service.Toggleable;

import java.util.List;

public interface INaHttpDNSApi extends Toggleable {

    void initDnsCache(List<String> blackList, long timeout);

    void preResolveHosts(List<String> blackList, long timeout);

    List<String> resolveHost(String host);
}
