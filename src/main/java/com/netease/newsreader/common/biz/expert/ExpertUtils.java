/*
 * Two checks built from a server config value, a profile flag and login state; isLoggedInExpert
 * adds login and a second config value on top of isExpert.
 */
package com.netease.newsreader.common.biz.expert;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

public class ExpertUtils {

    public static boolean isExpert() {
        // True if the config value equals "2" ignoring case, or the profile flag is set.
        return "2".equalsIgnoreCase(
                ServerConfigManager2.getInstance().getYueduJiaRec())
                ||
                CommonManager.getInstance().getProfileManager().getData().isProfileReadExpert();
    }

    public static boolean isLoggedInExpert() {
        // Login is checked first, so the other checks run only for logged-in users.
        return CommonManager.getInstance().getAccountManager().isLogin()
                && isExpert()
                && "1".equalsIgnoreCase(
                ServerConfigManager2.getInstance().getYueduJiaTieSync());
    }

}
