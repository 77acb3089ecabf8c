/*
 * Holds the answer to a motif push-switch request inside the BaseCodeMsgBean envelope, with the
 * motif id and its switch under data; data is null until filled, since nothing here sets it.
 */
package com.netease.nr.biz.reader.follow.push.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * Answer of a motif push-switch request: the motif and its push switch.
 */
public class MotifPushBean extends BaseCodeMsgBean {

    private PushSwitchBean data;

    public PushSwitchBean getData() {
        return data;
    }

    public static class PushSwitchBean implements IGsonBean, IPatchBean {
        private String favTopicId;
        private int pushSwitch;

        public String getFavTopicId() {
            return favTopicId;
        }

        public int getPushSwitch() {
            return pushSwitch;
        }
    }
}
