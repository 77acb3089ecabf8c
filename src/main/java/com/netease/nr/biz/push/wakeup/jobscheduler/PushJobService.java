/*
 * Runs one push wake-up per scheduled job, reporting JobScheduler as the source.
 */
package com.netease.nr.biz.push.wakeup.jobscheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.netease.nr.biz.push.wakeup.PushWakeupHelper;

/**
 * PushJobScheduler 的定时任务：每次执行唤醒一次推送（需在清单中声明，带 BIND_JOB_SERVICE 权限）
 */
public class PushJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PushWakeupHelper.wakeUp("JobScheduler");
        // Returning false tells the system the work finished synchronously, so no jobFinished call
        // follows, and onStopJob likewise asks for no reschedule.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
