/*
 * Reacts to publish lifecycle events for reader posts. On success it notifies the shared
 * `StatusNumObservable` for link or doc posts, then opens a floating share panel built from the
 * published content. On failure it asks whether to retry or drop the publish. Both paths look the
 * post up by publish id in the `ReaderPublishManager` singleton's bean map, so the bean must still
 * be there when a callback fires. The activity is held only weakly, so this callback does not keep
 * a closed screen alive, and several paths change behaviour when it is gone.
 */
package com.netease.nr.biz.reader.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.recommend.RecommendBean;
import com.netease.newsreader.common.base.view.statusnum.StatusNumObservable;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.floatnotice.BaseDragLayout;
import com.netease.nr.base.floatnotice.FloatNoticeManager;
import com.netease.nr.biz.reader.publish.bean.ReaderPublishBean;
import com.netease.nr.biz.reader.publish.bean.ReaderRecommendBean;
import com.netease.nr.biz.reader.publish.panel.ReaderSharePanel;

import java.lang.ref.WeakReference;

public class PublishCallback implements PublishListener {

    private WeakReference<FragmentActivity> activityRef;
    private ThemeApplier themeManager;

    public PublishCallback(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        themeManager = CommonManager.getInstance().getDeviceManager();
    }

    /**
     * Returns null both when no reference was stored and when the activity has been collected, so
     * callers must treat null as "no screen to show UI on".
     */
    private FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void onPublishStart(String publishId) {
    }

    @Override
    public void onPublishSuccess(String publishId, ReaderRecommendBean.ReaderPublishResultBean recommend) {
        // A success without a result, or with a recommend id that `DataUtils.isValid` rejects,
        // stops here: no observer notification and no share panel.
        if (!DataUtils.isValid(recommend) || !DataUtils.isValid(recommend.getRecommendId())) {
            return;
        }

        ReaderPublishManager manager = ReaderPublishManager.getInstance();
        if (manager.getPublishBeans() != null) {
            ReaderPublishBean publishBean = manager.getPublishBeans().get(publishId);
            if (publishBean != null) {
                // Only LINK and DOC posts notify observers, with a `RecommendBean` whose target id
                // is the local publish id. MEDIA posts are only logged, and any other type does
                // nothing before sharing.
                if (publishBean.getPublishType() == ReaderPublishBean.PublishType.LINK || publishBean.getPublishType() == ReaderPublishBean.PublishType.DOC) {
                    Logger.log("ReaderPublishCallBack", "success link or doc id" + publishId);
                    RecommendBean recommendBean = new RecommendBean();
                    recommendBean.setTargetId(publishId);
                    StatusNumObservable.getInstance().notifyObservers(recommendBean);
                } else if (publishBean.getPublishType() == ReaderPublishBean.PublishType.MEDIA) {
                    Logger.log("ReaderPublishCallBack", "success media id" + publishId);
                }
            }
        }
        // Sharing is attempted for every post type once the recommend id has passed the check. If
        // the bean is missing from the map, `shareRecommend` builds nothing.
        shareRecommend(publishId, recommend.getRecommendId());
    }

    @Override
    public void onPublishFailed(String publishId, String reason) {
        showRetryDialog(publishId);
    }

    @Override
    public void onPublishCancelled(String publishId) {

    }

    @Override
    public void onPublishPause(String publishId) {

    }

    @Override
    public void onPublishProgress(String publishId, long complete, long total) {

    }

    /**
     * Builds the share arguments from the stored bean and the server's recommend id, and opens the
     * panel only when the bean is found.
     */
    private void shareRecommend(String publishId, String recommendId) {
        ReaderPublishBean publishBean = ReaderPublishManager.getInstance().getPublishBeans().get(publishId);
        Bundle args = new Bundle();
        if (publishBean != null) {
            String title = BaseApplication.getInstance().getString(R.string.sm);
            String digest = publishBean.getContentText();
            // Empty content text gets a fallback digest chosen by type, and DOC and LINK use the
            // same string. For MEDIA the video string is checked after the image string, so a post
            // with both images and videos ends up with the video text. A MEDIA post with neither
            // keeps its empty digest.
            if (TextUtils.isEmpty(digest)) {
                switch (publishBean.getPublishType()) {
                    case DOC:
                        digest = BaseApplication.getInstance().getString(R.string.sk);
                        break;
                    case LINK:
                        digest = BaseApplication.getInstance().getString(R.string.sk);
                        break;
                    case MEDIA:
                        if (publishBean.getImagePaths() != null && publishBean.getImagePaths().size() > 0) {
                            digest = BaseApplication.getInstance().getString(R.string.sl);
                        }
                        if (publishBean.getVideoPaths() != null && publishBean.getVideoPaths().size() > 0) {
                            digest = BaseApplication.getInstance().getString(R.string.sn);
                        }
                        break;
                }
            }
            // The digest is shortened by `NewsSegmentUtils` before it is placed into the share
            // content.
            digest = NewsSegmentUtils.truncateDigest(digest);
            args.putString("share_title", title);
            args.putString("share_url_source", "rec");
            // The share id is the server's recommend id, not the local publish id passed to this
            // method.
            args.putString("share_url_id", recommendId);
            // Content is the title followed by the digest in corner brackets. For example, title
            // "T" and digest "D" give `T「D」`.
            args.putString("share_content", title + "「" + digest + "」");
            openShare(args);
        }
    }


    /**
     * `FloatNoticeManager` receives the bundle and a factory, and builds a `ReaderSharePanel` from
     * the context and bundle it supplies.
     */
    private void openShare(Bundle args) {
        FloatNoticeManager.getInstance().show(args, new FloatNoticeManager.ViewFactory() {
            @Override
            public BaseDragLayout create(Context context, Bundle args) {
                return new ReaderSharePanel(context, args);
            }
        });
    }

    /**
     * Without a live activity, the failed publish is removed from the manager at once instead of
     * offering a retry.
     */
    private void showRetryDialog(final String publishId) {
        final ReaderPublishManager manager = ReaderPublishManager.getInstance();
        if (getActivity() == null) {
            manager.removePublish(publishId);
            return;
        }
        DialogFactory.createSimpleDialog()
                .setMessage(BaseApplication.getInstance().getString(R.string.t7))
                .setNegativeText(BaseApplication.getInstance().getString(R.string.t6))
                .setPositiveText(BaseApplication.getInstance().getString(R.string.t5))
                .setCancelable(false)
                .setDismissListener(new DialogListeners.DialogConfirmListener() {
                    // This `onConfirm` is registered as the dialog's dismiss listener and removes
                    // the publish id from the manager.
                    @Override
                    public void onConfirm() {
                        manager.removePublish(publishId);
                    }
                })
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                        // The positive action arrives through onPositiveClick. The activity
                        // comes from the weak reference and may be null here, as may the bean
                        // looked up by id.
                        GalaxyEventSender.sendPublish("重试");
                        // Retry looks the bean up by id again and passes it, with whatever
                        // `getActivity()` returns now, to `resumeByType`. The null check covers
                        // only the map itself.
                        if (manager.getPublishBeans() != null) {
                            ReaderPublishBean publishBean = manager.getPublishBeans().get(publishId);
                            Logger.log("ReaderPublishCallBack", "failed and restart id" + publishId);
                            manager.resumeByType(PublishCallback.this.getActivity(), publishBean);
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                        // Declining records an analytics event and removes the publish, the same
                        // outcome as when no activity is available.
                        GalaxyEventSender.sendPublish("放弃发布");
                        manager.removePublish(publishId);
                        return false;
                    }
                }).show(getActivity());
    }
}
