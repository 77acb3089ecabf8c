/*
 * Wraps the followed-topic list in the code and message envelope of BaseCodeMsgBean; data has no
 * initializer, so it is null when nothing fills it and must be checked before iterating.
 */
package com.netease.nr.biz.reader.follow.beans;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

/**
 * The topics (motifs) the user follows, each with its push switch.
 */
public class SubjectFollowListBean extends BaseCodeMsgBean {

    private List<SubjectFollowBean> data;

    public List<SubjectFollowBean> getData() {
        return data;
    }

    public static class SubjectFollowBean implements IGsonBean, IPatchBean {
        private String favTopicId;
        /**
         * The same favTopicId and pushSwitch pair as MotifPushBean.PushSwitchBean.
         */
        private int pushSwitch;

        public String getFavTopicId() {
            return favTopicId;
        }

        public int getPushSwitch() {
            return pushSwitch;
        }
    }
}
