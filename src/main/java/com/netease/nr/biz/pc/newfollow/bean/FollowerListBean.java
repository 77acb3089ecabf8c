/*
 * Gson response wrapper for a page of followers, using the same FollowUserInfoBean rows;
 * followerList is null when the JSON lacks that field.
 */
package com.netease.nr.biz.pc.newfollow.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * A page of the users who follow someone.
 */
public class FollowerListBean implements IGsonBean, IPatchBean {

    private List<FollowUserInfoBean> followerList;

    public List<FollowUserInfoBean> getFollowerList() {
        return followerList;
    }
}
