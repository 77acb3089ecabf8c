/*
 * Registers or cancels one periodic system job that runs PushJobService. start and stop share a
 * fixed job id, so stop cancels the job start scheduled, and a repeated start replaces the earlier
 * job. Below API 21, or with a null context, both calls do nothing.
 */
package com.netease.nr.biz.push.wakeup.jobscheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.netease.nr.biz.push.wakeup.PushWakeupHelper;

/**
 * 用系统 JobScheduler 定时唤醒推送（Android 5.0 及以上）
 */
public class PushJobScheduler {

    private static final int JOB_ID = 1001;

    public static void start(Context context) {
        JobScheduler scheduler = getScheduler(context);
        if (scheduler == null) {
            return;
        }
        // The period comes from the helper: 60 minutes × 60 × 1000 = 3,600,000 ms. The L suffixes
        // keep the product in long arithmetic, and any network type satisfies the job.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, PushJobService.class))
                .setPeriodic(PushWakeupHelper.getWakeupIntervalMinutes() * 60L * 1000L)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        scheduler.schedule(jobInfo);
    }

    public static void stop(Context context) {
        JobScheduler scheduler = getScheduler(context);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }

    private static JobScheduler getScheduler(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}
