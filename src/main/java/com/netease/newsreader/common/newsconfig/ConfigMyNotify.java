/*
 * Keeps notification counters and one time value in the "config_my_notify" store. Follower counts
 * are kept per user under new_follower_number_ plus the user id, while the reply and thank
 * counters use single fixed keys shared by all users.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Counters of the "my notify" entries: new followers per user and unread replies.
 */
public class ConfigMyNotify implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_my_notify");

    /**
     * A null userId is concatenated as the text null, giving the key new_follower_number_null; an
     * absent key reads as 0.
     */
    public static int getNewFollowerNumberMyNotify(String userId) {
        return config.getInt("new_follower_number_" + userId, 0);
    }

    public static void setNewFollowerNumberMyNotify(String userId, int count) {
        config.putInt("new_follower_number_" + userId, count);
    }

    /**
     * The key is used as given, so callers decide its format; an absent key reads as 0L.
     */
    public static long getNewFollowerCreateTime(String key) {
        return config.getLong(key, 0L);
    }

    public static void setNewFollowerCreateTime(String key, long createTime) {
        config.putLong(key, createTime);
    }

    public static int getUnreadNumberMyReply(int def) {
        return config.getInt("unread_number_my_reply", def);
    }

    public static void setUnreadNumberMyReply(int count) {
        config.putInt("unread_number_my_reply", count);
    }

    public static int getUnreadNumberMyThank(int def) {
        return config.getInt("unread_number_my_thank", def);
    }

    public static void setUnreadNumberMyThank(int count) {
        config.putInt("unread_number_my_thank", count);
    }
}
