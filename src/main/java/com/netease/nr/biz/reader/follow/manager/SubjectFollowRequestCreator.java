/*
 * Builds a topic follow toggle request through FollowModel.doFollowSubject, attaching a callback
 * that acts only on failure.
 */
package com.netease.nr.biz.reader.follow.manager;

import android.content.Context;

import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;

/**
 * 话题关注处理器
 */
public class SubjectFollowRequestCreator implements FollowRequestCreator {
    @Override
    public ConfigRequest createRequest(Context context, final FollowParams params, final StatusObservable observable) {
        FollowModel.FollowCallback<SubjectFollowResultBean> callback = new FollowModel.FollowCallback<SubjectFollowResultBean>() {
            @Override
            public void onResult(boolean success, SubjectFollowResultBean bean) {
                // Only a failed toggle notifies the observable; success, or a null observable,
                // triggers nothing here.
                if (!success) {
                    if (observable != null) {
                        observable.notifyObservers();
                    }
                }
            }
        };
        return FollowModel.doFollowSubject(context, params.getFollowId(), params, callback);
    }
}
