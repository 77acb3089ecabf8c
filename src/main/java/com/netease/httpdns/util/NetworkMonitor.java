/*
 * Keeps the label from NetworkUtil2 current. register computes the label once and then installs a
 * receiver for connectivity broadcasts. On each change the receiver recomputes the label and
 * notifies HttpDnsManager.
 */
package com.netease.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import com.netease.httpdns.HttpDnsManager;

public class NetworkMonitor {
    /**
     * 用于网络监控的ConnectionReceiver
     */
    private ConnectionChangeReceiver connectionReceiver;
    private Context context;

    public void register(Context context) {
        this.context = context;
        // Refreshed before the receiver is installed so getNetworkType already holds a label
        // before the first broadcast arrives.
        NetworkUtil2.refreshNetworkType(context);

        this.connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectionReceiver, intentFilter);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored. The label is refreshed before onNetworkChanged runs, so
            // the manager is notified after the new value is stored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkUtil2.refreshNetworkType(context);
                HttpDnsManager.getInstance().onNetworkChanged();
            }
        }

    }
}
