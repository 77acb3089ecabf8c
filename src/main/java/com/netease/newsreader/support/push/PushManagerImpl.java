/*
 * Singleton that owns the push channels. init runs only once: it stores the callback, indexes the
 * init args by category, and creates one lifecycle object for each category it can map. It calls
 * onCreate on each object before keeping it. resume and pause then visit the kept channels in
 * creation order. Before init, getCallback first runs the pending task. getPushId asks the toggled
 * SDK service for the category's registration id and falls back to an empty string.
 */
package com.netease.newsreader.support.push;

import android.content.Context;
import android.support.annotation.MainThread;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.api.push.jg.IPushJGApi;
import com.netease.newsreader.support.api.push.mz.IPushMZApi;
import com.netease.newsreader.support.api.push.vivo.IPushVivoApi;
import com.netease.newsreader.support.api.push.xm.IPushXMApi;
import com.netease.newsreader.support.push.hw.HuaweiPushProvider;
import com.netease.newsreader.support.push.jg.JPushProvider;
import com.netease.newsreader.support.push.mz.MZPushProvider;
import com.netease.newsreader.support.push.oppo.OppoPushProvider;
import com.netease.newsreader.support.push.vivo.PushVivoProvider;
import com.netease.newsreader.support.push.xm.PushXMProvider;
import com.netease.newsreader.support.service.SdkToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理推送的生命周期
 */
public class PushManagerImpl implements PushController {

    /**
     * Kept in the order the categories were passed to init; only init adds to this list.
     */
    private List<PushLifecycle> channels = new ArrayList<>();
    /**
     * One entry per category; for example, two PUSH_XM args leave only the second one.
     */
    private Map<NRPushCategory, NRPushInitArgs> initArgs = new HashMap<>();
    /**
     * Set true by the first init call, so any later init call is ignored even if its arguments
     * differ.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private PushCallback callback;
    /**
     * Not cleared after it runs, so every getCallback call made before init runs it again.
     */
    private Runnable pendingTask;

    /**
     * volatile so that a thread reading a non-null value outside the lock also sees a fully
     * constructed object.
     */
    private static volatile PushManagerImpl INSTANCE = null;

    public static PushManagerImpl getInstance(){
        if(INSTANCE == null){
            synchronized (PushManagerImpl.class){
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (INSTANCE == null) {
                    INSTANCE = new PushManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    private PushManagerImpl() {}

    @MainThread
    @Override
    public void setPendingTask(Runnable task) {
        this.pendingTask = task;
    }

    @Override
    public void init(Context context, List<NRPushInitArgs> platformInitArgs, PushCallback callback, NRPushCategory... categories) {
        // Only the caller that flips the flag from false to true goes on; all other calls return
        // at once.
        if (initialized.compareAndSet(false, true)) {
            this.callback = callback;
            // A null or empty list leaves the args map as it was.
            if (null != platformInitArgs && !platformInitArgs.isEmpty()) {
                NRPushInitArgs initArg;
                initArgs.clear();
                for (int i = 0, sz = platformInitArgs.size(); i < sz; i++) {
                    initArg = platformInitArgs.get(i);
                    // Null entries are skipped. A null category is still stored, because HashMap
                    // accepts a null key.
                    if (null != initArg) {
                        NRPushCategory category = initArg.getCategory();
                        initArgs.put(category, initArg);
                    }
                }
            }
            // Calling with no categories gives an empty array, so no channels are created.
            if (null != categories) {
                channels.clear();
                PushLifecycle channel;
                Class<? extends PushLifecycle> channelClazz;
                for (NRPushCategory category : categories) {
                    // PUSH_GT has no class mapped, so it is skipped silently.
                    channelClazz = channelClassFor(category);
                    if (null != channelClazz) {
                        try {
                            // newInstance needs an accessible no-argument constructor. Any failure
                            // here or in onCreate is printed, that channel is not kept, and the
                            // remaining categories are still processed.
                            channel = channelClazz.newInstance();
                            if (null != channel) {
                                // onCreate runs before the add, so a channel whose onCreate throws
                                // is never resumed or paused.
                                channel.onCreate(context);
                                channels.add(channel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resume(Context context) {
        PushLifecycle lifecycle;
        // Same order as creation; pause below uses that order too.
        for (int i = 0, sz = channels.size(); i < sz; i++) {
            lifecycle = channels.get(i);
            if (null != lifecycle) {
                lifecycle.onResume(context);
            }
        }
    }

    @Override
    public void pause(Context context) {
        PushLifecycle lifecycle;
        for (int i = 0, sz = channels.size(); i < sz; i++) {
            lifecycle = channels.get(i);
            if (null != lifecycle) {
                lifecycle.onPause(context);
            }
        }
    }

    @Override
    public PushCallback getCallback() {
        // 当PushManager初始化之前，PushCallback尚未获得，如果initialized == false，提前执行
        // 推送SDK初始化任务
        if (!initialized.get() && null != pendingTask) {
            pendingTask.run();
        }
        // Stays null until init stores the callback passed to it.
        return callback;
    }

    @Override
    public NRPushInitArgs getInitArgs(NRPushCategory category) {
        // Returns null for any category whose args were not given to init.
        return initArgs.get(category);
    }

    /**
     * Covers six of the seven categories; PUSH_GT and null both map to null.
     */
    private Class<? extends PushLifecycle> channelClassFor(NRPushCategory category) {
        if (NRPushCategory.PUSH_HW == category) {
            return HuaweiPushProvider.class;
        } else if (NRPushCategory.PUSH_JG == category) {
            return JPushProvider.class;
        } else if (NRPushCategory.PUSH_MZ == category) {
            return MZPushProvider.class;
        } else if (NRPushCategory.PUSH_OPPOP == category) {
            return OppoPushProvider.class;
        } else if (NRPushCategory.PUSH_XM == category) {
            return PushXMProvider.class;
        } else if (NRPushCategory.PUSH_VIVO == category) {
            return PushVivoProvider.class;
        }
        return null;
    }

    @Override
    public String getPushId(Context context, NRPushCategory category) {
        // Stays empty for PUSH_HW, PUSH_OPPOP, PUSH_GT, or when the lookup fails.
        String pushId = "";
        try {
            // SdkToggle.getService returns null when reflection fails, and the resulting call on
            // null is caught below.
            if (NRPushCategory.PUSH_XM == category) {
                pushId = SdkToggle.getService(IPushXMApi.class).getRegId(context);
            } else if (NRPushCategory.PUSH_JG == category) {
                pushId = SdkToggle.getService(IPushJGApi.class).getRegistrationId(context);
            } else if (NRPushCategory.PUSH_MZ == category) {
                pushId = SdkToggle.getService(IPushMZApi.class).getPushId(context);
            } else if (NRPushCategory.PUSH_VIVO == category) {
                pushId = SdkToggle.getService(IPushVivoApi.class).getRegId2(context);
            }
        } catch (Throwable throwable) {
            Logger.error("INRPushManagerImpl", "getPushIDFromSDK error");
            throwable.printStackTrace();
        }
        return pushId;
    }

}
