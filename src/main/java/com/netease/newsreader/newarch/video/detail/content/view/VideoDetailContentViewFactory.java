/*
 * Builds the view holders for a video detail list and drives its content rows through one shared
 * data use case. Setters such as setVideoBean, setRelativeSubs, setAdItem and setBottomAdItem
 * write into the use case's request values. Most of them also execute it. Each ends in
 * notifyDataChanged, which rebuilds the content items and reports the resulting display strategy
 * to the VideoInfoCallback. The use case's success callback stores the comment map that
 * getGroupedComments hands out later. createViewHolder picks a holder from the item type each bean
 * reports. The subscription holder and the relative-video adapter are created once and reused, and
 * all ad delegates share one converter.
 */
package com.netease.newsreader.newarch.video.detail.content.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.base.holder.ReaderListRecommendHolder;
import com.netease.newsreader.newarch.base.holder.topic.HolderItem;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdGifImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdSingleImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdTextImageHolder;
import com.netease.newsreader.newarch.video.detail.content.entity.VideoRelativeSubsBean;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoAdapter;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoCallback;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoDetailContentHolderDataUseCase;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoCommentSupportHolder;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoEmojiHolder;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoItemHolder;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoSubscriptionHolder;
import com.netease.newsreader.newarch.video.detail.content.view.advert.AdDelegate;
import com.netease.newsreader.newarch.video.detail.content.view.advert.AdHolder;
import com.netease.newsreader.newarch.video.detail.content.view.widget.SubscriptionContainer;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;

import java.util.List;
import java.util.Map;

public class VideoDetailContentViewFactory implements CommentViewFactory {

    /**
     * Created lazily by whichever ad delegate factory runs first, then shared by every text, gif
     * and single-image ad delegate.
     */
    private AdItemConverter holderCache;
    private AdCardCallbacks.AdFeedbackListener holderListener;
    /**
     * One adapter instance shared by every VideoItemHolder built for view type 318.
     */
    private VideoInfoAdapter relativeHolder;
    private ReaderListRecommendHolder recommendHolder;
    private VideoDetailContentHolderDataUseCase dataUseCase;
    /**
     * Created on first need and then reused, so the list row, the recommend holder's recycle
     * animation and getSubscriptionContainer all reach the same instance.
     */
    private VideoSubscriptionHolder contentHolder;
    private BaseVideoBean videoBean;
    /**
     * Becomes the withComment flag for ad updates. getGroupedComments sets it to true and
     * setBottomAdEnabled overwrites it.
     */
    private boolean hasCommentRequest;
    /**
     * Stays null until the use case first reports success; each later success replaces the whole
     * map.
     */
    private Map<Integer, List<NRBaseCommentBean>> commentDataMap;
    private VideoInfoCallback dataListener;
    /**
     * Passed to buildContentItems on every rebuild. setAutoPlay changes it until forceRefresh sets
     * isLocked, after which it stays true.
     */
    private boolean isRefreshing = false;
    private boolean isLocked = false;

    /**
     * The use case is bound at once and dereferenced there, so it must not be null.
     */
    public VideoDetailContentViewFactory(VideoDetailContentHolderDataUseCase useCase, AdCardCallbacks.AdFeedbackListener holderListener) {
        this.holderListener = holderListener;
        bindDataUseCase(useCase);
    }

