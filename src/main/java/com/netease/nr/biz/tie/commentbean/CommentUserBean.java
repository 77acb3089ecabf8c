/*
 * Holds the data for one comment author: identity and display fields, a list of the titles the
 * author holds, and a list of incentive info. The nested CommentUserTitleInfo describes one of
 * those titles. Every accessor stores or returns the reference it is given, with no copying,
 * checks or defaults.
 */
package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.List;

/**
 * The author of a comment.
 */
public class CommentUserBean implements IGsonBean, IPatchBean, Serializable {

    /**
     * Kept apart from userId. The code here does not relate the two to each other.
     */
    private String id;
    private String userId;
    private String nickname;
    private String avatar;
    private String location;
    /**
     * Plain text as received; nothing in this class parses it.
     */
    private String vipInfo;
    private String authInfo;
    /**
     * Null until set, because nothing here creates an empty list. Callers must check for null
     * before looping over it.
     */
    private List<CommentUserTitleInfo> commentUserTitleInfo; // 红名信息
    /**
     * Uses the account profile's AuthBean type, so it shares a shape with the signed-in user's own
     * profile data.
     */
    private List<BeanProfile.AuthBean> incentiveInfoList;
    /**
     * Defaults to false. The field is only stored and returned here; reading incentiveInfoList
     * does not look at it.
     */
    private boolean useLocalFakeIncentiveInfoList; // 本地假跟帖用当前账号的激励信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public List<CommentUserTitleInfo> getCommentUserTitleInfo() {
        return commentUserTitleInfo;
    }

    public void setCommentUserTitleInfo(List<CommentUserTitleInfo> commentUserTitleInfo) {
        // Keeps the caller's list itself, so later changes to that list show up through the
        // getter.
        this.commentUserTitleInfo = commentUserTitleInfo;
    }

    public List<BeanProfile.AuthBean> getIncentiveInfoList() {
        return incentiveInfoList;
    }

    public void setIncentiveInfoList(List<BeanProfile.AuthBean> incentiveInfoList) {
        this.incentiveInfoList = incentiveInfoList;
    }

    public boolean isUseLocalFakeIncentiveInfoList() {
        return useLocalFakeIncentiveInfoList;
    }

    public void setUseLocalFakeIncentiveInfoList(boolean useLocalFakeIncentiveInfoList) {
        this.useLocalFakeIncentiveInfoList = useLocalFakeIncentiveInfoList;
    }

    /**
     * A title (red name) the user holds.
     */
    public static class CommentUserTitleInfo implements IGsonBean, IPatchBean, Serializable {

        /**
         * CommentUserTitleInfo also implements Serializable, so a list of titles can be written
         * out along with a serialized CommentUserBean.
         */
        private String titleId;
        private String titleName;
        private String image;
        private String info;
        /**
         * Returned as stored; nothing here opens it or checks it.
         */
        private String url;

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
