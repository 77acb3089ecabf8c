/*
 * Handles the push switch for a motif (topic). A click works out the target state and either sends
 * it to the server or, when system push is off, opens the push permission guide and waits. A cache
 * event reports whether the system push page is open, and the next resume of the activity sends
 * the pending request only if that page was opened and push is now enabled. Server replies store
 * the returned switch in FollowModel and set the switch; errors roll it back with a toast. A guide
 * bubble is offered for followed topics whose push is off.
 */
package com.netease.nr.biz.reader.follow.push;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.lifecycle.CallbackProvider;
import com.netease.newsreader.common.base.lifecycle.LifecycleAdapter;
import com.netease.newsreader.common.base.lifecycle.LifecycleCallback;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.galaxy.GalaxyEvents;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.view.GuidePopupView;
import com.netease.nr.biz.pushguide.PushPermissionGuide;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.push.bean.MotifPushBean;
import com.netease.router.function.Func0;
import com.netease.util.system.SystemUtils;

public class MotifPushProvider implements CallbackProvider, EventListener<Boolean>, IFollowPushProvider.PushHandler<NewsItemBean.MotifInfo> {
    /**
     * 页面是否开启
     */
    private boolean pageOpen;
    /**
     * Bound to the main looper so the guide runs on the UI thread after the click handling
     * returns.
     */
    private Handler handler;
    /**
     * 真正的View对象
     */
    private FollowPushView view;

    /**
     * 是否等待系统推送开启
     */
    private boolean pendingAutoPush;

    /**
     * 正在进行的请求
     */
    private ConfigRequest<MotifPushBean> request;

