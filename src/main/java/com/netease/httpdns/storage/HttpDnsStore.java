/*
 * Stores domain caches, server addresses and a session id in SharedPreferences files through
 * SpUtils, which encodes values on write and decodes them on read. init must be called with a
 * context first; until then writes are skipped and reads return null or an empty string. Domain
 * caches live in one file whose keys are network types and whose values are JSON objects that map
 * each domain to its DomainCache text. saveDomain rewrites one such object, and getDomains
 * rebuilds the whole two-level map. Server addresses go to a second file keyed by host, and the
 * session id to a third.
 */
package com.netease.httpdns.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.httpdns.model.DomainCache;
import com.netease.httpdns.model.ServerAddress;
import com.netease.httpdns.util.NetworkUtil2;

/**
 * 域名和Ip获取的包装类
 * <p>
 *     技巧：同步读写
 * </p>
 */
public class HttpDnsStore {

    private static final String SP_FILE_NAME = "wangguanbu_domain_sp";

    // 服务器ip池
    private static final String SP_SERVICE_FILE_NAME = "wangguanbu_service_sp";

    private static HttpDnsStore instance = null;

    private static Context appContext = null;
    /**
     * Guards both the lazy creation of the singleton and the read-modify-write of the domain file.
     */
    private static final byte[] lock = new byte[1];

    private HttpDnsStore() {
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists.
     */
    public static HttpDnsStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpDnsStore();
                }
            }
        }
        return instance;
    }

    /**
     * 对外提供初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context != null) {
            // Only the application context is kept, so a passed-in activity is not held; a null
            // context keeps the previous value.
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 更新/存储域名缓存
     *
     * @param domain      域名
     * @param domainCache 缓存
     */
    public void saveDomain(String domain, DomainCache domainCache) {
        if (appContext == null || domainCache == null || TextUtils.isEmpty(domain)) {
            return;
        }

        // Without the lock, two saves of different domains on the same network could both read the
        // old JSON, and the later write would drop the other domain.
        synchronized (lock) {
            String networkType = NetworkUtil2.getNetworkType();
            String domainsJson = SpUtils.getString2(appContext, SP_FILE_NAME, networkType);

            JSONObject jsonObject = null;
            if (TextUtils.isEmpty(domainsJson)) {
                jsonObject = new JSONObject();
            } else {
                try {
                    jsonObject = new JSONObject(domainsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Stored text that fails to parse leaves the file unchanged and the domain unsaved.
            if (jsonObject == null) {
                return;
            }

            if (!TextUtils.isEmpty(jsonObject.optString(domain))) {
                jsonObject.remove(domain);
            }

            try {
                // put replaces any existing value for the domain, so the entry holds only the
                // latest cache.
                jsonObject.put(domain, domainCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SpUtils.putString(appContext, SP_FILE_NAME, networkType, jsonObject.toString());
        }
    }

    /**
     * @return 获取所有域名缓存
     */
    public Map<String, Map<String, DomainCache>> getDomains() {
        if (appContext == null) {
            return null;
        }

        Map<String, Map<String, DomainCache>> results = new HashMap<String, Map<String, DomainCache>>();
        synchronized (lock) {
            Map<String, String> domains = SpUtils.getAllStrings(appContext, SP_FILE_NAME);
            // Returns null, not an empty map, when the file holds nothing.
            if (domains == null || domains.size() == 0) {
                return null;
            }

            for (Map.Entry<String, String> entry : domains.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String networkType = entry.getKey();
                String jsonString = entry.getValue();
                if (TextUtils.isEmpty(jsonString)) {
                    continue;
                }
                // Inner maps are ConcurrentHashMap, the same type DnsCacheManager.putDomain
                // creates.
                Map<String, DomainCache> map = new ConcurrentHashMap<>();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    continue;
                }
                Iterator<String> iterator = jsonObject.keys();
                DomainCache cache;
                while (iterator.hasNext()) {
                    // Entries are keyed by the parsed cache's own domain rather than by the JSON
                    // key, and entries that fail to parse are dropped; a network type whose JSON
                    // fails to parse is skipped entirely.
                    cache = DomainCache.parseSingleDomain(jsonObject.optString(iterator.next()));
                    if (cache != null) {
                        map.put(cache.getDomain(), cache);
                    }
                }
                results.put(networkType, map);
            }
        }
        return results;
    }

    /**
     * 存储ip到本地
     *
     * @param services ip
     */
    public synchronized void saveServices(List<ServerAddress> services) {
        // This method locks on the instance, a different monitor from lock.
        if (appContext != null) {
            SpUtils.putServices(appContext, SP_SERVICE_FILE_NAME, services);
        }
    }

    /**
     * @return 获取本地ip缓存
     */
    public List<ServerAddress> getServices() {
        if (appContext == null) {
            return null;
        }
        // Each stored value is one address; an empty file gives null, while a file whose values
        // all fail to parse gives an empty list.
        Map<String, String> domains = SpUtils.getAllStrings(appContext, SP_SERVICE_FILE_NAME);
        if (domains == null || domains.size() == 0) {
            return null;
        }
        List<ServerAddress> services = new ArrayList<>();
        ServerAddress serverAddress;
        for (Map.Entry<String, String> entry : domains.entrySet()) {
            if (entry == null) {
                continue;
            }
            String jsonString = entry.getValue();
            if (TextUtils.isEmpty(jsonString)) {
                continue;
            }
            serverAddress = ServerAddress.fromJson(jsonString);
            if (serverAddress != null) {
                services.add(serverAddress);
            }
        }

        return services;
    }

    /**
     * @return 获取sessionId
     */
    public synchronized String getSessionId() {
        if (appContext != null) {
            // The session id lives in its own file; when no value is stored, the default "" is
            // passed through decoding.
            return SpUtils.getStringWithDefault(appContext, "wangguanbu_service_config_sp",
                    "session_id", "");
        }
        return "";
    }

    /**
     * sessionId存储逻辑
     */
    public synchronized void saveSessionId(String sessionId) {
        if (appContext != null) {
            SpUtils.putString(appContext,"wangguanbu_service_config_sp","session_id",sessionId);
        }
    }
}
