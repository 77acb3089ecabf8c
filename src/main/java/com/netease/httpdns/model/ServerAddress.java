/*
 * Represents one HTTP DNS server as a host and port. It is parsed from a single JSON object or
 * from the "servers" array of a ServerConfig, and formatted as host:port for requests. An empty
 * host is replaced on demand by the first entry of DefaultServers.defaultIps. parseServerList also
 * copies the config's "updated_at" into shared preferences while parsing.
 */
package com.netease.httpdns.model;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.log.HttpDnsLog;
import com.netease.httpdns.resolver.DefaultServers;
import com.netease.httpdns.storage.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAddress {

    private String host;
    private String port;

    public ServerAddress(String host, String port) {
        this.host = host;
        this.port = port;
    }

    /**
     * host为空时使用默认服务器列表中的第一个地址
     */
    public String getHost() {

        // The fallback is written back into the field, so a later toString also shows the default
        // host.
        if (TextUtils.isEmpty(host)) {
            host = DefaultServers.defaultIps[0];
        }
        return host;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("port", port);
            jsonObject.put("host", host);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for malformed JSON or an empty host. A missing port becomes an empty string.
     */
    public static ServerAddress fromJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        String host = jsonObject.optString("host");
        String port = jsonObject.optString("port");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return new ServerAddress(host, port);
    }

    public static List<ServerAddress> parseServerList(Context context, ServerConfig config) {
        if (config == null) {
            return null;
        }

        String jsonList = config.getConfigJson();
        if (TextUtils.isEmpty(jsonList)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonList);
        } catch (JSONException e) {
            HttpDnsLog.error("parse server address failed");
            return null;
        }
        JSONArray serverArrays = jsonObject.optJSONArray("servers");
        if (serverArrays == null) {
            return null;
        }

        // Stored only when present. The preference is written before the entries are read, so it
        // is saved even when the array is empty.
        long updatedAt = jsonObject.optLong("updated_at", -1);
        // 把updated_at这个值同步到sp中
        if (updatedAt != -1) {
            SpUtils.putLong(context, "wangguanbu_service_config_sp", "updated_at", updatedAt);
        }

        List<ServerAddress> serverAddresses = new ArrayList<>(serverArrays.length());
        for (int i = 0; i < serverArrays.length(); i++) {
            JSONObject serverJSON = serverArrays.optJSONObject(i);
            // Entries are kept even with an empty host, unlike in fromJson; getHost substitutes
            // the default later.
            String host = serverJSON.optString("host");
            String port = serverJSON.optString("port");

            ServerAddress serverAddress = new ServerAddress(host, port);
            serverAddresses.add(serverAddress);
        }
        return serverAddresses;
    }


    public String buildAddress(boolean isHttps) {
        StringBuilder builder = new StringBuilder();
        if (isHttps) {
            port = "443";
        } else {
            port = "80";
        }
        return builder.append(getHost()).append(":").append(port).toString();
    }
}
