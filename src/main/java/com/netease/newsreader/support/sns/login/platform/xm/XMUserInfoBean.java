/*
 * The parsed response of Xiaomi's /user/profile call, with code and result at the top level and
 * the profile held in a nested DataBean.
 */
package com.netease.newsreader.support.sns.login.platform.xm;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 小米开放接口 /user/profile 的返回，code 为 0 时 data 有效。
 */
public class XMUserInfoBean implements IGsonBean, IPatchBean {

    private int code;
    private String result;
    /**
     * null when the response has no data object, so check it as well as code before reading the
     * profile.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {
        @SerializedName("miliaoNick")
        private String name;
        @SerializedName("miliaoIcon")
        private String profileImg;
        private long userId;
        @SerializedName("unionId")
        private String unionid;

        public String getName() {
            return name;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public long getUserId() {
            return userId;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
