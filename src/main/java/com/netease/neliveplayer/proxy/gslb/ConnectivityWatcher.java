/*
 * Turns Android connectivity broadcasts into three events for one optional listener: network
 * available, network unavailable, and a change of network type while still connected. The receiver
 * keeps the last seen state in connected and networkTypeName and compares each broadcast against
 * it, so a broadcast that changes nothing fires no event. State is updated before notifyEvent
 * runs, so the listener and the debug log both see the new values.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.neliveplayer.util.PermissionUtil;
import com.netease.neliveplayer.util.log.DebugLog;

public final class ConnectivityWatcher {
    private NetworkChangeListener listener;

    Context context;

    String networkTypeName;
    boolean connected;

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return;

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // prevent no ACCESS_NETWORK_STATE permission
                boolean hasPermission = PermissionUtil.hasPermission(
                        context, android.Manifest.permission.ACCESS_NETWORK_STATE);
                // Without ACCESS_NETWORK_STATE, getActiveNetworkInfo would throw a
                // SecurityException, so the broadcast is ignored and the stored state stays as it
                // was.
                if (!hasPermission) return;

                NetworkInfo info = cm.getActiveNetworkInfo();
                // A network that exists but is not available counts as disconnected, and name is
                // null in that case.
                boolean available = info != null && info.isAvailable();
                String name = available ? info.getTypeName() : null;

                // Only a flip of availability fires AVAILABLE or UNAVAILABLE; an unchanged state
                // falls through to the type check.
                if (connected != available) {
                    connected = available;
                    networkTypeName = name;

                    if (available) {
                        notifyEvent(NENetworkEnums.Event.NETWORK_AVAILABLE);
                    } else {
                        notifyEvent(NENetworkEnums.Event.NETWORK_UNAVAILABLE);
                    }
                } else if (connected && !name.equals(networkTypeName)) {
                    // Reached only when still connected and the type name differs, for example
                    // WIFI to MOBILE; name is non-null here because available equals connected,
                    // which is true.
                    networkTypeName = name;
                    notifyEvent(NENetworkEnums.Event.NETWORK_CHANGE);
                }
            }
        }
    };

    public interface NetworkChangeListener {
        public void onNetworkEvent(NENetworkEnums.Event event);
    }

    public ConnectivityWatcher(Context context, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Logs only while connected, because networkTypeName is null after an unavailable event.
     */
    final void notifyEvent(NENetworkEnums.Event event) {
        if (listener != null) {
            listener.onNetworkEvent(event);
        }
        if (connected) {
            DebugLog.debug("NEConnectivityWatcher", "network type changed to: " + networkTypeName);
        }
    }
}
