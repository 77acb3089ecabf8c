/*
 * Binds an ad list bean into the shared video item layout from BaseVideoHolder, filling cover,
 * author row, title, a fixed download label, a detail-text bottom bar, comment and support counts
 * and share buttons. Behaviour branches on the bean's normal style: 10 attaches an image-load
 * listener to the cover, 18 shows a tappable icon that loads the ad's gif with Glide and is reset
 * on detach, and 13 shows an extra av9 view and forwards single taps. Events reach the item
 * listener through onItemChildClick with numeric codes; the gif path sends the summed frame delay
 * and the cover path sends the ad's show time.
 */
package com.netease.nr.biz.video.holder;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.segment.SegmentVoteHelper;
import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.video.list.main.view.widget.MilkVideoSupportView;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.support.utils.date.StringUtils;

/**
 * 视频广告 item
 */
public class AdVideoHolder extends BaseVideoHolder {

    /**
     * One listener instance is reused across rebinds; loadCover attaches it only for style 10, so
     * a cover load success reports the show time with code 1015.
     */
    private ImageLoadListener loadListener = new ImageLoadListener();

    public AdVideoHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent);
    }

    @Override
    public void setData(IListBean iListBean) {
        // The base call stores the bean first, so getAdBean and the style checks used later in
        // this bind already see the new item; it also clears the bs1 image.
        super.setData(iListBean);

        if (iListBean instanceof AdItemBean) {
            AdItemBean adItemBean =  (AdItemBean) iListBean;
            bindAdBody(adItemBean);
            bindAuthor(adItemBean.getAvatar(), adItemBean.getSource());
            showTitle(adItemBean.getTitle());
            bindDownloadButton(adItemBean);
            bindActions(adItemBean);

            // Visibility is set both ways on every bind because holders are recycled; only style
            // 13 shows av9.
            ViewUtils.setVisibility(findChildView(R.id.av9), adItemBean.getNormalStyle() == 13 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the cover and prefetches the first frame, then sets the a1p gif container: shown for
     * style 18 through showGifEntry, hidden otherwise so a recycled holder does not keep it.
     */
    private void bindAdBody(AdItemBean bean) {
        if (bean == null) {
            return;
        }

        loadCover(bean.getImgUrl());
        loadFirstFrame();

        if (bean.getNormalStyle() == 18) {
            showGifEntry();
        } else {
            findChildView(R.id.a1p).setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadCover(String cover) {
        // For style 10 the listener is set before the base starts the load, so the success
        // callback reaches ImageLoadListener.
        if (isImageStyle()) {
            NTESImageView2 imgListCover = (NTESImageView2) findChildView(R.id.brn);
            imgListCover.setOnLoadListener(loadListener);
        }
        super.loadCover(cover);
    }

    /**
     * Puts the gif area in its idle state: container and play icon visible, gif view hidden; a tap
     * on the icon goes through onClick to playGif.
     */
    private void showGifEntry() {
        ViewUtils.show((FrameLayout) findChildView(R.id.a1p));
        ViewUtils.hide((NTESImageView2) findChildView(R.id.a1o));

        NTESImageView2 icon = (NTESImageView2) findChildView(R.id.a1q);
        ViewUtils.show(icon);
        CommonManager.getInstance().getDeviceManager().setDrawable(icon, R.drawable.aml);
        ViewUtils.setClickListener(icon, this);
    }

    /**
     * Called when the pager settles on this ad page: the closeable gif style starts its gif.
     */
    public void onAdVisible() {
        playGif();
    }

    public void playGif() {
        // Does nothing without a bound ad, or when the play icon is already GONE, which is the
        // state after a gif has loaded; resetGifViews shows the icon again and so re-enables
        // playback.
        if (getAdBean() != null) {
            final AdItemBean bean = getAdBean();
            final NTESImageView2 view = (NTESImageView2) findChildView(R.id.a1o);
            final ImageView icon = (ImageView) findChildView(R.id.a1q);
            if (icon.getVisibility() == View.GONE) {
                return;
            }

            view.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE keeps the original gif bytes on disk, so a replay after a
            // reset can reuse the cached source.
            Glide.with(getContext()).load(bean.getGifUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(view) {

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // Each load start, including a replay after a reset, sends a play-start
                    // exposure for this ad.
                    AdHelper.exposePlayStartAgain(bean);
                }

                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                        com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    // The play icon is hidden only once the drawable is ready, so it stays visible
                    // and tappable while the gif loads.
                    icon.setVisibility(View.GONE);

                    com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                    com.bumptech.glide.gifdecoder.GifDecoder gifDecoder = gifDrawable.getDecoder();
                    // Playback length is the sum of every frame delay in milliseconds; for example
                    // 20 frames at 50 ms each give 1000.
                    long duration = 0;
                    for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                        duration += gifDecoder.getDelay(i);
                    }
                    if (getItemListener() != null) {
                        // The listener receives the duration with code 1022 in place of the bean.
                        getItemListener().onItemChildClick(AdVideoHolder.this, duration, 1022);
                    }
                }
            });

        }
    }


    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // For style 18 the gif views return to the idle state on detach, so a reattached item
        // shows the play icon, not the last gif; the base call has already stopped the double-tap
        // animation.
        if (isCloseableStyle()) {
            resetGifViews();
        }
    }

    /**
     * Undoes a finished playGif: icon and container visible, gif view hidden; showing a1q again is
     * what lets playGif run on the next tap.
     */
    private void resetGifViews() {
        ViewUtils.show(findChildView(R.id.a1q));
        ViewUtils.show(findChildView(R.id.a1p));
        ViewUtils.hide(findChildView(R.id.a1o));
    }

    /**
     * The label text, color and background are fixed resources; nothing from the bean is used
     * beyond the null check.
     */
    private void bindDownloadButton(AdItemBean bean) {
        if (bean == null) {
            return;
        }
        MyTextView btnDownload = (MyTextView) findChildView(R.id.bds);
        ViewUtils.show(btnDownload);
        ViewUtils.setStringIfChanged(btnDownload, CoreContext.getContext().getString(R.string.m2));
        CommonManager.getInstance().getDeviceManager().setTextColor(btnDownload, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setDrawable((View) btnDownload, R.drawable.d8);
    }

    private void bindActions(AdItemBean bean) {
        MyTextView tvBottomBar = (MyTextView) findChildView(R.id.sq);
        ViewUtils.show(tvBottomBar);
        ViewUtils.setClickListener(tvBottomBar, this);
        ViewUtils.setStringIfChanged(tvBottomBar, AdHelper.getDetailText(bean));

        int commentCount = AdHelper.getCommentsNum2(bean);
        // A negative comment count hides the b81 group; the formatted count is still written to o7
        // either way.
        ViewUtils.setVisibility(findChildView(R.id.b81), commentCount >= 0 ? View.VISIBLE : View.GONE);
        ViewUtils.setStringIfChanged((TextView) findChildView(R.id.o7), StringUtils.formatCountString(getContext(), String.valueOf(commentCount)));
        ViewUtils.setClickListener(findChildView(R.id.b81), this);

        // 是否支持点赞
        boolean supportable = AdHelper.getSupportNum2(bean) >= 0;
        // Same rule as comments: bcf shows only for a support count of zero or more, the same test
        // canDoubleTap uses.
        ViewUtils.setVisibility(findChildView(R.id.bcf), supportable ? View.VISIBLE : View.GONE);
        MilkVideoSupportView supportView = (MilkVideoSupportView) findChildView(R.id.o9);
        supportView.setData(new VideoSupportInfo().bindAdItem(bean));
        supportView.setSupportAction(new MilkSupportView.SupportListener() {
            @Override
            public boolean onSupport(MilkSupportView mvcview, SupportItem item) {
                // The item is marked supported and its count raised by one before the call, and
                // the listener returns whatever updateVoteStatus reports for the post id.
                item.setSupported(true);
                item.setSupportNum(item.getSupportNum() + 1);

                return SegmentVoteHelper.updateVoteStatus(item.getPostId(), true);
            }
        });

        bindShareButtons();
    }

    /**
     * Each style check reads the bound bean at call time and is false when the data is not an
     * AdItemBean.
     */
    private boolean isImageStyle() {
        return getAdBean() != null && getAdBean().getNormalStyle() == 10;
    }

    private boolean isCloseableStyle() {
        return getAdBean() != null && getAdBean().getNormalStyle() == 18;
    }

    private boolean isSpecialStyle() {
        return getAdBean() != null && getAdBean().getNormalStyle() == 13;
    }

    /**
     * Returns null when the bound data is not an ad, so callers must check before using the
     * result.
     */
    private AdItemBean getAdBean() {
        if (getData() instanceof AdItemBean) {
            return (AdItemBean) getData();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base handles the share ids first; this switch adds the ad-specific ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.a1q:
                playGif();
                break;
            // The bottom bar, avatar, source text and title all open the ad's landing action.
            case R.id.sq:
                AdItemBean bean = getAdBean();
                AdHelper.doLandingAction3(getContext(), bean);
                break;
            case R.id.a9g:
            case R.id.bmq:
            case R.id.boy:
                AdHelper.doLandingAction3(getContext(), getAdBean());
                break;
            // The comment group forwards the data with code 1024, the same code VideoHolder uses
            // for its comment views.
            case R.id.b81:
                if (getItemListener() != null) {
                    getItemListener().onItemChildClick(this, getData(), 1024);
                }
                break;
        }
    }

    @Override
    public int getBottomOffset() {
        // ScrollItem bottom offset for ads; the top offset of 9 comes from the base and
        // VideoHolder returns 8 here.
        return 9;
    }

    @Override
    protected boolean canDoubleTap() {
        // Double tap only likes when the ad has a support count of zero or more, matching when bcf
        // is shown.
        return AdHelper.getSupportNum2(getAdBean()) >= 0;
    }

    @Override
    protected void onSingleTap(MotionEvent e) {
        // Style 18 replays the gif, style 13 forwards the tap with code 1027, and other styles
        // ignore single taps.
        if (isCloseableStyle()) {
            playGif();
        } else if (isSpecialStyle()) {
            getItemListener().onItemChildClick(this, getData(), 1027);
        }
    }

    /**
     * Only success acts: it sends the ad's show time with code 1015 when both a listener and an ad
     * bean are present.
     */
    private class ImageLoadListener implements NTESImageView2.OnLoadListener {
        @Override
        public void onLoadSuccess2() {
            if (getItemListener() != null && getAdBean() != null) {
                getItemListener().onItemChildClick(AdVideoHolder.this, getAdBean().getShowTime(), 1015);
            }
        }

        @Override
        public void onLoadStarted2() {

        }

        @Override
        public void onLoadFailure() {

        }
    }
}
