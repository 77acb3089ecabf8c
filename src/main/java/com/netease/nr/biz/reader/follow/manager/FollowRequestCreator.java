package com.netease.nr.biz.reader.follow.manager;

import android.content.Context;

import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.support.request.ConfigRequest;

/**
 * 关注请求生成接口
 */
public interface FollowRequestCreator {
    /**
     * 生成关注请求
     */
    ConfigRequest createRequest(Context context, FollowParams params, StatusObservable observable);
}
