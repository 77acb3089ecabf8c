/*
 * Listens for connectivity broadcasts once start registers a receiver with the given Context. On
 * each broadcast it queues a shared task on a single background thread, and that task notifies the
 * DNS cache, network diagnosis, network state and connectivity task helpers in that order. Because
 * the executor has one thread, notifications for rapid successive changes run one after another
 * and never overlap. stop unregisters the receiver and clears the context.
 */
package com.netease.mam.agent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.mam.agent.netdiagno.NetDiagnoManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkMonitor {
    private Context context;
    private ConnectionChangeReceiver connectionReceiver;
    private boolean registerFailed;
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field once, so a concurrent stop clearing it cannot null the context
            // between the check and the use.
            Context ctx = context;
            if (ctx != null) {
                DnsCacheHelper.onNetworkChanged(ctx);
            }
            NetDiagnoManager.onNetworkChanged();
            NetStateHelper.onNetworkChanged();
            ConnectivityTaskRunner.onNetworkChanged();
        }
    };

    public NetworkMonitor() {
        this.registerFailed = false;
    }

    public void start(Context context) {
        this.context = context;
        this.connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            this.context.registerReceiver(this.connectionReceiver, filter);
        } catch (Exception e) {
            // A failed registration leaves no receiver, so stop skips unregistering it.
            registerFailed = true;
            this.connectionReceiver = null;
            Logger.log(e.getMessage());
        }
    }

    public void stop() {
        if (this.context != null && this.connectionReceiver != null) {
            this.context.unregisterReceiver(this.connectionReceiver);
            this.connectionReceiver = null;
        }
        this.context = null;
    }

    boolean isRegisterFailed() {
        return registerFailed;
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                singleThreadExecutor.submit(mRunnable);
            }
        }
    }
}
