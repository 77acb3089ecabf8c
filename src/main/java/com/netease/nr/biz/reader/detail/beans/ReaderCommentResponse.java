package com.netease.nr.biz.reader.detail.beans;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;
import java.util.Map;

/**
 * A page of reader comments: the comment it is about (this bean itself, with its replies in
 * subComments), the listed comments, and the users of all of them keyed by user id.
 */
public class ReaderCommentResponse extends ReaderHeaderBean {

    private List<ReaderCommentBean> comments;
    private Map<String, UserInfo> users;

    public List<ReaderCommentBean> getComments() {
        return comments;
    }

    public Map<String, UserInfo> getUsers() {
        return users;
    }

    public static class UserInfo implements IGsonBean, IPatchBean {
        private String userId;
        private String nickname;
        private String avatar;
        private boolean anonymous;
        private List<BeanProfile.AuthBean> incentiveInfoList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public List<BeanProfile.AuthBean> getIncentiveInfoList() {
            return incentiveInfoList;
        }
    }
}
