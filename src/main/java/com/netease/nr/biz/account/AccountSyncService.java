/*
 * A bound service that hands the system the binder of one process-wide AccountSyncAdapter, created
 * lazily under LOCK in onCreate.
 */
package com.netease.nr.biz.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 账号同步服务：系统经 android.content.SyncAdapter 绑定它，取得 AccountSyncAdapter 的 binder 来执行定时同步。
 */
public class AccountSyncService extends Service {

    private static final Object LOCK = new Object();
    private static AccountSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (LOCK) {
            // Static and guarded by LOCK, so repeated service creations reuse one adapter.
            if (syncAdapter == null) {
                syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having run first, which Android does before onBind.
        return syncAdapter.getSyncAdapterBinder();
    }
}