    public VideoDetailContentViewFactory setDataListener(VideoInfoCallback dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    private void bindDataUseCase(VideoDetailContentHolderDataUseCase useCase) {
        dataUseCase = useCase;
        // Installs fresh RequestValues, replacing any already on the use case. Every later setter
        // casts getRequestValues back to this type.
        dataUseCase.setRequestValues(new VideoDetailContentHolderDataUseCase.RequestValues()).setCallback(new UseCase.Callback<Map<Integer, List<NRBaseCommentBean>>>() {
            @Override
            public void onSuccess(Map<Integer, List<NRBaseCommentBean>> data) {
                commentDataMap = data;
            }

            // Completion needs no handling, because onSuccess alone carries the data this factory
            // keeps.
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Locks the refresh flag on and rebuilds with comments. Later setAutoPlay calls return without
     * effect.
     */
    public void forceRefresh() {
        isRefreshing = true;
        isLocked = true;
        notifyDataChanged(true);
    }

    // 调用 forceRefresh 后不再受此方法影响
    public VideoDetailContentViewFactory setAutoPlay(boolean pendingRefresh) {
        // Once locked, the call still returns this so chained setters keep working.
        if (isLocked) {
            return this;
        }
        isRefreshing = pendingRefresh;
        notifyDataChanged(false);
        return this;
    }

    public void setVideoBean(BaseVideoBean bean) {
        // A null bean is ignored, so the previous video and its request values stay in place.
        if (bean == null) {
            return;
        }
        videoBean = bean;
        ((VideoDetailContentHolderDataUseCase.RequestValues) dataUseCase.getRequestValues()).setVideoEntity(bean);
        // The entity is stored before execute so the run uses the new video; the rebuild comes
        // after it.
        dataUseCase.execute();
        notifyDataChanged(false);
    }

    public void setRelativeSubs(VideoRelativeSubsBean bean) {
        // Returns without rebuilding when the bean is null, its subs list is empty, or the use
        // case or its request values are missing.
        if (!DataUtils.isNotNull(bean) || !DataUtils.isNotEmpty(bean.getSubsList()) || !DataUtils.isNotNull(dataUseCase) || !DataUtils.isNotNull(dataUseCase.getRequestValues())) {
            return;
        }
        ((VideoDetailContentHolderDataUseCase.RequestValues) dataUseCase.getRequestValues()).setRelativeSubsList(bean.getSubsList());
        ((VideoDetailContentHolderDataUseCase.RequestValues) dataUseCase.getRequestValues()).setRelativeSubsBackupList(bean.getReserveRelerss());
        // Only the request values change here and the use case is not executed; the rebuild alone
        // reflects the new subs.
        notifyDataChanged(true);
    }

    /**
     * There is no null guard here, so the use case and its request values must already exist.
     * Whether the rebuild includes comments follows hasCommentRequest.
     */
    public void setAdItem(AdItemBean bean) {
        ((VideoDetailContentHolderDataUseCase.RequestValues) dataUseCase.getRequestValues()).setAdItemBean(bean);
        dataUseCase.execute();
        notifyDataChanged(hasCommentRequest);
    }

    public void setBottomAdItem(AdItemBean bean) {
        ((VideoDetailContentHolderDataUseCase.RequestValues) dataUseCase.getRequestValues()).setBottomAdItemBean(bean);
        dataUseCase.execute();
        notifyDataChanged(hasCommentRequest);
    }

    /**
     * Only stores the flag. It takes effect on the next setAdItem or setBottomAdItem call, and any
     * later getGroupedComments call resets it to true.
     */
    public VideoDetailContentViewFactory setBottomAdEnabled(boolean enabled) {
        hasCommentRequest = enabled;
        return this;
    }

    public int getDataCount() {
        return dataUseCase.getItemCount();
    }

    @Override
    public int getItemViewType(NRBaseCommentBean comment) {
        // The view type is the bean's own item type, so beans must carry one of the numbers
        // handled in createViewHolder.
        return comment.getItemType();
    }

    @Override
    public BaseViewHolder createViewHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // A view type matched by no branch leaves this null, and null is returned.
        BaseViewHolder holder = null;
        if (viewType == 311) {
            // Type 311 always yields the single cached subscription holder, not a new one.
            holder = getOrCreateContentHolder(imageManager, parent);

        } else if (viewType == 312) {
            holder = new VideoEmojiHolder(imageManager, parent);

        } else if (viewType == 321) { // 广告
            // Types 321, 323 and 324 all use the AdHolder wrapper and differ only in the delegate
            // they wrap.
            holder = new AdHolder(imageManager, parent, createSingleImageDelegate(imageManager, parent));

        } else if (viewType == 323) { // 广告
            holder = new AdHolder(imageManager, parent, createTextImageDelegate(imageManager, parent));

        } else if (viewType == 324) { // 广告
            holder = new AdHolder(imageManager, parent, createGifImageDelegate(imageManager, parent));

        } else if (viewType == 318) {
            holder = new VideoItemHolder(imageManager, parent, getRelativeHolder());

        } else if (viewType == 319) {
            holder = new VideoCommentSupportHolder(imageManager, parent);

        } else if (viewType == 320) {
            // Each type 320 creation replaces the stored recommend holder. The listener captures
            // this call's imageManager and parent.
            recommendHolder = new ReaderListRecommendHolder(imageManager, parent, null);
            recommendHolder.setListener(new HolderItem() {
                @Override
                public void recycle() {
                    // Fetches the shared content holder, creating it with this parent if no 311
                    // row was built yet. It then hides view hp and reveals view azz with an
                    // animation.
                    final VideoSubscriptionHolder contentHolder = getOrCreateContentHolder(imageManager, parent);
                    contentHolder.findChildView(R.id.hp).setVisibility(View.GONE);

                    Animation showAnim = AnimationUtils.loadAnimation(BaseApplication.getInstance().getBaseContext(), R.anim.m);
                    showAnim.setInterpolator(new AccelerateInterpolator());
                    showAnim.setDuration(680);
                    View subLine = contentHolder.findChildView(R.id.azz);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subLine.getLayoutParams();
                    subLine.setVisibility(View.VISIBLE);
                    // The height is 8dp and the top margin is its negative, which shifts the line
                    // up by its full height before the animation plays. At 3 px per dp that is a
                    // height of 24 and a margin of -24.
                    linearParams.height = (int) DisplayUtils.dpToPx(8);
                    linearParams.topMargin = -linearParams.height;
                    subLine.setLayoutParams(linearParams);
                    subLine.startAnimation(showAnim);
                }

                @Override
                public String getName() {
                    // With no data listener the name falls back to an empty string.
                    return dataListener != null ? dataListener.getVideoTitle() : "";
                }
            });

            holder = recommendHolder;
        }
        return holder;
    }

    @NonNull
    private AdDelegate createTextImageDelegate(ImageManager imageManager, ViewGroup parent) {
        // This lazy check is repeated in each delegate factory so that whichever ad type appears
        // first creates the shared converter.
        if (holderCache == null) {
            holderCache = new AdItemConverter();
        }
        AdTextImageHolder holder = new AdTextImageHolder(imageManager, parent, holderCache);
        // Every delegate reports feedback to the listener given to the constructor.
        holder.setAdFeedbackListener(holderListener);
        return holder;
    }

    @NonNull
    private AdDelegate createGifImageDelegate(ImageManager imageManager, ViewGroup parent) {
        if (holderCache == null) {
            holderCache = new AdItemConverter();
        }
        AdGifImageHolder holder = new AdGifImageHolder(imageManager, parent, holderCache);
        holder.setAdFeedbackListener(holderListener);
        return holder;
    }

    @NonNull
    private AdDelegate createSingleImageDelegate(ImageManager imageManager, ViewGroup parent) {
        if (holderCache == null) {
            holderCache = new AdItemConverter();
        }
        AdSingleImageHolder delegate = new AdSingleImageHolder(imageManager, parent, holderCache);
        delegate.setAdFeedbackListener(holderListener);
        return delegate;
    }

    private VideoInfoAdapter getRelativeHolder() {
        if (relativeHolder == null) {
            relativeHolder = new VideoInfoAdapter();
        }
        return relativeHolder;
    }

    @NonNull
    private VideoSubscriptionHolder getOrCreateContentHolder(ImageManager imageManager, ViewGroup parent) {
        if (contentHolder == null) {
            contentHolder = new VideoSubscriptionHolder(imageManager, parent);
        }
        return contentHolder;
    }

    public SubscriptionContainer getSubscriptionContainer() {
        // Stays null until a type 311 holder has been created.
        if (contentHolder == null) {
            return null;
        }
        return contentHolder.getSubscriptionContainer();
    }

    public VideoSubscriptionHolder getContentHolder() {
        return contentHolder;
    }

    @Override
    public Map<Integer, List<NRBaseCommentBean>> getGroupedComments() {
        // Reading the comments marks a comment request, so later ad updates rebuild with comments.
        // The fragment's saveState clears the flag right after this call through
        // setBottomAdEnabled(false). The result is null if the use case never succeeded.
        hasCommentRequest = true;
        return commentDataMap;
    }

    private void notifyDataChanged(boolean withComment) {
        // buildContentItems returns an int strategy that is forwarded unchanged to setPlayState.
        // Without a listener it is still computed, then dropped.
        int itemDisplayStrategy = dataUseCase.buildContentItems(isRefreshing);

        if (dataListener != null) {
            dataListener.setPlayState(itemDisplayStrategy, withComment);
        }
    }

    public boolean hasRelativeSubs() {
        // True only when the use case, its request values and a non-empty relative subs list all
        // exist. setRelativeSubs stores a list only when it is non-empty.
        return DataUtils.isNotNull(dataUseCase) && DataUtils.isNotNull(dataUseCase.getRequestValues()) && DataUtils.isNotEmpty(((VideoDetailContentHolderDataUseCase.RequestValues) dataUseCase.getRequestValues()).getRelativeSubsList());
    }

}
