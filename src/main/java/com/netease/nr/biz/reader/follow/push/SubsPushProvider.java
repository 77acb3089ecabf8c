/*
 * Drives the push switch of one subscription's profile. showGuideIfNeeded reads the follow and
 * push state from FollowModel, onSwitchClick flips the switch at once and sends the request, and
 * onFollowResult redraws after a follow change. Only one request is kept at a time; each is tagged
 * with this provider so release can cancel it. A refused or failed answer calls rollBack, which
 * restores the stored state, the switch and shows a toast.
 */
package com.netease.nr.biz.reader.follow.push;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

/**
 * Push handler for a subscription's profile: the switch turns the push of that subscription
 * (its ename) on or off; a refused or failed request rolls the switch back with a toast.
 */
public class SubsPushProvider implements IFollowPushProvider.PushHandler<SimpleProfileBean> {

    /**
     * The view given at construction; onFollowResult and rollBack draw on it, while
     * showGuideIfNeeded and onSwitchClick draw on the view passed in.
     */
    private FollowPushView view;

    /**
     * 正在进行的请求
     */
    private ConfigRequest<BaseCodeMsgBean> request;

    public SubsPushProvider(FollowPushView view) {
        this.view = view;
    }

    /**
     * Shows the push switch of a followed subscription in its stored state.
     */
    @Override
    public void showGuideIfNeeded(FollowPushView view, SimpleProfileBean value) {
        if (value == null || TextUtils.isEmpty(value.getEname())) {
            return;
        }
        boolean follow = FollowModel.isFollowed(value.getEname());
        view.setLottieVisible(follow);
        if (follow) {
            // A stored value of 1 shows the switch on; any other value shows it off.
            view.setPushSwitch(FollowModel.getPushSwitch(value.getEname()) == 1, false);
        }
    }

    @Override
    public void onSwitchClick(FollowPushView view, SimpleProfileBean value) {
        if (value == null || TextUtils.isEmpty(value.getEname())) {
            return;
        }
        // Inverts the stored state: 1 becomes off, any other value becomes on. FollowModel is not
        // written here; only rollBack writes it.
        boolean open = FollowModel.getPushSwitch(value.getEname()) != 1;
        view.setPushSwitch(open, false);
        sendPushSwitch(value.getEname(), open);
    }

    @Override
    public void onFollowResult(SimpleProfileBean value, FollowParams params) {
        // Results for any other follow id are ignored, so following another account leaves this
        // profile's view unchanged.
        if (value == null || params == null || !TextUtils.equals(params.getFollowId(), value.getEname())) {
            return;
        }
        boolean follow = FollowTypeUtil.isSecondaryType(params.getFollowStatus());
        view.setLottieVisible(follow);
        if (follow) {
            view.animateIn();
        }
        view.setPushSwitch(params.getPushSwitch() == 1, false);
    }

    @Override
    public void release() {
        // Cancels every request tagged with this provider in sendPushSwitch, so pending callbacks
        // are not delivered after release.
        VolleyManager.cancelByTag(this);
    }

    private void sendPushSwitch(final String ename, final boolean open) {
        // Only the latest choice may reach the switch, so an earlier request is cancelled.
        if (request != null) {
            request.cancel();
        }
        request = PushRequests.requestFollowSwitch(ename, open, new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int id, BaseCodeMsgBean bean) {
                // A null body or any code other than "0" counts as refused.
                if (bean == null || !"0".equals(bean.getCode())) {
                    rollBack(ename, open);
                }
            }

            @Override
            public void onError(int id, VolleyError error) {
                rollBack(ename, open);
            }
        });
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    private void rollBack(String ename, boolean open) {
        // Stores the state from before the click: a failed turn-on stores 0 and a failed turn-off
        // stores 1. The toast text is chosen by the same direction.
        FollowModel.setPushSwitch(ename, open ? 0 : 1);
        view.setPushSwitchImmediate(!open);
        ToastHelper.showText(CoreContext.getContext(), CoreContext.getContext().getString(open ? R.string.rv : R.string.ru));
    }
}
