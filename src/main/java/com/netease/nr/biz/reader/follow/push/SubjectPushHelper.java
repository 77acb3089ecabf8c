/*
 * Offers to turn on push for a topic's hot content through a dialog. When system push is already
 * enabled, Open subscribes at once. Otherwise it opens the app's settings, registers on the
 * current activity and keeps the id; at that activity's next pause it subscribes if push is now
 * enabled, then drops the pending request. Do not ask again only stores that choice, and each
 * button sends an analytics event with the given source.
 */
package com.netease.nr.biz.reader.follow.push;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListenerAdapter;
import com.netease.newsreader.common.base.lifecycle.CallbackProvider;
import com.netease.newsreader.common.base.lifecycle.LifecycleAdapter;
import com.netease.newsreader.common.base.lifecycle.LifecycleCallback;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEvents;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.push.bean.MotifPushBean;

/**
 * 专题推送辅助类
 */

public class SubjectPushHelper implements CallbackProvider {

    /**
     * Set only when a subscription waits for system push to be enabled; read at the next pause.
     */
    private String pendingPushId;
    private boolean pendingPush;

    private SubjectPushHelper() {
    }

    public static SubjectPushHelper create() {
        return new SubjectPushHelper();
    }

    public void showPushDialog(String pushId, String source) {
        Activity activity = ActivityInfoController.getCurrentActivity();
        // The dialog can be shown only on a FragmentActivity, so other activities get no dialog.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // Show casts the current activity again, which assumes it is still the FragmentActivity
        // checked above.
        DialogFactory.createSimpleDialog()
                .setTitle(R.string.a0d)
                .setContent(CoreContext.getContext().getString(R.string.a0c))
                .setPositiveTitle(CoreContext.getContext().getString(R.string.a0a))
                .setNegativeTitle(CoreContext.getContext().getString(R.string.a0b))
                .setNegativeShown(true)
                .setNoHintShown(true)
                .setCancelable(true)
                .setListener(new SimpleDialogListenerAdapter() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        if (PushSwitch.isSystemPushEnabled()) {
                            // pushId is used directly from the method argument captured by this
                            // listener.
                            subscribePush(pushId);
                        } else {
                            // Settings are opened first and the listener registered on that same
                            // activity, so its pause drives the deferred subscribe.
                            registerResumeListener();
                            pendingPushId = pushId;
                        }
                        GalaxyEvents.sendPopupWithId("主题热门内容推送-打开推送",source);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        GalaxyEvents.sendPopupWithId("主题热门内容推送-不打开",source);
                        return false;
                    }

                    @Override
                    public boolean onHintClick(SimpleDialogDelegate dialog) {
                        ConfigDefault.setSubjectListFollowPushSwitchDialog();
                        GalaxyEvents.sendPopupWithId("主题热门内容推送-不再询问",source);
                        return false;
                    }
                }).show((FragmentActivity) ActivityInfoController.getCurrentActivity());
    }

    private void registerResumeListener() {
        Activity activity = ActivityInfoController.getCurrentActivity();
        NewsJumper.openLiteAppSettings(activity);
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).addLifecycleListener(this);
        }
        pendingPush = true;
    }

    @Override
    public LifecycleCallback getCallback() {
        return new LifecycleAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                // Runs at most once per registration: pendingPush is cleared whether or not push
                // was enabled, so later pauses do nothing.
                if (pendingPush) {
                    if (PushSwitch.isSystemPushEnabled()) {
                        subscribePush(pendingPushId);
                    }
                    pendingPush = false;
                }
            }
        };
    }

    private void subscribePush(String pushId) {
        // Skips the request when CollectionUtils.isNotEmpty reports the id as empty.
        if (!CollectionUtils.isNotEmpty(pushId)) {
            return;
        }
        // Always asks to enable push, with no request tag, so nothing here cancels it.
        VolleyManager.add(PushRequests.requestMotifPush(pushId, true, new ResponseListener<MotifPushBean>() {
            @Override
            public void onError(int tag, VolleyError volleyError) {

            }

            @Override
            public void onResponse(int tag, MotifPushBean response) {
                if (response != null && response.getData() != null) {
                    // Stores the topic id and switch value the server returns, not pushId, and
                    // shows the turned-on toast whatever the switch value is.
                    FollowModel.setSubjectPushSwitch(response.getData().getFavTopicId(), response.getData().getPushSwitch());
                    ToastHelper.showTextRes(CoreContext.getContext(), R.string.a0e);
                }
            }
        }));
    }
}
