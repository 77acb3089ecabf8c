/*
 * Fits FollowModel.doFollow to the FollowRequestCreator interface. It returns the follow request,
 * or null when the user is logged out, and turns the callback into side effects. A logged-in
 * result with status 1 or 2 signs a user reward task, and a logged-out result notifies the given
 * StatusObservable.
 */
package com.netease.nr.biz.reader.follow.manager;

import android.content.Context;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.ureward.UserRewardCentre;

/**
 * 关注和取消关注新闻源的网络请求实现类
 */
public class FollowRequester implements FollowRequestCreator {

    @Override
    public ConfigRequest createRequest(final Context context, final FollowParams params, final StatusObservable observable) {
        ConfigRequest<FollowResultBean> request = FollowModel.doFollow(context, params, new FollowModel.FollowCallback<FollowResultBean>() {
            @Override
            public void onResult(boolean needLogin, FollowResultBean followResultBean) {
                // Although named needLogin, this holds the login flag from doFollow, which is true
                // on a logged-in result. The reward task runs only for a non-null result with
                // status 1 or 2.
                boolean hasNewFollow = needLogin && CollectionUtils.isNotNull(followResultBean) && (followResultBean.getFollowStatus() == 1 || followResultBean.getFollowStatus() == 2);
                if (hasNewFollow) {
                 UserRewardCentre.signUserTask("");
                }

                // 失败时通知Observable节点返回
                if(!needLogin && observable!=null){
                    observable.notifyObservers();
                }
            }
        });
        return  request;
    }
}
