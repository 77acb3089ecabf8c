/*
 * Gson response wrapper for a page of followed users; followList is null when the JSON has no such
 * field.
 */
package com.netease.nr.biz.pc.newfollow.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * A page of the users someone follows.
 */
public class FollowListBean implements IGsonBean, IPatchBean {

    private List<FollowUserInfoBean> followList;

    public List<FollowUserInfoBean> getFollowList() {
        return followList;
    }
}
