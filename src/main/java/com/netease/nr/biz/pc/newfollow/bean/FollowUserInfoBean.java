/*
 * Gson bean for one user row of a follow list, and an IListBean so it can be used as a list item.
 * Most fields have setters, so a row can be built or edited in code as well as parsed; vipInfo,
 * levelInfo and createTime only have getters. followMore and boundaryNewFollower are flags that
 * change how a row is treated rather than user data.
 */
package com.netease.nr.biz.pc.newfollow.bean;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

/**
 * A user in a follow list (following, followers, recommended readers). followMore marks the "follow more" entry row; boundaryNewFollower marks the last of the new followers.
 */
public class FollowUserInfoBean implements IGsonBean, IPatchBean, IListBean {

    private String userId;
    private String nickName;
    private String avatar;
    private String authInfo;
    private String vipInfo;
    private String levelInfo;
    private int userType;
    /**
     * Both types come from BeanProfile, so the nested user and auth shapes are the same as in the
     * account profile.
     */
    private BeanProfile.DyUserInfo dyUserInfo;
    private List<BeanProfile.AuthBean> incentiveInfoList;
    /**
     * Has a setter, so a row's follow state can be changed in place after a follow or unfollow
     * without parsing again.
     */
    private int followStatus;
    /**
     * Only a getter: it keeps the value Gson parsed, or 0 when the field is absent.
     */
    private long createTime;
    /**
     * A plain string with a setter, so the source of a row can be set by whichever list builds it.
     */
    private String from;
    /**
     * False unless the JSON or setFollowMore sets it, so parsed rows are ordinary user rows by
     * default.
     */
    private boolean followMore;
    /**
     * Also false by default; when set, this row is the last of the new followers, which lets a
     * list mark where they end.
     */
    private boolean boundaryNewFollower;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public String getLevelInfo() {
        return levelInfo;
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

    public List<BeanProfile.AuthBean> getIncentiveInfoList() {
        return incentiveInfoList;
    }

    public void setIncentiveInfoList(List<BeanProfile.AuthBean> incentiveInfoList) {
        this.incentiveInfoList = incentiveInfoList;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isFollowMore() {
        return followMore;
    }

    public void setFollowMore(boolean followMore) {
        this.followMore = followMore;
    }

    public boolean isBoundaryNewFollower() {
        return boundaryNewFollower;
    }

    public void setBoundaryNewFollower(boolean boundaryNewFollower) {
        this.boundaryNewFollower = boundaryNewFollower;
    }
}
