package com.netease.nr.biz.reader.follow.beans;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Everything the user follows, one entry per followed account: userType 1 a reader (by userId),
 * 2 a subscription account (described by dyUserInfo).
 */
public class FollowListBean implements IGsonBean, IPatchBean {

    private List<FollowAllResultData> data;

    public List<FollowAllResultData> getData() {
        return data;
    }

    public static class FollowAllResultData implements IGsonBean, IPatchBean {
        private long userId;
        private int userType;
        private BeanProfile.DyUserInfo dyUserInfo;

        public long getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public BeanProfile.DyUserInfo getDyUserInfo() {
            return dyUserInfo;
        }
    }
}
