/*
 * Holds the parameters of a follow request: the followed id, follow status, user id, source,
 * follow type, push switch, follow count and two content ids, each exposed through a getter and
 * setter. Gson and fastjson annotations map the followed id to a JSON key with an alternate name.
 * The follow type getter substitutes a default when the type is unset.
 */
package com.netease.newsreader.common.base.view.follow.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class FollowParams implements IPatchBean {

    static final long serialVersionUID = -1852707347035809769L;

    /**
     * Both Gson and fastjson write this field as "followUserId" and, when reading, also accept
     * "userIdOrEname", so payloads using either key fill followId.
     */
    @SerializedName(alternate = "userIdOrEname", value = "followUserId")
    @JSONField(alternateNames = "userIdOrEname", name = "followUserId")
    private String followId;
    @SerializedName("followStatus")
    private int followStatus;
    @SerializedName("userId")
    private String userId;
    private String gFrom;

    private int followType = 0;//未设置(0)时按1返回

    private int pushSwitch;

    private int followCount;

    private String tid;
    private String contentId;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFollowType() {
        // An unset 0 is reported as 1; for example, setFollowType(0) then getFollowType() returns
        // 1, while 2 or 3 pass through unchanged. The field itself keeps 0, so serializers that
        // read fields, such as Gson, output the raw 0.
        return followType == 0 ? 1 : followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getGFrom() {
        return gFrom;
    }

    public void setGFrom(String gFrom) {
        this.gFrom = gFrom;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
