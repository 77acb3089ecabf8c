/*
 * Turns HTTP DNS response JSON into per-domain cache entries, judges how fresh they are, and
 * writes an entry back as JSON. parseDomainList reads a "data" object keyed by domain, and
 * parseSingleDomain reads one object that carries its own "domain". Both pass each entry to
 * parseEntry, which stamps the refresh time and orders the IPs through IpSortHelper. The freshness
 * checks read the cache timeout from the HttpDnsManager config on every call.
 */
package com.netease.httpdns.model;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsManager;
import com.netease.httpdns.log.HttpDnsLog;
import com.netease.httpdns.sort2.IpSortHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainCache {
    private String domain;
    private List<String> ips;
    private long refreshTime;
    private long ttl;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    /**
     * A configured timeout of -1 means the entry never expires. A positive timeout replaces the
     * server ttl, and any other value falls back to the stored ttl. Both are in seconds, while
     * refreshTime is in milliseconds.
     */
    public boolean isExpired() {
        long userDefinedTll = HttpDnsManager.getInstance().getConfig().getCacheTimeout();
        if (userDefinedTll == -1) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long ttlInMs = userDefinedTll > 0 ? userDefinedTll : this.ttl;
        HttpDnsLog.info("isCacheExpires  userDefinedTll : " + userDefinedTll
                + " ,ttl: " + this.ttl + ", refreshTime : " + this.refreshTime
                + " , currentTime : " + currentTime);
        // Example: refreshTime 1,000,000 with ttl 60 expires at 1,060,000 ms. An entry parsed
        // without "ttl" keeps -1, so with no positive timeout it counts as expired from the start.
        return refreshTime + 1000 * ttlInMs <= currentTime;
    }

    public boolean isRefreshNeeded() {
        long userDefinedTll = HttpDnsManager.getInstance().getConfig().getCacheTimeout();
        if (userDefinedTll == -1) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // 缓存时间是从刷新时间开始计算的
        // 如果已使用时间超过了75%, 则需要刷新数据
        long ttl = userDefinedTll > 0 ? userDefinedTll : this.ttl;
        // Uses the same timeout choice as isExpired but fires at three quarters of the lifetime.
        // With ttl 60 from refreshTime 1,000,000, a refresh is due from 1,045,000 ms, before
        // expiry at 1,060,000.
        return this.refreshTime + 1000 * ttl * 0.75 <= currentTime;
    }

    private static JSONObject extractDataObject(String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            return null;
        }

        JSONObject allItem;
        try {
            allItem = new JSONObject(dataJson);
        } catch (JSONException e) {
            return null;
        }

        return allItem.optJSONObject("data");
    }

    /**
     * 批量解析domain 返回的数据，第一个data层json对象
     */
    public static List<DomainCache> parseDomainList(String cacheString) {
        // Returns null when the input, its JSON or its "data" object is missing. An empty list
        // means the data parsed but no domain had usable IPs.
        if (TextUtils.isEmpty(cacheString)) {
            return null;
        }
        List<DomainCache> domainCaches = new ArrayList<>();
        JSONObject dataObject = extractDataObject(cacheString);
        if (dataObject == null) {
            return null;
        }

        // Each key under "data" is a domain name. Non-object values and entries rejected by
        // parseEntry are skipped instead of failing the whole batch.
        Iterator<String> domains = dataObject.keys();
        while (domains.hasNext()) {
            String domain = domains.next();
            JSONObject entryObj = dataObject.optJSONObject(domain);
            if (entryObj == null) {
                continue;
            }
            DomainCache cache = parseEntry(entryObj, domain);
            if (cache != null) {
                domainCaches.add(cache);
            }
        }

        return domainCaches;

    }

    /**
     * Returns null unless the "ip" array is present and non-empty.
     */
    private static DomainCache parseEntry(JSONObject respItem, String domain) {
        if (respItem == null) {
            return null;
        }
        long ttl = respItem.optLong("ttl", -1);
        JSONArray ipArray = respItem.optJSONArray("ip");

        if (ipArray == null || ipArray.length() == 0) {
            return null;
        }

        DomainCache cache = new DomainCache();
        // The refresh time is the moment of parsing, not a value from the JSON, so an entry
        // re-read from toString output starts a fresh lifetime.
        cache.setRefreshTime(System.currentTimeMillis());
        cache.setDomain(domain);
        List<String> ips = new ArrayList<>();
        cache.setTtl(ttl);
        int count = ipArray.length();
        for (int i = 0; i < count; i++) {
            String ip = ipArray.optString(i);
            // Blank elements are dropped, so the IP list can still end up empty.
            if (!TextUtils.isEmpty(ip)) {
                ips.add(ip);
            }
        }

        // 排序结果为空时使用原始顺序
        List<String> sortedIps = IpSortHelper.sortIps(ips);
        // IpSortHelper returns null when no sorter is configured. A null or empty result keeps the
        // server's order.
        cache.setIps(sortedIps == null || sortedIps.isEmpty() ? ips : sortedIps);

        return cache;
    }


    public static DomainCache parseSingleDomain(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject respItem = null;
        try {
            respItem = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (respItem == null) {
            return null;
        }
        // A missing "domain" field gives an empty domain string rather than a rejected entry.
        return parseEntry(respItem, respItem.optString("domain"));
    }


    /**
     * Writes the same "domain", "ttl" and "ip" keys that parseEntry reads, so parseSingleDomain
     * can restore the entry. An entry without IPs serializes to an empty string.
     */
    @Override
    public String toString() {
        if (ips == null || ips.size() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();

        JSONArray ipArray = new JSONArray(ips);
        try {
            jsonObject.put("domain", domain);
            jsonObject.put("refreshTime", refreshTime);
            jsonObject.put("ttl", ttl);
            jsonObject.put("ip", ipArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
