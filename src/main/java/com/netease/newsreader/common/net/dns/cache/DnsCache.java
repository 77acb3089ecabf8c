/*
 * Static map from host name to pre-parsed addresses, which both resolvers check before anything
 * else. Entries are added through putHosts or loadHostList and read through getHosts. The map is a
 * plain HashMap with no locking, and nothing here removes entries.
 */
package com.netease.newsreader.common.net.dns.cache;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 域名和IP的对应
 */
public class DnsCache {

    private static Map<String, List<InetAddress>> hostCache = new HashMap<>();

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 配置域名-ip List数据
     *
     * @param hostList key 为域名，value为 ip列表（host->List(ip),...{n-hosts}）
     * @return true：成功，false：失败
     */
    public static boolean loadHostList(Map<String, List<String>> hostList) {
        if (hostList == null || hostList.isEmpty()) {
            return false;
        }
        Set<Map.Entry<String, List<String>>> hosts = hostList.entrySet();
        for (Map.Entry<String, List<String>> host : hosts) {
            // Stops at the first host that fails. Hosts stored before it stay in the cache, and
            // the given map's iteration order decides which hosts those are.
            if (!putHosts(host.getKey(), host.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 配置域名和对应的IP List地址
     *
     * @param host 域名
     * @param ips  ip地址list为Ip字符串的List
     * @return true：成功，false：失败
     */
    public static boolean putHosts(String host, List<String> ips) {
        if (ips == null || ips.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        List<InetAddress> inetAddress = new ArrayList<>();
        for (String ip : ips) {
            try {
                InetAddress inetIp = InetAddress.getByName(ip);
                inetAddress.add(inetIp);
            } catch (UnknownHostException e) {
                // One address that cannot be resolved rejects the whole host, and nothing is
                // stored for it.
                return false;
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
            }
        }
        hostCache.put(host, inetAddress);

        return true;
    }

    /**
     * 获取可用ip
     *
     * @param host 目标host
     * @return 返回可用ip列表，没有返回null。
     */
    public static List<InetAddress> getHosts(String host) {
        return hostCache.get(host);
    }

}
