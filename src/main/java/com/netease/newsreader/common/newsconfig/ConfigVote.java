/*
 * Stores one string per vote under the vote's tid in the "vote_from_article" store, with lookup,
 * overwrite, removal and a full dump.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

public class ConfigVote implements IPatchBean {
    static final long serialVersionUID = -1318276444229232405L;

    static ConfigStore voteConfig=new ConfigStore(CoreContext.getContext(), 1,"vote_from_article");

    public static String getVoteStatusById(String tid, String defValue) {
        return voteConfig.getString( tid, defValue);
    }

    /**
     * Overwrites any earlier value for the same tid; pids is stored as given.
     */
    public static void setVoteStatus(String tid, String pids) {
        voteConfig.putString(tid, pids);
    }

    public static void removeVote(String tid) {
        voteConfig.remove(tid);
    }

    /**
     * Returns every tid-to-value entry of this store.
     */
    public static Map<String, ?> getAll() {
        return voteConfig.getAll();
    }
}
