/*
 * Binds the action bar under a video: a subscription container for the video's topic, a support
 * view and a share icon, all from the BaseVideoBean payload. The holder listens to the container's
 * follow events and the support view's support requests, sending follows to the item listener and
 * support to VideoUtils. Share channel and default source are recomputed on every bind and exposed
 * through getters, along with the container and clickSupport, which simulates a tap on the support
 * view.
 */
package com.netease.newsreader.newarch.video.detail.content.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.sns.util.SetStack;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.video.detail.content.entity.SubsItemBean;
import com.netease.newsreader.newarch.video.detail.content.view.widget.SubscriptionContainer;
import com.netease.newsreader.newarch.video.list.main.view.widget.MilkVideoListSupportView;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.tie.comment.common.CommentUtils2;
import com.netease.nr.biz.video.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSubscriptionHolder extends BaseViewHolder<NRCommentOtherBean<BaseVideoBean>> implements SubscriptionContainer.FollowListener, MilkSupportView.SupportListener {
    /**
     * Set by initShareChannel during a bind; null until a bind with a payload reaches
     * bindShareView.
     */
    private String shareChannel;
    private String defaultSource;
    private SubscriptionContainer subscriptionContainer;
    private MilkVideoListSupportView supportView;
    private boolean supportAttached = false;

    public VideoSubscriptionHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.lv);
    }

    @Override
    public void setData(NRCommentOtherBean<BaseVideoBean> item) {
        super.setData(item);
        // The instanceof test rejects a payload that isn't a BaseVideoBean at runtime, which the
        // generic type alone doesn't stop.
        if(item == null || item.getOther() == null || !(item.getOther() instanceof BaseVideoBean)) return;

        BaseVideoBean videoBean = item.getOther();

        subscriptionContainer = (SubscriptionContainer) findChildView(R.id.bbz);
        if(subscriptionContainer != null) {
            subscriptionContainer.setFollowListener(this);
        }

        View supportIcon = findChildView(R.id.hp);

        if (videoBean != null) {
            if (subscriptionContainer != null) {
                bindSubscription(videoBean, subscriptionContainer);
                subscriptionContainer.adjustFollowLayout();
            }

            bindSupportView(videoBean);

            bindShareView();
        }

        NTESImageView2 helpImageView = findChildView(R.id.azz);
        helpImageView.setNightType(1);
        helpImageView.setNightTypeAlpha(210);
        helpImageView.loadImageByResId(R.drawable.ag1);

        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        deviceManager.setViewBackground(supportIcon, R.drawable.os);
        deviceManager.setViewBackground(getItemView(), R.color.sx);
    }

    public SubscriptionContainer getSubscriptionContainer() {
        return subscriptionContainer;
    }

    private void bindShareView() {
        initShareChannel();
        NTESImageView2 s = (NTESImageView2) findChildView(R.id.b7p);
        s.setNightType(1);
        // The icon follows the channel chosen by initShareChannel, so that call has to run before
        // this one.
        s.loadImageByResId(ShareChannelManager.getSmallIconRes(shareChannel));
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemListener().onItemClick3(VideoSubscriptionHolder.this, 5001);
            }
        });
    }

    /**
     * Both fields are reset first so a previous bind's channel never carries over: source
     * "jiangjiang", channel "weixin_timeline". If the shared stack holds at least one entry, a
     * non-empty top replaces the channel; a top of "abc" gives "abc", while an empty top keeps
     * "weixin_timeline".
     */
    private void initShareChannel() {
        defaultSource = "jiangjiang";
        shareChannel = "weixin_timeline";

        // prefer the channel on top of the shared stack, if any
        SetStack<String> stack = VideoUtils.getSharedStack();
        if (stack.size() < 1) {
            return;
        }
        String preShare = stack.peek();
        shareChannel = TextUtils.isEmpty(preShare) ? shareChannel : preShare;
    }

    /**
     * Keeps the view in a field so clickSupport can reach it later; if the view isn't found the
     * field stays null and binding is skipped.
     */
    private void bindSupportView(BaseVideoBean videoBean) {
        supportView = (MilkVideoListSupportView) findChildView(R.id.bcn);
        if (supportView == null) return;
        supportView.setData(
                new VideoSupportInfo().
                        bindVideoBean(videoBean)
        );
        supportView.setSupportAction(this);
    }

    /**
     * The tap goes through the view's own click handling; nothing happens until a bind has found
     * the view.
     */
    public void clickSupport() {
        if (supportView != null) {
            supportView.performClick();
        }
    }

    @Override
    public boolean onSupport(MilkSupportView milkSupportView, SupportItem supportItem) {
        NRSupport.getInstance().getCache().put("key_support_change", (Object) null);
        return VideoUtils.supportNews(supportItem, "详情页");
    }

    /**
     * The container shows only when a topic exists and its tid is non-empty; otherwise it is GONE.
     * A non-empty certification image becomes the only auth entry in the list passed to bind. The
     * danmu and extra-button reports at the end run only when a topic exists, because a missing
     * topic returns early.
     */
    private void bindSubscription(BaseVideoBean videoBean, SubscriptionContainer container) {
        if (videoBean == null || videoBean.getVideoTopic() == null) {
            container.setVisibility(View.GONE);
            return;
        }

        String tid = videoBean.getVideoTopic().getTid();
        String ename = videoBean.getVideoTopic().getEname();
        String tname = videoBean.getVideoTopic().getTopic_icons();
        String auth = videoBean.getVideoTopic().getCertificationImg();
        String subscriptionName = videoBean.getSubscriptionName();
        List<BeanProfile.AuthBean> authBeans = new ArrayList<>();
        if (DataUtils.isNotEmpty(auth)) {
            authBeans.add(new BeanProfile.AuthBean("", auth, 0));
        }
        if(TextUtils.isEmpty(tid)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            container.bind(
                    this,
                    videoBean.getVid(),
                    new SubsItemBean(tid, subscriptionName, tname, ename, "", videoBean.getVid()),
                    authBeans);
        }

        // The flag is set from the player state before enableDanmu reads it; the result goes out
        // under 5008, and 5009 carries the extra button only when getCoDisplayType is 0, otherwise
        // null.
        videoBean.setShowWriteDanmu(CommentUtils2.isPlayerPlaying());
        boolean enableDanmu = videoBean.enableDanmu() && videoBean.getShowWriteDanmu();
        getItemListener().onItemChildClick(this, enableDanmu,5008);

        getItemListener().onItemChildClick(this, videoBean.getCoDisplayType() == 0 ? videoBean.getExtraButton() : null, 5009);
    }

    @Override
    public void onFollowed() {
        getItemListener().onItemClick3(this, 5007);
    }

    /**
     * Set by initShareChannel, so it stays null until a bind reaches bindShareView.
     */
    public String getDefaultSource() {
        return defaultSource;
    }

    public String getShareChannel() {
        return shareChannel;
    }
}