    public MotifPushProvider(FollowPushView view) {
        this.view = view;
        // Kept registered until release; onEvent receives whether the system push page is open.
        NRSupport.getInstance().getCache().registerListener("key_motif_system_push_page_open", this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void showGuideIfNeeded(FollowPushView view, NewsItemBean.MotifInfo value) {
        tryShowGuide(view, value);
    }

    @Override
    public void onSwitchClick(FollowPushView view, NewsItemBean.MotifInfo value) {
        // FollowModel.isSubjectFollowed is read as the current push state (tryShowGuide calls it
        // pushOpen), so aBoolean is the state the click asks for.
        boolean aBoolean = !FollowModel.isSubjectFollowed(value.getId());
        // Only turning push on while system push is disabled is deferred; turning it off always
        // goes straight to the server.
        if (!PushSwitch.isSystemPushEnabled() && aBoolean) {
            Activity activity = ActivityInfoController.getCurrentActivity();
            // The lifecycle listener is what lets getCallback's onResume finish the deferred
            // request.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).addLifecycleListener(this);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PushPermissionGuide.getInstance().onCircleGuide(ActivityInfoController.getCurrentActivity());
                }
            });
            pendingAutoPush = true;
        } else {
            // The switch is updated before the request, and the response or error later confirms
            // or rolls it back.
            view.setPushSwitch(aBoolean, false);
            sendPushSwitch(view, value.getId(), aBoolean);
        }
    }

    @Override
    public void onFollowResult(NewsItemBean.MotifInfo value, FollowParams params) {
        // Updates for other items are ignored; params.getFollowId must be non-null for this
        // comparison.
        if (params.getFollowId().equals(value.getId())) {
            // A secondary follow status counts as followed, which shows the switch and plays its
            // entrance slide.
            boolean follow = FollowTypeUtil.isSecondaryType(params.getFollowStatus());
            view.hideGuidePopup();
            view.setLottieVisible(follow);
            if (follow) {
                view.animateIn();
            }
            // 更新开关
            view.setPushSwitch(view.getPayload().hasValue(), false);
            // The guide is offered again only once the follow guide shade has been shown.
            if (ConfigDefault.getFollowMotifGuideShadeShowed()) {
                tryShowGuide(view, value);
            }
        }
    }

    private void tryShowGuide(FollowPushView view, NewsItemBean.MotifInfo info) {
        // Shows the guide when the topic is followed, push is off, and the stored value differs
        // from SystemUtils.getAppVersionCode(). That value is written only by the popup callback, so
        // the popup can reappear until the callback runs.
        FollowParams dbParam = FollowModel.buildTypedFollowParams(info.getId());
        boolean follow = FollowTypeUtil.isSecondaryType(dbParam.getFollowStatus());
        boolean pushOpen = FollowModel.isSubjectFollowed(info.getId());
        // All three must hold, so a topic whose push is already on never gets the bubble.
        if (follow && !pushOpen && ConfigDefault.getSubjectPushSwitchShowed() != SystemUtils.getAppVersionCode()) {
            GuidePopupView.PopupInfo popupInfo = new GuidePopupView.PopupInfo();
            popupInfo.text = CoreContext.getContext().getString(R.string.ge);
            popupInfo.hasIcon = false;
            // Right margin in dp that places the bubble on screen.
            popupInfo.rightMarginDp = 80;
            popupInfo.callback = new Func0() {
                @Override
                public Object call() {
                    ConfigDefault.setSubjectPushSwitchShowed(SystemUtils.getAppVersionCode());
                    return null;
                }
            };
            view.showGuidePopup(popupInfo);
            // The exposure event is sent on each call that shows the popup.
            GalaxyEvents.sendBubbleAction("推送消息", "曝光", info.getId());
        }
    }

    @Override
    public void release() {
        // Cancels the request tagged below and stops the page-open events; the view is not
        // cleared.
        VolleyManager.cancelByTag(this);
        NRSupport.getInstance().getCache().unregisterListener("key_motif_system_push_page_open", this);
    }

    private void sendPushSwitch(final FollowPushView view, final String subjectId, final boolean aBoolean) {
        // Only one request is in flight, so a late reply from an earlier toggle can't overwrite a
        // newer state.
        if (request != null) {
            request.cancel();
        }
        this.view.hideGuidePopup();
        request = PushRequests.requestMotifPush(subjectId, aBoolean, new ResponseListener<MotifPushBean>() {
            @Override
            public void onError(int tag, VolleyError volleyError) {
                // Rolls back to the state before the click; the immediate setter also cancels any
                // running animation.
                view.setPushSwitchImmediate(!aBoolean);
                showToast(aBoolean);
            }

            @Override
            public void onResponse(int tag, MotifPushBean bean) {
                // Success requires code "0" and a data body; anything else, including a null bean
                // from a failed parse, rolls back.
                if (bean != null && "0".equals(bean.getCode())) {
                    MotifPushBean.PushSwitchBean data = bean.getData();
                    if (data != null) {
                        // The server's value wins over the requested one: asking to enable and
                        // getting back 0 leaves the switch off with the turned-off toast.
                        int pushSwitch = data.getPushSwitch();
                        FollowModel.setSubjectPushSwitch(subjectId, pushSwitch);
                        MotifPushProvider.this.view.setPushSwitch(pushSwitch == 1, false);
                        if (pushSwitch == 1) {
                            GalaxyEvents.sendEntranceCityFromId("主题详情页开启提醒", "", "", subjectId);
                            ToastHelper.showTextRes(CoreContext.getContext(), R.string.a0e);
                        } else {
                            ToastHelper.showTextRes(CoreContext.getContext(), R.string.a0_);
                            GalaxyEvents.sendEntranceCityFromId("主题详情页关闭提醒", "", "", subjectId);
                        }
                    } else {
                        view.setPushSwitchImmediate(!aBoolean);
                        showToast(aBoolean);
                    }
                } else {
                    // 回滚状态
                    view.setPushSwitchImmediate(!aBoolean);
                    showToast(aBoolean);
                }
            }
        });
        // The tag ties the request to this instance so release can cancel it.
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void onEvent(String column, int what, int result, Boolean data) {
        // Closing the page drops any pending request, so only an open page can lead to the
        // automatic send on resume.
        pageOpen = data;
        if (!pageOpen) {
            pendingAutoPush = false;
        }
    }

    private void showToast(boolean aBoolean) {
        // aBoolean picks the message: rv when enabling failed, ru when disabling failed.
        ToastHelper.showText(CoreContext.getContext(), BaseApplication.getInstance().getString(aBoolean ? R.string.rv : R.string.ru));
    }

    @Override
    public LifecycleCallback getCallback() {
        // Each call builds a new adapter, but they all read and reset this instance's
        // pendingAutoPush and pageOpen.
        return new LifecycleAdapter() {
            @Override
            public void onResume() {
                // Every guard must hold; the target state is recomputed here because the stored
                // push state may have changed since the click.
                if (pageOpen && pendingAutoPush && PushSwitch.isSystemPushEnabled() && view != null && view.getPayload() != null && view.getPayload().getValue() != null) {
                    NewsItemBean.MotifInfo info = (NewsItemBean.MotifInfo) view.getPayload().getValue();
                    boolean aBoolean = !FollowModel.isSubjectFollowed(info.getId());
                    view.setPushSwitch(aBoolean, false);
                    String subjectId = info.getId();
                    sendPushSwitch(view, subjectId, aBoolean);
                }
                // Both flags are cleared on every resume, so one deferred click causes at most one
                // automatic request.
                pageOpen = false;
                pendingAutoPush = false;
            }
        };
    }
}
