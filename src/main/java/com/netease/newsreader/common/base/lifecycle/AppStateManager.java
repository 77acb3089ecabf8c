/*
 * Tracks whether the app is paused and broadcasts the key_app_pause and key_app_resume keys
 * through the NRSupport cache bus to registered listeners, also reporting each change to
 * GalaxyEventSender. The paused flag is static, so pauseApp and resumeApp post only on a real
 * change.
 */
package com.netease.newsreader.common.base.lifecycle;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

public class AppStateManager {

    private static AppStateManager instance;

    private static boolean paused = false;

    private AppStateManager() {
    }

    public synchronized static AppStateManager getInstance() {

        if (instance == null) {
            instance = new AppStateManager();
        }

        return instance;

    }

    public void addListener(EventListener listener) {
        NRSupport.getInstance().getCache().register("key_app_pause", listener);
        NRSupport.getInstance().getCache().register("key_app_resume", listener);
    }


    public void removeListener(EventListener listener) {
        NRSupport.getInstance().getCache().unregister("key_app_pause", listener);
        NRSupport.getInstance().getCache().unregister("key_app_resume", listener);
    }


    public static boolean isPaused() {
        return paused;
    }

    public void pauseApp() {

        // Repeated pause calls post nothing: two pauseApp calls in a row send a single event.
        if (paused) return;

        paused = true;


        NRSupport.getInstance().getCache().post("key_app_pause", null);
        GalaxyEventSender.sendAppPause();


    }

    public void resumeApp(boolean appRestart) {

        if (!paused) return;

        paused = false;
        // Listeners receive the restart flag as a Boolean payload.
        NRSupport.getInstance().getCache().post("key_app_resume", Boolean.valueOf(appRestart));
        GalaxyEventSender.sendAppResume();

    }


}
