/*
 * Keeps one IpModel per domain in an in-memory map keyed by the MD5 of the domain, backed by
 * SpUtils storage under the name score_sp_name. getScore reads memory first and, on a miss, loads
 * the stored JSON and caches it. saveScore writes both memory and storage, while putScore touches
 * memory only.
 */
package com.netease.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.storage.SpUtils;
import com.netease.httpdns.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class ScoreCache {
    private final Map<String, IpModel> cache = new HashMap<>();
    private Context context;

    public ScoreCache(Context context) {
        // Keeps the application context so the cache does not hold on to the caller's own context.
        this.context = context.getApplicationContext();
    }

    public IpModel getScore(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        String key = Md5Util.toMd5(domain);
        IpModel ipModel = cache.get(key);
        if (ipModel == null) {
            // A value loaded from storage is only cached in memory here, not written back.
            ipModel = IpModel.fromJson(SpUtils.getString2(context, "score_sp_name", key));
            if (ipModel != null) {
                putScore(domain, ipModel);
            }
        }
        return ipModel;
    }

    public void saveScore(String domain, IpModel ipModel) {
        if (TextUtils.isEmpty(domain) || ipModel == null)
            return;
        putScore(domain, ipModel);
        SpUtils.putString(context, "score_sp_name", Md5Util.toMd5(domain), ipModel.toJson());
    }

    public void putScore(String domain, IpModel ipModel) {
        if (TextUtils.isEmpty(domain) || ipModel == null)
            return;
        String key = Md5Util.toMd5(domain);
        IpModel temp = cache.get(key);
        if (temp != null) {
            cache.remove(key);
        }
        cache.put(key, ipModel);
    }
}
