/*
 * Clears the app's launcher badge and tells the server it was cleared, but only on EMUI devices,
 * where a Huawei badger is created. The lazily built singleton decides once, in its constructor,
 * whether a badger exists, and every public method does nothing without one. After
 * registerResumeListener, each "key_app_resume" event reaches onEvent, which clears the badge
 * locally and then queues the server sync on the core thread pool.
 */
package com.netease.nr.biz.push.badge;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.nr.base.request.RequestBuilder;

/**
 * 桌面图标小红点显示辅助类
 */
public class BadgeManager implements EventListener {
    private static BadgeManager instance;
    /**
     * Set only in the constructor and never replaced, so isBadgerAvailable gives one answer for
     * the singleton's whole life and register and unregister stay paired.
     */
    private Badger badger;

    private BadgeManager() {
        // 目前仅支持华为桌面角标
        if (RomUtils.isEmui()) {
            badger = new HuaweiBadger();
        }
    }

    /**
     * Synchronized on the class so concurrent first calls cannot build two instances.
     */
    public synchronized static BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    /**
     * 注册App启动监听
     */
    public void registerResumeListener() {
        // 如果Badger未设置，则不需要监听App启动.
        if (!isBadgerAvailable()) {
            return;
        }
        // Registers under the same key that onEvent tests, so only app-resume events trigger
        // clearing.
        NRSupport.getInstance().getCache().register("key_app_resume", this);
    }

    /**
     * 取消注册App启动监听
     */
    public void unregisterResumeListener() {
        // 如果Badger未设置，则不需要监听App启动.
        if (!isBadgerAvailable()) {
            return;
        }
        NRSupport.getInstance().getCache().unregister("key_app_resume", this);
    }

    /**
     * 清除小红点标志
     */
    public void clearPushBadge() {
        if (isBadgerAvailable()) {
            // The local clear runs first; the server request is queued afterwards and does not
            // wait for it.
            badger.clearBadgeNumber();
            syncServerClearPushBadge();
        }
    }

    /**
     * 小红点是否可以显示
     * @return true可以显示，false不可以显示
     */
    public boolean isBadgerAvailable() {
        return badger != null;
    }

    @Override
    public void onEvent(String key, int source, int action, Object obj) {
        if ("key_app_resume".equals(key)) {
            clearPushBadge();
        }
    }

    private void syncServerClearPushBadge() {
        Logger.info("BadgeManager", "syncServerClearPushBadge");
        // Runs off the caller's thread at immediate priority; exceptions are caught and logged
        // inside, so a failed request never reaches clearPushBadge.
        CoreContext.threadPool().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                try{
                    Request2 request2 = RequestBuilder.buildDeviceIdRequest();
                    // When no request can be built, the sync is dropped without logging.
                    if(request2 == null){
                        return;
                    }
                    VolleyManager.add(new ConfigTextRequest(request2,new ClassResponseParser(BaseCodeMsgBean.class)));
                }catch(Exception e){
                    Logger.info("BadgeManager", "syncServerClearPushBadge exception:" + e.toString());
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

}
