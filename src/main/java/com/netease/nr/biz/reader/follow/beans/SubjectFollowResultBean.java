package com.netease.nr.biz.reader.follow.beans;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * Result of a topic (motif) follow request; code and message come from BaseCodeMsgBean, the
 * followed topic and its new status are in result.
 */
public class SubjectFollowResultBean extends BaseCodeMsgBean {
    private Result result;
    private boolean toFollow;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public boolean isToFollow() {
        return toFollow;
    }

    public void setToFollow(boolean toFollow) {
        this.toFollow = toFollow;
    }

    public static class Result {
        private String favTopicId;
        private int favStatus;

        public String getFavTopicId() {
            return favTopicId;
        }

        public void setFavTopicId(String favTopicId) {
            this.favTopicId = favTopicId;
        }

        public int getFavStatus() {
            return favStatus;
        }

        public void setFavStatus(int favStatus) {
            this.favStatus = favStatus;
        }
    }
}
