/*
 * Contract for the push manager. An optional pending task is set first. Init then takes
 * per-platform args, a callback and the categories to create. After that the manager forwards
 * resume and pause and answers queries for init args, the callback and push ids.
 */
package com.netease.newsreader.support.push;

import android.content.Context;
import android.support.annotation.MainThread;

import java.util.List;

public interface PushManager2 {

    /**
     * 在初始化调用之前设置
     */
    @MainThread
    void setPendingTask(Runnable task);

    void init(Context context, List<NRPushInitArgs> platformInitArgs, PushCallback callback, NRPushCategory... categories);

    NRPushInitArgs getInitArgs(NRPushCategory category);

    PushCallback getCallback();

    /**
     * Plain alias that returns whatever getCallback returns, including any side effects it has.
     */
    default PushCallback getPushCallback() {
        return getCallback();
    }

    void resume(Context context);

    void pause(Context context);

    String getPushId(Context context, NRPushCategory category);


}
