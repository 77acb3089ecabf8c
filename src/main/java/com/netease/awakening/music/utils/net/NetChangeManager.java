/*
 * Watches connectivity broadcasts in the app's main process and tells registered listeners about
 * real network changes. init stores the context and registers one receiver, which stop later
 * unregisters, so init must come first. The receiver caches the last state and type seen and drops
 * repeated broadcasts. It waits while the broadcast type disagrees with the active network. Only
 * then does it pass the current type string from NetUtils to every listener.
 */
package com.netease.awakening.music.utils.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetChangeManager {
    private Context mContext = null;
    private List<NetworkChangeListener> mNetworkListeners = new ArrayList<>();

    private BroadcastReceiver mNetworkStatusReceiver;
    private NetworkInfo.State cacheState;
    private int netType;

    private static NetChangeManager instant;

    /**
     * Returns the shared instance, creating it on the first call when none exists.
     */
    public static NetChangeManager getInstant() {
        if (instant == null) {
            synchronized (NetChangeManager.class) {
                instant = new NetChangeManager();
            }
        }
        return instant;
    }

    public void init(Context ctx) {
        mContext = ctx;
        listenToNetworkStatusChange();
    }

    public void stop(){
        // Uses the context kept by init, so calling it before init throws a NullPointerException.
        mContext.unregisterReceiver(mNetworkStatusReceiver);
    }

    private void listenToNetworkStatusChange() {
        mNetworkStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String process = getProcessName(context);
                // Handles the broadcast only when the current process name equals the package
                // name; a failed lookup gives null and is ignored too.
                if (TextUtils.isEmpty(process) || !process.equals(mContext.getPackageName())) {
                    return;
                }
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    //网络类型：主要获取网络状态
                    Bundle bundle = intent.getExtras();
                    if (null == bundle) {
                        Log.d("NetworkStatusChange", "bundle == null");
                        return;
                    }
                    NetworkInfo networkInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.State state = networkInfo.getState();
                    int type = networkInfo.getType();

                    // The first broadcast seeds the cache and then goes on to the active-network
                    // check below, so it can still reach listeners.
                    if (null == cacheState) {
                        cacheState = state;
                        netType = type;
                    } else if (cacheState == state && netType == type) {
                        Log.i("NetworkStatusChange", "state : " + state.name() + " -- " +
                                networkInfo.getTypeName() + " : " + networkInfo.getType());
                        Log.i("NetworkStatusChange", " 相同 状态广播  ");
                        return;
                    }

                    // When the broadcast's type differs from the active network, the cache is left
                    // unchanged, so a later broadcast with the same values is not treated as a
                    // repeat.
                    NetworkInfo activeNetInfo = NetUtils.getNetWorkInfo(mContext);
                    if (null != activeNetInfo) {
                        if (activeNetInfo.getType() != type) {
                            Log.i("NetworkStatusChange", "类型不同 判断处于中间状态  ：  不处理 ");
                        } else {
                            cacheState = state;
                            netType = type;

                            // Listeners hear nothing while the active network is unavailable, even
                            // though the cache was already updated.
                            if (activeNetInfo.isAvailable()) {
                                for (NetworkChangeListener listener : mNetworkListeners) {
                                    // Each listener call is wrapped so one throwing listener does
                                    // not stop the rest.
                                    try {
                                        listener.onNetworkChange(NetUtils.getNetWorkType(mContext));
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            Log.i("NetworkStatusChange", "执行回调操作" +
                                    "state : " + state.name() + " -- " +
                                    networkInfo.getTypeName() + " : " + networkInfo.getType());
                        }
                    } else {
                        // With no active network the new state is cached but no listener is
                        // called.
                        cacheState = state;
                        netType = type;
                        Log.i("NetworkStatusChange", "activeNetInfo == null ");
                    }
                }
            }
        };
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStatusReceiver, mFilter);
    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registration errors are swallowed and reported as a null return.
        try {
            return mContext.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
        return null;
    }

    public void addNetworkChangeListener(NetworkChangeListener listener) {
        // No duplicate check: a listener added twice is called twice per change, and remove drops
        // one copy.
        mNetworkListeners.add(listener);
    }

    public void removeNetworkChangeListener(NetworkChangeListener listener) {
        mNetworkListeners.remove(listener);
    }


    /**
     * Looks up the running process whose pid matches this one and returns its name, or null when
     * the service call fails, no list is returned or no entry matches.
     */
    public static String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            runningAppProcesses = am.getRunningAppProcesses();
        } catch (Exception e) {
            return null;
        }
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == android.os.Process.myPid() && appProcess.processName != null)
                return appProcess.processName;
        }
        return null;
    }

    public interface NetworkChangeListener {
        void onNetworkChange(String type);
    }

}
