/*
 * Carries the result of a follow request: on top of the inherited code and message it holds the
 * follow status, the followed user's id and profile, a user type and a toFollow flag.
 */
package com.netease.nr.biz.reader.follow.beans;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

public class FollowResultBean extends BaseCodeMsgBean {
    public static final String STATUS_CODE_OK = "200";
    private int followStatus;
    private String followUserId;
    private BeanProfile.DyUserInfo dyUserInfo;
    private int userType;
    private boolean toFollow;

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public BeanProfile.DyUserInfo getDyUserInfo() {
        return dyUserInfo;
    }

    public void setDyUserInfo(BeanProfile.DyUserInfo dyUserInfo) {
        this.dyUserInfo = dyUserInfo;
    }

    public boolean isToFollow() {
        return toFollow;
    }

    public void setToFollow(boolean toFollow) {
        this.toFollow = toFollow;
    }

    /**
     * True only when userType is exactly 2; the default 0 and every other value give false.
     */
    public boolean isSub() {
        return userType == 2;
    }
}
