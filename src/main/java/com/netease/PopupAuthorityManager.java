/*
 * Decides when a delayed popup may fire, driven by events on the NRSupport cache bus. The static
 * helpers post codes to key_cancle_popup_authority: 0 for reset, 1 for enable, 2 for cancel and 3
 * for suspend. handleEvent turns these codes into scheduling or removing message 1 on a Handler.
 * While the state is 0, player begin and finish events pause and restart that timer. When message
 * 1 arrives, the handler posts -1 to the same key once, guarded by a static flag. Nothing reacts
 * until registerListeners is called; unregisterListeners undoes it.
 */
package com.netease;

import android.os.Handler;
import android.os.Message;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

public class PopupAuthorityManager implements EventListener {

    /**
     * A static nested class, so it reads the outer static popupShown and holds no reference to a
     * manager. It is built without a looper argument, so it runs on the looper of the thread that
     * creates the manager.
     */
    static class PopupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // popupShown is static and nothing here clears it, so at most one -1 is posted per
            // process. That -1 matches none of the codes handled in handleEvent.
            if (msg.what == 1 && !popupShown) {
                NRSupport.getInstance().getCache().post("key_cancle_popup_authority", -1);
                popupShown = true;
            }
        }
    }

    public static String TAG = "PopupAuthorityManager";
    public static int popupDelaySeconds = 5;
    private static boolean popupShown = false;

    private Handler handler = new PopupHandler();

    /**
     * Starts at 1. Only code 0 sets it to 0 and only code 1 sets it back; codes 2 and 3 and the
     * player events act only while it is 0.
     */
    private int authorityState = 1;

    public PopupAuthorityManager() {
    }

    public void registerListeners() {
        NRSupport.getInstance().getCache().register("key_player_begin", this);
        NRSupport.getInstance().getCache().register("key_player_finish", this);
        NRSupport.getInstance().getCache().register("key_cancle_popup_authority", this);
    }

    public void unregisterListeners() {
        NRSupport.getInstance().getCache().unregister("key_player_begin", this);
        NRSupport.getInstance().getCache().unregister("key_player_finish", this);
        NRSupport.getInstance().getCache().unregister("key_cancle_popup_authority", this);
    }

    public static void resetAuthority() {
        NRSupport.getInstance().getCache().post("key_cancle_popup_authority", 0);
    }

    public static void enableAuthority() {
        NRSupport.getInstance().getCache().post("key_cancle_popup_authority", 1);
    }

    public static void suspendAuthority() {
        NRSupport.getInstance().getCache().post("key_cancle_popup_authority", 3);
    }

    public static void cancelAuthority() {
        NRSupport.getInstance().getCache().post("key_cancle_popup_authority", 2);
    }

    @Override
    public void onEvent(String key, int i, int j, Object object) {
        handleEvent(key, object);
    }

    private void handleEvent(String key, Object object) {
        boolean isPlayerBegin = "key_player_begin".equals(key);
        boolean isPlayerFinish = "key_player_finish".equals(key);
        boolean isChangePopupState = "key_cancle_popup_authority".equals(key) && object instanceof Integer;
        int num = -1;
        if (isChangePopupState) {
            num = (int) object;
            if (num == 0) {
                authorityState = 0;
                schedulePopup();
            } else if (num == 1) {
                authorityState = 1;
                cancelDelayedPopup();
            }
            // Checked after the update above, but in that case num is 0 or 1, so codes 2 and 3 act
            // only when the state was already 0. Example: reset (0) followed by suspend (3)
            // re-arms the timer, while suspend from the starting state 1 does nothing.
            if (authorityState == 0) {
                if (num == 2) {
                    cancelDelayedPopup();
                } else if (num == 3) {
                    schedulePopup();
                }
            }
        }
        if (authorityState == 0) {
            if (isPlayerBegin) {
                popupDelaySeconds = 4;
                cancelDelayedPopup();
            } else if (isPlayerFinish) {
                popupDelaySeconds = 5;
                schedulePopup();
            }
        }
    }

    private void cancelDelayedPopup() {
        handler.removeMessages(1);
    }

    private void schedulePopup() {
        Message message = handler.obtainMessage(1);
        // The delay comes from server config in milliseconds, 5000 by default. Earlier pending
        // messages are not removed first, so repeated scheduling can queue several, and popupShown
        // turns all after the first into no-ops.
        long interval = ServerConfigManager2.getInstance().getPermitPopupTime(5000);
        handler.sendMessageDelayed(message, interval);
    }

}
