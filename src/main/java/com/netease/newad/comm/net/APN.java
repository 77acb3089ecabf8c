package com.netease.newad.comm.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.newad.AdManager;

import java.io.Serializable;

/**
 * Access point of the mobile network the device is on: its name (e.g. "cmwap", from the active
 * network's extra info) and the proxy the system sets for it, read each time they are asked for.
 */
public class APN implements Serializable {
    static final long serialVersionUID = 1520633264402113287L;

    public String getApnType() {
        try {
            Context context = AdManager.getInstance().getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
                return info.getExtraInfo().toLowerCase();
            }
        } catch (Exception e) {
            // no context or no network: no APN
        }
        return "";
    }

    /** The system http proxy, or null when none is set. */
    public Server getProxyServer() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        return new Server(host, System.getProperty("http.proxyPort"));
    }
}
