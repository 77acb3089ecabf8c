/*
 * Keeps the process-wide DNS state: a per-network-type cache of resolved hosts and a rotating list
 * of front server addresses. The static initializer fills the server list from defaultIps and
 * picks a random start position. getIp serves the address at index, advanceIndex moves on to the
 * next one, and setIps swaps in a new list. Domain entries are read and written under the network
 * type that NetworkUtil2 reports at the moment of the call, so a lookup after a network change
 * sees only that network's entries. Most methods lock on the class, but getDomainMap and
 * isInHostList do not.
 */
package com.netease.httpdns.resolver;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.netease.httpdns.HttpDnsManager;
import com.netease.httpdns.log.HttpDnsLog;
import com.netease.httpdns.model.DomainCache;
import com.netease.httpdns.model.ServerAddress;
import com.netease.httpdns.util.NetworkUtil2;

public class DnsCacheManager implements DefaultServers {

    /**
     * 域名缓存<br>
     * map : netWorkType -> map : host -> domainCache
     */
    private static final Map<String, Map<String, DomainCache>> domainMap = new HashMap<>(8);

    /**
     * 服务器ip列表，可通过setIps更新
     */
    private static List<ServerAddress> ipList = new ArrayList<>(8);
    /**
     * Position in ipList of the current server; advanceIndex lets it grow past the end, and getIp
     * wraps it back to 0.
     */
    private static int index = 0;

    static {
        initIps();
    }

    /**
     * 使用本地预设IP初始化列表
     */
    private static void initIps() {
        int size = defaultIps.length;
        // Math.random() is below 1, so the start is 0 to size-1; with the two defaults it is 0 or
        // 1, which spreads clients across the servers.
        index = (int) (Math.random() * size); // 随机固定初始位置
        for (int i = 0; i < size; i++) {
            ipList.add(new ServerAddress(defaultIps[i], "443"));
        }
    }

    /**
     * 切换到下一个服务器ip
     */
    public static synchronized void advanceIndex() {
        ++index;
    }

    /**
     * 获取当前服务器地址，以ip:port的形式
     */
    public static synchronized String getIp(boolean useHttps) {
        // s is the last valid position; -1 means the list is empty, and then the first default IP
        // is returned with port 443 or 80.
        int s = ipList.size() - 1;
        if (s < 0) {
            if (useHttps) {
                return defaultIps[0] + ":443";
            } else {
                return defaultIps[0] + ":80";
            }
        }

        // Example: with two servers and index 1, advanceIndex makes it 2; 2 > 1, so this call
        // resets it to 0 and returns the first server.
        if (index > s) {
            index = 0;
        }

        ServerAddress serverAddress = ipList.get(index);
        if (serverAddress == null) {
            if (useHttps) {
                return defaultIps[0] + ":443";
            } else {
                return defaultIps[0] + ":80";
            }
        }
        return serverAddress.buildAddress(useHttps);
    }

    /**
     * 设置服务器ip列表
     */
    public static synchronized void setIps(List<ServerAddress> ips) {

        // A null or empty list is ignored, so the list keeps its previous contents rather than
        // becoming empty.
        if (ips != null && ips.size() > 0) {
            ipList.clear();
            ipList.addAll(ips);
        }
    }


    /**
     * 获取指定缓存
     */
    public static synchronized DomainCache getDomain(String host) {

        // An empty or null host returns null without reading the cache.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String networkType = NetworkUtil2.getNetworkType();
        // Synchronized. It reads only the cache of the current network type.
        Map<String, DomainCache> domainCacheMap = domainMap.get(networkType);
        if (domainCacheMap == null) {
            return null;
        }
        return domainCacheMap.get(host);
    }

    /**
     * 设置缓存
     */
    public synchronized static void setDomainMap(Map<String, Map<String, DomainCache>> losCache) {
        if (losCache != null) {
            // Replaces the entries of every network type; the given inner maps are stored by
            // reference, not copied.
            domainMap.clear();
            domainMap.putAll(losCache);
        }
    }

    /**
     * 设置指定缓存
     */
    public synchronized static void putDomain(String host, DomainCache domainCache) {
        // key : netWorkType -> value : map( key : host -> value : domainCache)
        String networkType = NetworkUtil2.getNetworkType();
        Map<String, DomainCache> map = domainMap.get(networkType);
        if (map == null) {
            // Inner maps are ConcurrentHashMap, so a null host or domainCache throws
            // NullPointerException here.
            map = new ConcurrentHashMap<>();
            domainMap.put(networkType, map);
        }

        // Any previous entry for the host under the current network type is replaced.
        if (map.containsKey(host)) {
            map.remove(host);
        }
        map.put(host, domainCache);
    }

    /**
     * networkType有缓存时返回cacheNetworkType下缓存的域名，取不到则返回黑名单；无缓存时返回null
     */
    public synchronized static List<String> getCachedDomains(String networkType, String
            cacheNetworkType, DnsConfig config) {
        // getDomainMap returns the live map, so the removals below change the shared cache itself.
        Map<String, Map<String, DomainCache>> domainsMap = getDomainMap();
        // The method returns null when networkType has no cached entry at all; networkType must be
        // non-null because of the startsWith call.
        boolean isHasCache = domainsMap.keySet().contains(networkType);
        boolean isWifi = networkType.startsWith("wifi_");
        HttpDnsLog.info("networkType : " + networkType + " , isHasCache : " + isHasCache + " , " +
                "isWifi : " + isWifi);
        List<String> domain = null;
        if (isHasCache) {
            // On Wi-Fi, when other network types are also cached, every key starting with "wifi_"
            // is removed from the shared cache, networkType included.
            if (isWifi && domainsMap.size() > 1) {
                Iterator<String> ssids = domainsMap.keySet().iterator();
                String ssid;
                while (ssids.hasNext()) {
                    ssid = ssids.next();
                    if (ssid.startsWith("wifi_")) {
                        ssids.remove();
                    }
                }
            }
            // Example: keys "wifi_a" and "4g" with networkType "wifi_a": the removal leaves "4g",
            // so the result is the domains cached under cacheNetworkType if present, otherwise the
            // black list.
            if (domainsMap.size() > 0) {
                Map<String, DomainCache> mapCache = getDomainMap().get
                        (cacheNetworkType);
                if (mapCache != null) {
                    List<String> domainList = new ArrayList<String>(mapCache.keySet());
                    HttpDnsLog.info("updateCached  domainList : " + domainList.toString());
                    domain = domainList;
                } else {
                    domain = config.getBlackList();
                }
            } else {
                domain = config.getBlackList();
            }
        }
        return domain;
    }

    public static Map<String, Map<String, DomainCache>> getDomainMap() {
        return domainMap;
    }

    /**
     * 是否在白名单中
     */
    public static boolean isInHostList(String host) {
        // A null white list counts as not listed; the lookup uses the config held by the
        // HttpDnsManager singleton.
        List<String> whiteList = HttpDnsManager.getInstance().getConfig().getWhiteList();
        if (whiteList == null) {
            return false;
        }
        return whiteList.contains(host);
    }

}
