/*
 * Background service that reports one exception name as a feedback log and then ends its own
 * process. An intent without a non-empty exceptionName extra is ignored. Otherwise one log entry
 * is built, typed by the log_type_key extra or "exception" by default, and sent. Both the success
 * and the error callback kill the current process, so it ends once either fires.
 */
package com.netease.nr.base.activity;

import android.app.IntentService;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.nr.biz.fb.FeedBackHelper;
import com.netease.nr.biz.fb.bean.FeedBackLogBean;
import com.netease.nr.biz.push.newpush.bean.BeanFeedBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashLogUploadService extends IntentService {

    public CrashLogUploadService() {
        super("crash_log_upload_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent, and an empty name leaves nothing to report, so
        // both cases return before any upload.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("exceptionName"))) {
            return;
        }

        List<BeanFeedBack> list = new ArrayList<>();
        BeanFeedBack bean = new BeanFeedBack();
        // For example, a log_type_key of "anr" gives type "anr", while a missing or empty extra
        // gives "exception".
        bean.setType(!TextUtils.isEmpty(intent.getStringExtra("log_type_key")) ? intent.getStringExtra("log_type_key") : "exception");
        Map<String, Object> map = new HashMap<>();
        map.put("exceptionName", intent.getStringExtra("exceptionName"));
        bean.setContent(map);
        list.add(bean);
        FeedBackHelper.sendFeedBackLogsWithCallback(list, new ResponseListener<FeedBackLogBean>() {
            @Override
            public void onResponse(int what, FeedBackLogBean response) {
                // The process ends whether the upload succeeds or fails, so nothing queued after
                // this callback gets a chance to run.
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onError(int what, VolleyError error) {
                Process.killProcess(Process.myPid());
            }
        });
    }

}
