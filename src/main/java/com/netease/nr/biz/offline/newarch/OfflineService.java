package com.netease.nr.biz.offline.newarch;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.netease.cm.core.log.Logger;
import com.netease.nr.base.config.ConfigDefault;

public class OfflineService extends IntentService {

    /**
     * The handler binds to the looper of the thread that constructs the service. Notifier
     * callbacks therefore run there rather than on the worker thread used by onHandleIntent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1: download finished, arg1 is the number of saved news
                case 1:
                    OfflineNotifier.notifyProgress(msg.arg1);
                    break;
                // 2: progress inside a column, obj is the column id
                case 2:
                    OfflineNotifier.notifyEvent((String) msg.obj, msg.arg1);
                    break;
            }
        }
    };

    private OfflineController controller;

    public OfflineService() {
        super("OfflineService");
        controller = new OfflineController();
        // This records when the service object is created, before any download runs or succeeds.
        ConfigDefault.setOfflineLastDownloadTime(System.currentTimeMillis());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A fresh controller per request, so a cancel of the previous run does not stop this one.
        controller = new OfflineController();
        controller.startOffline2(handler);
    }

    @Override
    public void onDestroy() {
        Logger.info("NR-----Offline----", "OfflineService ---------- onDestroy()");
        // Drop pending progress messages so that none reach listeners after the service is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
