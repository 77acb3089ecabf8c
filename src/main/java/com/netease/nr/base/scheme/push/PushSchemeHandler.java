/*
 * Maps four push action words from a page onto PushActions calls. "add" and "remove" turn
 * registration on or off, "check" refreshes state, and "enable" reports the system push switch.
 * Any other action, including null, returns false.
 */
package com.netease.nr.base.scheme.push;

import android.text.TextUtils;

import com.netease.nr.base.scheme.SchemeHandler;
import com.netease.nr.biz.push.newpush.PushSwitch;

public class PushSchemeHandler implements SchemeHandler {

    private PushActions actions;

    private PushSchemeHandler(PushActions actions) {
        this.actions = actions;
    }

    public static PushSchemeHandler of(PushActions actions) {
        return new PushSchemeHandler(actions);
    }


    @Override
    public boolean handle(String action) {
        if (TextUtils.equals(action, "add")) {
            registerPush();
            return true;
        }

        if (TextUtils.equals(action, "remove")) {
            unregisterPush();
            return true;
        }

        if (TextUtils.equals(action, "check")) {
            actions.refreshPushState();
            return true;
        }

        if (TextUtils.equals(action, "enable")) {
            syncPushEnabled();
            return true;
        }

        return false;
    }

    private void registerPush() {
        actions.setPushRegistered(true);
    }

    private void unregisterPush() {
        actions.setPushRegistered(false);
    }

    private void syncPushEnabled() {
        // Reads the current system setting on each call rather than caching it.
        boolean pushEnabled = PushSwitch.isSystemPushEnabled();
        actions.setPushEnabled(pushEnabled);
    }

}
