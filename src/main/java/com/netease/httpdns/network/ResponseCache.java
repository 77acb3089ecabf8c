/*
 * Wraps HttpRequester with a per-host in-memory cache and a guard against concurrent fetches of
 * the same host, used only when the DnsConfig async flag is set. The singleton reads the async
 * flag, connect timeout and retry limit once at construction and reuses the timeout as a wait
 * interval. A caller that finds its host pending sleeps one interval and retries, and once the
 * retry limit is reached it sends its own request. Stored results are served until they are older
 * than retries times interval.
 */
package com.netease.httpdns.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import com.netease.httpdns.HttpDnsManager;
import com.netease.httpdns.callback.ResolveCallback;
import com.netease.httpdns.model.ServerConfig;
import com.netease.httpdns.resolver.DnsConfig;

public class ResponseCache {

    private static ResponseCache instance;
    private boolean cacheEnabled = false;
    private static int maxRetries = 0;
    /**
     * Bounded to 8 entries; add throws IllegalStateException when the queue is full.
     */
    private volatile Queue<String> pendingHosts = new LinkedBlockingQueue<>(8);
    private Map<String, ServerConfig> cache = Collections.synchronizedMap(new HashMap<>(8));
    /**
     * Taken from the connect timeout; used as the sleep between retries and, multiplied by
     * maxRetries, as the cache lifetime.
     */
    private int intervalMillis = 0;
    private ResponseCache() {
        DnsConfig config = HttpDnsManager.getInstance().getConfig();
        if (config != null) {
            cacheEnabled = config.isAsyncEnabled();
            intervalMillis = config.getConnectTimeout();
            maxRetries = config.getMaxRetry();
        }
    }

    /**
     * Built lazily on the first call, so the configuration present at that moment is the one used
     * from then on.
     */
    public static ResponseCache getInstance() {
        if (instance == null) {
            synchronized (ResponseCache.class) {
                if (instance == null) {
                    instance = new ResponseCache();
                }
            }
        }
        return instance;
    }


    public ServerConfig get(String host, Map<String, String> header, ResolveCallback callback) {
        return fetch(host, header, callback, 0);
    }

    /**
     * With caching off, or with maxRetries zero or below, or once retryCount reaches maxRetries,
     * the request bypasses the cache. With maxRetries 3, a caller that finds its host pending each
     * time sleeps three intervals, then requests directly.
     */
    private ServerConfig fetch(String host, Map<String, String> header, ResolveCallback callback, int retryCount) {
        if (!cacheEnabled) {
            return HttpRequester.request(host, header, callback);
        }
        if (!canRetry(retryCount)) {
            return HttpRequester.request(host, header, callback);
        }

        // another request for this host is in flight: wait and try again
        if (pendingHosts.contains(host)) {
            sleepInterval();
            return fetch(host, header, callback, ++retryCount);
        }
        ServerConfig response;
        if (needsRefresh(host)) {
            pendingHosts.add(host);
            response = HttpRequester.request(host, header, callback);
            // The host is released so waiting callers stop waiting; this onError with -1 comes
            // after any error HttpRequester already reported.
            if (response == null) {
                pendingHosts.remove(host);
                if (callback != null) {
                    callback.onError(host, -1, "");
                }
                return null;
            }
            // Stamped before storing so needsRefresh can measure its age.
            response.setLastUpdateTime(System.currentTimeMillis());
            cache.put(host, response);
            pendingHosts.remove(host);
        } else {
            response = cache.get(host);
        }
        return response;
    }

    private boolean canRetry(int retryCount) {
        return maxRetries > 0 && retryCount < maxRetries;
    }

    private boolean hasInterval() {
        return intervalMillis > 0;
    }

    private boolean needsRefresh(String key) {
        ServerConfig config = cache.get(key);
        if (config == null) {
            return true;
        }

        long updateTime = config.getLastUpdateTime();

        if (updateTime <= 0) {
            return true;
        }

        // With maxRetries 3 and intervalMillis 2000, an entry older than 6000 ms is removed and
        // fetched again.
        if (System.currentTimeMillis() - updateTime > maxRetries * intervalMillis) {
            cache.remove(key);
            return true;
        }
        return false;
    }

    private void sleepInterval() {
        if (hasInterval()) {
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
