/*
 * Answers the page's getFollowState call at once, with a map whose followed entry comes from
 * FollowModel for the given id. No request is made.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口名称：获取关注状态（是否已关注）
 *
 * 功    能：返回一个boolean值给前端
 */
public class GetFollowStateProtocol implements NamedProtocol<GetFollowStateProtocol.GetFollowInfoBean> {

    @Override
    public void handle(GetFollowInfoBean bean, ResultCallback2 callback) {
        String userIdOrEname = bean.userIdOrEname;
        Map<String, Object> info = new HashMap<>();
        // An empty or missing id is not an error: the page still gets success, with an empty map
        // and no followed key.
        if (!TextUtils.isEmpty(userIdOrEname)) {
            info.put("followed", FollowModel.isFollowed(userIdOrEname));
        }
        // Called in every case, so the page always gets a reply.
        callback.onSuccess(info);
    }

    @Override
    public Class<GetFollowInfoBean> getType() {
        return GetFollowInfoBean.class;
    }

    @Override
    public String getName() {
        return "getFollowState";
    }

    /**
     * A non-static inner class whose single field handle reads directly.
     */
    class GetFollowInfoBean implements IGsonBean, IPatchBean {
        private String userIdOrEname;
    }

}
