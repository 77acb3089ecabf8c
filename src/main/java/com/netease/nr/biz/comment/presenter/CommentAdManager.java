/*
 * Inserts a hot-comment ad into the comment list and shows a floating ad over a fragment.
 * registerHotAd registers this object as a listener with the app-wide ad manager and starts a load
 * tagged with requestId. The result comes back through onUpdate, which inserts an ad row at the
 * registered position only when the source matches. destroy cancels the stored request and
 * dismisses the float ad, and unregisterHotAd removes the listener that registerHotAd added.
 */
package com.netease.nr.biz.comment.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.ad.AdDialogFragment;
import com.netease.nr.biz.ad.FloatAdBean;
import com.netease.nr.biz.comment.beans.NRCommentAdBean;
import com.netease.nr.biz.comment.common.CommentsHelper;
import com.netease.nr.biz.comment.contract.ItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class CommentAdManager implements AdProvider.Callback, Destroyable {

    private AdProvider adRequest;

    //跟帖浮层广告
    private AdDialogFragment floatAd;

    /**
     * -1 means no position has been registered, and onUpdate inserts nothing until registerHotAd
     * sets it.
     */
    private int adPosition = -1;

    private ItemClickListener listAdapter;

    /**
     * Tags the requests this instance makes. It is seeded from the adapter's hash code and changed
     * after each insertion.
     */
    private int requestId;

    public CommentAdManager(ItemClickListener listAdapter) {
        this.listAdapter = listAdapter;
        // listAdapter must not be null here, because its hashCode is read immediately.
        requestId = listAdapter.hashCode();
    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.cancel();
            adRequest = null;
        }
        if (floatAd != null) {
            floatAd.dismissSafely();
            floatAd = null;
        }
    }

    /**
     * 注册热门跟帖广告
     */
    public void registerHotAd(int position, boolean hideAd) {
        Logger.log(AdLogTags.commentTag, "registerHotAd, hideAd=" + hideAd);
        // Only the first call starts a load. Once onUpdate has stored a request, later calls
        // replay it through onUpdate. If an ad was already inserted, requestId has moved on by
        // then, so the replay only logs the mismatch, and adPosition keeps its earlier value.
        if (null == adRequest) {
            // The position is set before the load is started, so it is already in place when the
            // callback arrives.
            adPosition = position;
            String channelId = CommentsHelper.getAdChannelId();
            String adId = CommentsHelper.getAdId();
            // If either id is empty, nothing is requested, but adPosition stays set.
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(adId)) {
                AdEventReporter adManager = CommonManager.getInstance().getAdManager();
                if (null != adManager) {
                    // The listener is added before loadServerAd, so this instance is registered
                    // when the update for this request is delivered.
                    adManager.addAdListener(channelId, adId, this);
                    Map<String, Object> extraParams = new HashMap<>();
                    if (hideAd) {
                        //隐藏广告
                        extraParams.put("hideAd", "1");
                    } else {
                        // An explicit null is put, so the hideAd key is present with no value when
                        // hiding is off.
                        extraParams.put("hideAd", null);
                    }
                    // requestId goes with the request, and onUpdate accepts only updates whose
                    // getSource() equals the current requestId.
                    adManager.loadServerAd(channelId, adId, false, extraParams, requestId);
                }
            }
        } else {
            onUpdate(adRequest);
        }
    }

    /**
     * Reads the same two ids as registerHotAd, so it removes the listener added there as long as
     * the ids have not changed in between.
     */
    public void unregisterHotAd() {
        String channelId = CommentsHelper.getAdChannelId();
        String adId = CommentsHelper.getAdId();
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(adId)) {
            AdEventReporter adManager = CommonManager.getInstance().getAdManager();
            if (null != adManager) {
                adManager.removeAdListener(channelId, adId, this);
            }
        }
    }

    /**
     * 注册跟帖浮层广告
     */
    public void registerFloatAd(Fragment fragment, String boardId, boolean isWangYiHao) {
        Logger.log(AdLogTags.commentTag, "registerFloatAd, tid=" + boardId + ", isWangYiHao=" + isWangYiHao);
        // One float ad per instance: while floatAd is set, later calls do nothing.
        if (null == floatAd) {
            floatAd = FloatAdBean.getInstance().getAdDialogFragment4Columns(boardId);
            // No float ad exists for this board, so floatAd stays null and a later call tries
            // again.
            if (null == floatAd) {
                return;
            }
            int btmAdHeight = (int) DisplayUtils.dp2px(BaseApplication.getInstance().getResources(), 58.0F);
            int btmMarginHeight = (int) DisplayUtils.dp2px(BaseApplication.getInstance().getResources(), 10.0F);
            // The ad is shown only if attachTo succeeds. On failure floatAd is still kept, so
            // later calls do not retry, but destroy still dismisses it.
            boolean result = floatAd.attachTo(fragment, btmMarginHeight, btmAdHeight);
            if (result) {
                floatAd.prepareShow();
                floatAd.showAd();
            }
        }
    }

    @Override
    public void onUpdate(AdProvider adRequest) {
        if (adRequest == null) {
            return;
        }
        // 只处理本实例发起的请求
        if (adRequest.getSource() == requestId) {
            // The request is stored so that destroy can cancel it and registerHotAd can replay it.
            this.adRequest = adRequest;
            AdItemBean adItemBean = adRequest.getAdItem(CommentsHelper.getAdId());
            // All three must hold: an ad item for the comment ad id, an adapter, and a registered
            // position.
            if (adItemBean != null && listAdapter != null && adPosition != -1) {
                // Only normal style 10 is inserted, as comment item type 309. Other styles are
                // stored, but nothing is added to the list.
                if (10 == adItemBean.getNormalStyle()) {
                    NRCommentAdBean commentAdBean = new NRCommentAdBean();
                    commentAdBean.setItemType(309);
                    commentAdBean.setAd(adItemBean);
                    listAdapter.insertComment(commentAdBean, adPosition);
                    // Bumping requestId means any later update that carries the old source falls
                    // into the mismatch branch, including a replay of the stored request. As a
                    // result the ad is inserted only once per registration.
                    requestId++;
                }
            }
        } else {
            Logger.log(AdLogTags.commentTag, "requestId is different");
        }
    }
}
