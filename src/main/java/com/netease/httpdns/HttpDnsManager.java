/*
 * Resolves host names to IP lists using an in-memory and persisted domain cache, a remote HTTP DNS
 * service, and the system resolver as the last fallback. init stores the application context and
 * config, restores saved domains, the session id and service server addresses into
 * DnsCacheManager, then schedules preloading and a server-list refresh; resolve and the request
 * paths read the config set there. resolve returns whatever is cached at once and runs the full
 * lookup on TaskExecutor, reporting through the callback. Remote lookups try HTTPS, then advance
 * the server index and retry over HTTP, storing each parsed record in memory and in HttpDnsStore.
 * Network-type changes trigger a background re-fetch of domains chosen by DnsCacheManager.
 */
package com.netease.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.sort2.DefaultIpSorter;
import com.netease.httpdns.callback.CacheLoadCallback;
import com.netease.httpdns.callback.IpListCallback;
import com.netease.httpdns.callback.ResolveCallback;
import com.netease.httpdns.log.HttpDnsLog;
import com.netease.httpdns.model.DomainCache;
import com.netease.httpdns.model.ServerAddress;
import com.netease.httpdns.model.ServerConfig;
import com.netease.httpdns.network.HttpRequester;
import com.netease.httpdns.network.ResponseCache;
import com.netease.httpdns.resolver.DnsConfig;
import com.netease.httpdns.resolver.DnsCacheManager;
import com.netease.httpdns.resolver.TaskExecutor;
import com.netease.httpdns.storage.HttpDnsStore;
import com.netease.httpdns.storage.SpProvider;
import com.netease.httpdns.storage.SpProviderHolder;
import com.netease.httpdns.storage.SpUtils;
import com.netease.httpdns.util.ClockUtil;
import com.netease.httpdns.util.Md5Util;
import com.netease.httpdns.util.NetworkMonitor;
import com.netease.httpdns.util.NetworkUtil2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDnsManager {

    /**
     * Lazily created single instance; getInstance checks it before and after taking the class lock
     * so only the first callers pay for synchronisation.
     */
    private static HttpDnsManager instance;

    private Context context;

    private DnsConfig config;

    /**
     * Sent as X-SESSION-ID on domain requests; loaded from the store in init, replaced by an MD5
     * of a clock seed plus the current time on each service-config refresh, and persisted by
     * saveServerList.
     */
    private String sessionId = "";

    // 监听网络切换
    private NetworkMonitor networkMonitor;

    /**
     * Network type recorded at the last handled change; onNetworkChanged compares against it to
     * ignore repeated notifications for the same type.
     */
    private String lastNetworkType;

    /**
     * The first new, non-empty network type after start only records lastNetworkType and triggers
     * no re-fetch.
     */
    private static boolean firstRun = true;

    /**
     * Optional observer handed to every HTTP call and told about each domain response that parsed
     * to a config.
     */
    private ResolveCallback requestLogger;

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context makes init a no-op. The application context is kept so the long-lived
     * singleton never holds an Activity; a null config falls back to the default builder.
     */
    public void init(final Context context, DnsConfig config) {
        if (context == null) {
            return;
        }

        this.context = context.getApplicationContext();

        if (config != null) {
            this.config = config;
        } else {
            this.config = DnsConfig.Builder.createDefault();
        }

        SpProvider spProvider = this.config.getSpProvider();

        // The provider is registered before HttpDnsStore is initialised and read below.
        if (spProvider != null) {
            SpProviderHolder.setProvider(spProvider);
        }

        // The default sorter is only set up when no custom service strategy is configured and
        // blocking is enabled.
        if (this.config.getServiceStrategy() == null && this.config.isBlockEnabled()) {
            DefaultIpSorter.getInstance().init(context);
        }

        networkMonitor = new NetworkMonitor();
        networkMonitor.register(context);

        // 数据持久化
        HttpDnsStore.init(context);

        // 从本地读取缓存数据
        DnsCacheManager.setDomainMap(HttpDnsStore.getInstance().getDomains());
        // 读取session
        sessionId = HttpDnsStore.getInstance().getSessionId();
        // services存入缓存
        DnsCacheManager.setIps(HttpDnsStore.getInstance().getServices());

        preLoadHotDomains();

        refreshIfStale();
    }

    /**
     * Lazily creates the default config when init has not supplied one.
     */
    public DnsConfig getConfig() {
        if (this.config == null) {
            this.config = DnsConfig.Builder.createDefault();
        }
        return config;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * A null argument is ignored and keeps the current config.
     */
    public void setConfig(DnsConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Returns the cached IPs immediately, even if expired, or null when nothing is cached, and
     * always schedules queryDomain on a worker thread; the callback therefore fires later from
     * that thread. Example: the first call for a new domain returns null, and the callback then
     * receives the fetched or locally resolved IPs.
     */
    public List<String> resolve(final String domain, final IpListCallback callback) {
        List<String> ipList = null;

        DomainCache domainCache = DnsCacheManager.getDomain(domain);
        if (domainCache != null) {
            ipList = domainCache.getIps();
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                queryDomain(domain, callback);
            }
        });

        return ipList;
    }

    /**
     * Lookup order: names in the host list go straight to the system resolver; otherwise the
     * cache, then a single-name remote fetch, then the system resolver. The callback receives the
     * result, which can be null if every step fails.
     */
    private List<String> queryDomain(String domain, IpListCallback callback) {
        String host = stripScheme(domain);
        List<String> ipList = null;

        if (DnsCacheManager.isInHostList(domain)) {
            HttpDnsLog.info(">>>>>>>>>> domain " + host + " is in DomainInWhiteList");

            ipList = resolveByLocalDns(host);
            if (callback != null) {
                callback.onIpsReceived(ipList);
            }
            return ipList;
        } //end DomainInWhiteList

        // Null here means no usable entry, or an expired entry while caching of stale results is
        // disabled.
        ipList = getIpFromCache(host);
        if (ipList == null || ipList.size() == 0) { // no cached
            HttpDnsLog.info(">>>>>>>>>> domain : " + domain + " has no cache");

            List<String> hosts = new ArrayList<String>();
            hosts.add(host);

            // fetchRecords returns the entry for this single host first, whether it came from
            // cache, the service or the system resolver.
            List<DomainCache> domainCacheList = fetchRecords(hosts, null);
            if (domainCacheList != null && domainCacheList.size() > 0) {
                DomainCache domainCache = domainCacheList.get(0);
                if (domainCache != null) {
                    ipList = domainCache.getIps();
                }
            }
        }

        if (ipList == null || ipList.size() == 0) {
            HttpDnsLog.error(">>>>>>>>>> domain : " + domain + " request failed !");
            // local dns
            ipList = resolveByLocalDns(host);
        }

        if (callback != null) {
            callback.onIpsReceived(ipList);
        }

        return ipList;
    }

    /**
     * Splits the names into host-list names (resolved locally), cached entries (used as they are,
     * even if expired) and names to load. Names to load are requested in one batch together with
     * domains of the current network that need refreshing. Result order is host-list and cached
     * names in input order, then loaded names in input order; the extra network domains are stored
     * by the request but not returned. Example: [a, b] with a cached, b missing and c due for
     * refresh requests "b,c" and returns [a, b].
     */
    private List<DomainCache> fetchRecords(List<String> hostNames, CacheLoadCallback callback) {
        if (hostNames == null || hostNames.size() == 0) {
            return null;
        }

        List<DomainCache> caches = new ArrayList<DomainCache>();
        List<String> toLoad = new ArrayList<String>();
        // 先从缓存获取数据，如果缓存中有数据，则直接添加，否则添加到需要从服务器获取的列表里
        int numName = hostNames.size();
        for (int i = 0; i < numName; i++) {
            String hostName = hostNames.get(i);
            if (DnsCacheManager.isInHostList(hostName)) {
                DomainCache domainCache = new DomainCache();
                domainCache.setDomain(hostName);
                domainCache.setIps(resolveByLocalDns(hostName));
                caches.add(domainCache);
                continue;
            }
            DomainCache domainCache = DnsCacheManager.getDomain(stripScheme(hostName));
            if (domainCache == null) {
                toLoad.add(hostName);
            } else {
                caches.add(domainCache);
            }
        }

        List<String> currentNetworkDomains = getCachedDomainsForNetwork();
        List<String> loadDomains = new ArrayList<String>();
        if (toLoad != null && toLoad.size() > 0) {
            loadDomains.addAll(toLoad);
        }

        if (currentNetworkDomains != null && currentNetworkDomains.size() > 0) {
            // 当前网络下需要的预加载数据列表也随toLoad一起向服务器请求
            loadDomains.addAll(currentNetworkDomains);
        }

        List<DomainCache> domainCacheList = fetchRecordsWithFallback(loadDomains);
        int loadedRecordsCount = (domainCacheList == null) ? 0 : domainCacheList.size();

        // Server records are keyed by their domain string so each name in toLoad can be matched
        // exactly.
        Map<String, DomainCache> domainCacheMap = new HashMap<String, DomainCache>();
        if (loadedRecordsCount > 0) {
            int length = domainCacheList.size();
            for (int i = 0; i < length; i++) {
                DomainCache domainCache = domainCacheList.get(i);
                if (domainCache == null || TextUtils.isEmpty(domainCache.getDomain())) {
                    continue;
                }
                domainCacheMap.put(domainCache.getDomain(), domainCache);
            }
        }

        int toLoadSize = toLoad.size();
        if (toLoadSize > 0) {
            for (int i = 0; i < toLoadSize; i++) {
                String loadDomain = toLoad.get(i);
                DomainCache cache = domainCacheMap.get(loadDomain);
                // Names the service did not return fall back to the system resolver, so every name
                // in toLoad gets an entry, with null IPs if that also fails.
                if (cache == null) {
                    cache = new DomainCache();
                    cache.setDomain(loadDomain);
                    cache.setIps(resolveByLocalDns(loadDomain));
                }
                caches.add(cache);
            }
        }

        if (callback != null) {
            callback.onLoaded(caches);
        }

        return caches;
    }

    /**
     * Requests every listed name outside the host list, whatever its cache state; numName must not
     * exceed the list size.
     */
    private void preLoadDomainsFromCache(int numName, List<String> hotNameList) {
        List<String> preLoad = new ArrayList<String>();

        for (int i = 0; i < numName; i++) {
            String domain = hotNameList.get(i);
            if (DnsCacheManager.isInHostList(domain)) {
                continue;
            }
            preLoad.add(domain);
        }

        HttpDnsLog.info("getPreLoadDomainListFromCache : " + preLoad.toString());

        fetchRecordsWithFallback(preLoad);
    }

    /**
     * Only names that are missing from the cache or expired are requested; host-list names are
     * skipped.
     */
    private void preLoadExpiredDomains(int numName, List<String> hotNameList) {
        if (hotNameList == null || hotNameList.size() == 0)
            return;

        List<String> preload = new ArrayList<String>();

        for (int i = 0; i < numName; i++) {
            String domain = hotNameList.get(i);
            if (DnsCacheManager.isInHostList(domain)) {
                continue;
            }

            DomainCache domainCache = DnsCacheManager.getDomain(domain);
            if (domainCache == null) {
                preload.add(domain);
            } else if (domainCache.isExpired()) {
                preload.add(domain);
            }
        }

        HttpDnsLog.info("getPreLoadDomainListFromCache : " + preload.toString());

        fetchRecordsWithFallback(preload);
    }

    /**
     * No entry or an empty IP list gives null. A fresh entry returns its IPs. An expired entry
     * returns its stale IPs and schedules a background refresh when caching is enabled; otherwise
     * null, so queryDomain fetches synchronously instead.
     */
    private List<String> getIpFromCache(final String host) {
        List<String> ips = null;
        DomainCache cache = DnsCacheManager.getDomain(host);
        if (cache == null || cache.getIps() == null || cache.getIps().size() == 0) {
            ips = null;
        } else {
            boolean isExpires = cache.isExpired();
            HttpDnsLog.info("getIpFromCache isExpires : " + isExpires);
            if (isExpires) {
                if (config.isCacheEnabled()) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<String> hostNames = new ArrayList<String>();
                            hostNames.add(host);
                            fetchRecords(hostNames, null);
                        }
                    });
                    ips = cache.getIps();
                } else {
                    ips = null;
                }
            } else {
                ips = cache.getIps();
            }
        }

        return ips;
    }

    /**
     * 带有失败重试的同步获取数据，先通过HTTPS请求，如果失败，则切换服务器地址后通过HTTP再请求一次
     */
    private List<DomainCache> fetchRecordsWithFallback(List<String> hostNames) {
        // An empty result is treated as a failure as well; advancing the index before the retry
        // makes the HTTP attempt use the next server address.
        List<DomainCache> result = requestMultiDomains(hostNames, true);
        if (result == null || result.size() == 0) { // network request failed
            DnsCacheManager.advanceIndex();
            result = requestMultiDomains(hostNames, false);
        }

        return result;
    }

    private List<DomainCache> requestMultiDomains(List<String> hostNames, boolean isHttps) {
        List<DomainCache> domains = null;

        if (hostNames == null || hostNames.size() < 1) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < hostNames.size(); i++) {
            stringBuilder.append(stripScheme(hostNames.get(i)));
            stringBuilder.append(",");
        }

        String domainsUrl = stringBuilder.toString();
        if (TextUtils.isEmpty(domainsUrl)) {
            return null;
        }

        String rpcUrl = buildDomainUrl(domainsUrl.substring(0, domainsUrl.length() - 1), false, config.isDebugEnabled(), isHttps);
        HttpDnsLog.info("handlerMultiHttpDNS url : " + rpcUrl);

        String url = isHttps ? "https://" + rpcUrl : "http://" + rpcUrl;

        ServerConfig config = ResponseCache.getInstance().get(url, buildHeadersWithSession(), requestLogger);
        if (config != null) {
            String configJSON = config.getConfigJson();
            domains = DomainCache.parseDomainList(configJSON);

            Map<String, List<String>> netResult = new HashMap<String, List<String>>(8);

            if (domains != null && domains.size() > 0) {
                int domainCount = domains.size();
                for (int i = 0; i < domainCount; i++) {
                    DomainCache domainCache = domains.get(i);
                    storeRecord(domainCache);
                    netResult.put(domainCache.getDomain(), domainCache.getIps());
                }
            }
            if (requestLogger != null) {
                requestLogger.onSuccess(url, hostNames.toString(), config.getVersion(), configJSON, netResult);
            }
        }
        return domains;
    }

    /**
     * Builds the service-list URL on the HTTPS or HTTP server address; the stored updated_at value
     * is appended as ?v= only when present, since -1 marks it as absent.
     */
    private String buildServiceUrl(boolean isHttps) {
        String serviceIp = DnsCacheManager.getIp(isHttps);
        String serviceUrl = isHttps ? "https://" + serviceIp : "http://" + serviceIp;
        serviceUrl += "/httpdns/v2/s";

        long time = SpUtils.getLong2(context, "wangguanbu_service_config_sp", "updated_at", -1L);
        if (time != -1) {
            serviceUrl += "?v=" + String.valueOf(time);
        }
        return serviceUrl;
    }

    /**
     * Produces a scheme-less URL such as "<server>/httpdns/v2/d?domain=a.com,b.com", adding
     * "&free=on" when isFree and an empty "&scope=" when isNet; the caller prepends the scheme.
     */
    private String buildDomainUrl(String domain, boolean isFree, boolean isNet, boolean isHttps) {
        StringBuilder domainUrl = new StringBuilder();
        domainUrl.append(DnsCacheManager.getIp(isHttps));
        domainUrl.append("/httpdns/v2/d?");

        domainUrl.append("domain=").append(domain);

        if (isFree) {
            domainUrl.append("&free=on");
        }

        if (isNet) {
            domainUrl.append("&scope=");
        }

        return domainUrl.toString();
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("X-SDK-VERSION", "v1.2.1");
        return map;
    }

    private Map<String, String> buildHeadersWithSession() {
        Map<String, String> headers = buildHeaders();
        // An empty session id is replaced by a fixed marker so the header is always sent.
        headers.put("X-SESSION-ID", TextUtils.isEmpty(sessionId) ? "getSessionError" : sessionId);
        return headers;
    }

    /**
     * Records without a domain are skipped. The in-memory cache is updated first; the persistent
     * store only when a context has been set by init.
     */
    private void storeRecord(DomainCache domainCache) {
        if (domainCache == null || TextUtils.isEmpty(domainCache.getDomain())) {
            return;
        }
        DnsCacheManager.putDomain(domainCache.getDomain(), domainCache);
        // 数据持久化
        if (context != null) {
            HttpDnsStore.getInstance().saveDomain(domainCache.getDomain(), domainCache);
        }
    }

    /**
     * A null list, as when both refresh attempts fail, leaves the refresh time unchanged so the
     * next init retries. Otherwise the refresh time, the in-memory servers, the stored servers and
     * the session id are all updated together.
     */
    private void saveServerList(List<ServerAddress> list) {
        if (list == null) {
            return;
        }

        SpUtils.putLong(context, "wangguanbu_service_config_sp", "server_refresh_time", System.currentTimeMillis());
        DnsCacheManager.setIps(list);
        if (context !=null){
            HttpDnsStore.getInstance().saveServices(list);
            // 持久会话session_id
            HttpDnsStore.getInstance().saveSessionId(sessionId);
        }
    }

    /**
     * Copies the current network's domain map while holding the DnsCacheManager class lock and
     * iterates the copy outside it. Returns null when that network has no entries; otherwise the
     * domains whose records need refreshing, which may be an empty list.
     */
    private List<String> getCachedDomainsForNetwork() {
        String networkType = NetworkUtil2.getNetworkType();
        Map<String, DomainCache> map;
        synchronized (DnsCacheManager.class) {
            map = DnsCacheManager.getDomainMap().get(networkType);
            map = map == null ? null : new HashMap<String, DomainCache>(map);
        }
        if (map != null && map.size() != 0) {
            List<String> domains = new ArrayList<String>();
            Set<String> keySet = map.keySet();
            for (String dn : keySet) {
                DomainCache dm = map.get(dn);
                if (dm != null && dm.isRefreshNeeded()) {
                    domains.add(dm.getDomain());
                }
            }
            return domains;
        } else {
            return null;
        }
    }

    /**
     * Returns the textual addresses in the order the system resolver gives them, or null when the
     * name cannot be resolved or yields no addresses.
     */
    private List<String> resolveByLocalDns(String hostname) {
        InetAddress[] addressesA = null;
        try {
            addressesA = InetAddress.getAllByName(hostname);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        List<String> ipList = null;
        if (addressesA != null && addressesA.length != 0) {
            int size = addressesA.length;
            ipList = new ArrayList<String>(size);
            for (int i = 0; i < size; i++) {
                ipList.add(addressesA[i].getHostAddress());
            }
        }
        return ipList;
    }

    /**
     * Ignores empty types and repeats of the last type. Otherwise DnsCacheManager picks domains
     * from the new and previous types, which are re-fetched in the background; lastNetworkType is
     * updated right after scheduling, so a quick second change compares against the new type.
     */
    public void onNetworkChanged() {
        String type = NetworkUtil2.getNetworkType();

        if (TextUtils.isEmpty(type) || type.equals(lastNetworkType)) {
            return;
        }

        // 第一次启动
        if (firstRun) {
            firstRun = false;
            lastNetworkType = type;
            return;
        }

        HttpDnsLog.info("networkType : " + type + "  preNetworkType : " + lastNetworkType);

        final List<String> domains = DnsCacheManager.getCachedDomains(type, lastNetworkType, config);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchRecordsWithFallback(domains);
            }
        });

        lastNetworkType = type;
    }

    private String stripScheme(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        if (domain.contains("http://")) {
            domain = domain.replace("http://", "");
        }

        if (domain.contains("https://")) {
            domain = domain.replace("https://", "");
        }

        return domain;
    }

    /**
     * Refreshes when no refresh time was ever stored, or when the last one is more than six hours
     * old (21,600,000 ms); otherwise does nothing.
     */
    private void refreshIfStale() {
        long now = System.currentTimeMillis();
        long time = SpUtils.getLong2(context, "wangguanbu_service_config_sp", "server_refresh_time", -1L);

        if (time == -1) {
            refreshServiceConfig();
            return;
        }

        if (now - time > 1000 * 60 * 60 * 6) {
            refreshServiceConfig();
            return;
        }
    }

    /**
     * Runs on a worker thread: fetches the server list over HTTPS and, if parsing yields null,
     * retries once over HTTP. A new session id is generated after each attempt, before
     * saveServerList persists it with the list.
     */
    private void refreshServiceConfig() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerConfig config = HttpRequester.request(buildServiceUrl(true), buildHeaders(), requestLogger);
                List<ServerAddress> list = ServerAddress.parseServerList(context, config);
                sessionId = Md5Util.toMd5(ClockUtil.getSeed() + System.currentTimeMillis());
                if (list == null) {
                    ServerConfig config1 = HttpRequester.request(buildServiceUrl(false), buildHeaders(), requestLogger);
                    list = ServerAddress.parseServerList(context, config1);
                    sessionId = Md5Util.toMd5(ClockUtil.getSeed() + System.currentTimeMillis());
                }
                saveServerList(list);
            }
        });
    }

    /**
     * The list from getBlackList is used as the preload list; a null or empty list schedules
     * nothing. With local DNS enabled every name is requested, otherwise only missing or expired
     * ones.
     */
    private void preLoadHotDomains() {
        final List<String> hotNameList = config.getBlackList();
        if (hotNameList == null) {
            return;
        }

        HttpDnsLog.info("preLoadDomain hotNameList :  " + hotNameList.toString());

        final int numName = hotNameList.size();
        if (numName > 0) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (config.isLocalDnsEnabled()) {
                        preLoadDomainsFromCache(numName, hotNameList);
                    } else {
                        preLoadExpiredDomains(numName, hotNameList);
                    }
                }
            });
        }
    }
}
