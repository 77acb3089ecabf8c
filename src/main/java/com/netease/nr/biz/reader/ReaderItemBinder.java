/*
 * Static helpers that fill the views of reader-feed list items from a data item and handle taps on
 * them: header and top info, single and multiple images, video covers and cards, the motif row and
 * card, support and reply counts, image preview, question detail navigation and exposure tracking.
 * Most public binders take a holder, a data item and an ItemFieldProvider, return early on null
 * input, look views up by resource id on the holder, set their content and theme them through
 * CommonManager's theme settings. The class holds no fields, so all state lives in the views and
 * beans passed in. Some binders share views: bindMotif hides the card container that bindMotifCard
 * shows and the reverse, and updateHotCommentVisibility also sets the view both of them toggle, so
 * the last call made decides what is shown. bindImage sizes the view through bindRatioImage before
 * it loads the picture with either the two-stage gif loader or a plain load.
 */
package com.netease.nr.biz.reader;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.BaseNewsItemHolder;
import com.netease.newsreader.newarch.base.holder.MultiImageProvider;
import com.netease.newsreader.newarch.base.holder.RecommendVideoHolder;
import com.netease.newsreader.newarch.base.holder.VideoRecomHolder;
import com.netease.newsreader.newarch.base.holder.VideoHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.SingleImageHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.pic.preview.entity.PicPreviewData;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.ImageLayoutUtils;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.account.ReaderTopInfoContainer;
import com.netease.nr.biz.reader.common.widgets.support.SupportBean;
import com.netease.nr.biz.reader.common.widgets.support.SupportView;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.holder.ReaderRecommendVideoHolder;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.nr.biz.video.PlayCountUtils;

import java.util.ArrayList;
import java.util.List;

public class ReaderItemBinder {

    /**
     * Binds the top info row with a fixed auth colour and follow auto-disappear switched on, then
     * binds the body text through ListItemBinder.bindFoldText; folding is enabled only when the
     * skip type is "longtext_answer".
     */
    public static void bindHeader(BaseNewsItemHolder baseNewsHolder, NewsItemBean bean) {
        // A missing holder or context returns before any view is looked up.
        if (baseNewsHolder == null || baseNewsHolder.getContext2() == null) {
            return;
        }

        View top = baseNewsHolder.getView(R.id.xl);
        ReaderTopInfoContainer readerTopInfoContainer = (ReaderTopInfoContainer) baseNewsHolder.getView(R.id.axu);
        // The holder is passed as the LifecycleOwner that the top info builder is built against,
        // and its data position is passed as the list position.
        bindTopInfo(baseNewsHolder, top, readerTopInfoContainer, bean, baseNewsHolder.getFieldProvider(), R.color.t7, baseNewsHolder.getDataPosition(), true);

        boolean supportFold = "longtext_answer".equals(bean.getSkipType());
        ListItemBinder.bindFoldText((TextView) baseNewsHolder.getView(R.id.h7), bean, baseNewsHolder.getFieldProvider(), false, supportFold);
    }

    /**
     * Acts only on NewsItemBean items; any other item type, or a null container, returns and
     * leaves both views as they were instead of hiding them. The row is shown when there is real
     * reader info or motif info, and both views are hidden otherwise.
     */
    public static <T> void bindTopInfo(LifecycleOwner lifecycleOwner, View view, ReaderTopInfoContainer readerTopInfoContainer, T dataItem, ItemFieldProvider<T> provider, @ColorRes int authBgColor, int pos, boolean followAutoDisappear) {
        if (readerTopInfoContainer == null || !(dataItem instanceof NewsItemBean)) {
            return;
        }
        // The option menu is hidden on every call that passes the guard, in both the shown and the
        // hidden branch.
        ViewUtils.hide(readerTopInfoContainer.getOptionMenu());
        NewsItemBean bean = (NewsItemBean) dataItem;

        // Reader info counts as present when the recommend info has a read agent carrying either a
        // non-empty user id or a dy user info with a non-empty tid; for example, an agent with an
        // empty user id but tid "42" qualifies.
        boolean isNeedShowRealReaderInfo = bean.getRecommendInfo() != null
                && bean.getRecommendInfo().getReadAgent() != null
                && (!TextUtils.isEmpty(bean.getRecommendInfo().getReadAgent().getUserId())
                || (bean.getRecommendInfo().getReadAgent().getDyUserInfo() != null
                && !TextUtils.isEmpty(bean.getRecommendInfo().getReadAgent().getDyUserInfo().getTid())));
        // Motif info needs all three checks: an interest show style, a valid motif, and a valid
        // motif id.
        boolean isNeedShowMotifInfo = ShowStyleUtils.isInterestStyle(bean.getShowStyle())
                && CollectionUtils.isValid(bean.getMotif())
                && CollectionUtils.isValid(bean.getMotif().getId());
        if (!isNeedShowRealReaderInfo && !isNeedShowMotifInfo) {
            ViewUtils.hide(view);
            ViewUtils.hide(readerTopInfoContainer);
        } else {
            ViewUtils.show(view);
            ViewUtils.show(readerTopInfoContainer);
            // The builder is configured with this item, provider and container and built against
            // the lifecycle owner; what build returns is not kept.
            new ReaderTopInfoContainer.Builder().setNewsItem(bean)
                    .setDataProvider(provider)
                    .setContainer(readerTopInfoContainer)
                    .setAuthBgColor2(authBgColor)
                    .setListPosition(pos)
                    .setFollowAutoDisappear2(followAutoDisappear)
                    .build(lifecycleOwner);
        }
    }

    /**
     * Binds only the first image the provider returns. The image view is reset before any early
     * return, so an item with no usable image leaves the view in its reset state instead of
     * showing the previous item's picture.
     */
    public static <T> void bindImage(final BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (holder == null || holder.getContext2() == null || dataItem == null || provider == null) {
            return;
        }

        final RatioByWidthImageView imageView = (RatioByWidthImageView) holder.getView(R.id.b8r);
        ViewUtils.resetView(imageView);

        Object images = provider.getImages(dataItem);
        // The provider returns a plain Object, so anything that is not a List ends the binding
        // here.
        if (!(images instanceof List)) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<NewsItemBean.ImagesBean> beans = (List<NewsItemBean.ImagesBean>) images ;
        if (CollectionUtils.isEmpty(beans)) {
            return;
        }
        // Later entries are ignored, and a null first entry ends the binding even if other entries
        // exist.
        NewsItemBean.ImagesBean imageBean = beans.get(0);
        if (imageBean == null) {
            return;
        }
        final String url = imageBean.getUrl();
        final int width = imageBean.getWidth();
        final int height = imageBean.getHeight();

        // Sizing runs before the load so the new layout params apply to this item's dimensions; a
        // height of zero or less leaves the current size unchanged.
        bindRatioImage(imageView, width, height);
        final TextView gifIcon = (TextView) holder.getView(R.id.bh2);

        // The label starts hidden on every bind and is made visible only in the gif case or the
        // long-image case below, so a recycled holder does not keep a stale label.
        gifIcon.setVisibility(View.GONE);
        CommonManager.getInstance().getThemeSettings().applyColor(gifIcon, R.color.sv);
        // Gif URLs go through the two-stage loader, which shows a sized static frame first; the
        // "GIF" label stays until the full image loads.
        if (ImageLayoutUtils.isGif(url)) {
            //gif图片
            loadGifImage(holder, imageView, url, gifIcon, width, height);
            gifIcon.setText("GIF");
            gifIcon.setVisibility(View.VISIBLE);
        } else {
            // Non-gif images are loaded once through the holder's image loader.
            imageView.loadImage(holder.getImageLoader(), url);
            //长图显示提示
            if (ImageLayoutUtils.isLongImage(width, height)) {
                gifIcon.setText("");
                gifIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts the beans and shows the view only when the conversion yields at least one item.
     * Null or empty input returns before visibility is touched, so the view keeps whatever
     * visibility it had.
     */
    public static void bindMultiImage(ImageManager manager, List<NewsItemBean.ImagesBean> imagesBeans, MultiImageView imageView) {
        if (manager == null || CollectionUtils.isEmpty(imagesBeans) || imageView == null) {
            return;
        }

        List<ImageData> items = toImageDataList(imagesBeans);
        // A list that holds only null entries converts to an empty list, which hides the view and
        // skips binding.
        ViewUtils.setVisibility(imageView, !DataUtils.isNotEmpty(items)?View.GONE:View.VISIBLE);

        if (!DataUtils.isNotEmpty(items)) {
            return;
        }

        imageView.bindImages(manager, items);
    }

    /**
     * Returns null instead of an empty list for null or empty input. Null entries are skipped,
     * each remaining entry keeps its URL, and a tip is attached for gifs or for ratio types 2 and
     * 3.
     */
    public static List<ImageData> toImageDataList(List<NewsItemBean.ImagesBean> beans) {

        if (!DataUtils.isNotEmpty(beans)) {
            return null;
        }

        List<ImageData> items = new ArrayList<>();
        //gif显示，长图显示
        for (NewsItemBean.ImagesBean bean : beans) {
            if (bean == null) {
                continue;
            }

            ImageData item = new ImageData();
            item.setUrl(bean.getUrl());

            int ratioType = ImageLayoutUtils.getRatioType(bean.getWidth(), bean.getHeight());
            // The gif check comes first, so a gif with ratio type 2 or 3 gets the "GIF" tip and
            // not the other one.
            if (ImageLayoutUtils.isGif(bean.getUrl())) {
                item.setTips("GIF");
            } else if (ratioType == 2 || ratioType == 3) {
                item.setTips("");
            }

            items.add(item);
        }

        return items;
    }

    /**
     * Loads the cover from provider.getVideo, sets the duration label and themes the bottom icon.
     * It differs from bindVideoItem in reading getVideo rather than getVideoInfo; anything that is
     * not a BaseVideoBean leaves the views untouched.
     */
    public static <T> void bindVideoCover(BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (holder == null || holder.getContext2() == null || dataItem == null || provider == null) {
            return;
        }

        Object video = provider.getVideo(dataItem);
        if (!(video instanceof BaseVideoBean)) {
            return;
        }

        NTESImageView2 image = (NTESImageView2) holder.getView(R.id.brn);
        BaseVideoBean videoBean = (BaseVideoBean) video;
        image.loadImage(videoBean.getCover());

        ImageView bottomIcon = (ImageView) holder.getView(R.id.bs3);

        TextView label = (TextView) holder.getView(R.id.bgr);
        bindLength(label, videoBean);

        CommonManager.getInstance().getThemeSettings().applyDrawable(bottomIcon, R.drawable.amr);
    }

    /**
     * Fills a fuller video card: cover, duration, source text, a link label shown only when the
     * source text is non-empty, title at 16sp, play count, and a background that depends on the
     * holder type.
     */
    public static <T> void bindVideoItem(BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (holder == null || holder.getContext2() == null || dataItem == null || provider == null) {
            return;
        }

        Object video = provider.getVideoInfo(dataItem);
        if (!(video instanceof BaseVideoBean)) {
            return;
        }

        NTESImageView2 image = (NTESImageView2) holder.getView(R.id.brn);
        BaseVideoBean videoBean = (BaseVideoBean) video;
        image.loadImage(videoBean.getCover());

        ImageView bottomIcon = (ImageView) holder.getView(R.id.bs3);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.b03);

        TextView labelGame = (TextView) holder.getView(R.id.bgr);
        bindLength(labelGame, videoBean);
        TextView labelFrom = (TextView) holder.getView(R.id.avp);
        String subscribeUrl = provider.getSourceText(dataItem);
        labelFrom.setText(subscribeUrl);
        boolean isSingleStyle = holder instanceof BaseShowStyleHolder && ((BaseShowStyleHolder) holder).isSingleStyle();
        // Single-style show-style holders get a different colour for the source text than other
        // holders.
        CommonManager.getInstance().getThemeSettings().applyColor(labelFrom, isSingleStyle?R.color.w5:R.color.l1);
        TextView linkOperate = (TextView) holder.getView(R.id.avo);
        ViewUtils.setVisibleIf(linkOperate, !TextUtils.isEmpty(subscribeUrl));
        CommonManager.getInstance().getThemeSettings().applyColor(linkOperate, R.color.t5);
        // Caps the source label's width so the link label beside it keeps room on the row.
        alignTextMaxWidth(layout, labelFrom, linkOperate, holder.getContext2());
        // The title view is looked up by the support library's title id, not an app id.
        TextView labelTitle = (TextView) holder.getView(android.support.v4.R.id.title);
        labelTitle.setText(videoBean.getTitle());
        labelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        CommonManager.getInstance().getThemeSettings().applyColor(labelTitle, R.color.nu);

        bindPlayCount(holder, videoBean);

        CommonManager.getInstance().getThemeSettings().applyDrawable(bottomIcon, R.drawable.amr);
        // ReaderRecommendVideoHolder gets a colour background; every other holder gets the
        // drawable.
        if (holder instanceof ReaderRecommendVideoHolder) {
            CommonManager.getInstance().getThemeSettings().applyDrawable(layout, R.color.l0);
        } else {
            CommonManager.getInstance().getThemeSettings().applyDrawable(layout, R.drawable.fi);
        }
    }

    /**
     * Max width = screen width minus (scaledDensity × the count label's text size, rounded by
     * adding 0.5 and truncating) minus the count label's left margin minus the parent's horizontal
     * padding. For example, width 1080, scaledDensity 3 and text size 36 give 108.5, which becomes
     * 108; with margin 10 and paddings 20 and 20 the result is 1080 − 108 − 10 − 20 − 20 = 922.
     * The count label's layout params must be LinearLayout params or the cast throws.
     */
    private static void alignTextMaxWidth(LinearLayout parent, TextView alignText, TextView countText, Context context) {
        if (alignText == null || countText == null || parent == null) {
            return;
        }

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) countText.getLayoutParams();
        alignText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels
                - (int) (context.getResources().getDisplayMetrics().scaledDensity * countText.getTextSize() + 0.5f)
                - param.leftMargin
                - parent.getPaddingLeft()
                - parent.getPaddingRight());
    }

    /**
     * Hides the label when the parsed count is zero or less, or when the formatter returns an
     * empty string; otherwise it shows the formatted count inside a string resource.
     */
    private static void bindPlayCount(BaseViewHolder holder,BaseVideoBean video) {
        TextView labelCount = (TextView) holder.getView(R.id.at6); // 播放计数
        if (labelCount == null || video == null) {
            return;
        }
        long count = DataUtils.parseLong(video.getPlayCount());
        if (count<= 0) {
            ViewUtils.hide(labelCount);
        } else {
            // The formatter gets the raw play count string, not the parsed long, which is used
            // only for the zero check.
            String countViewStr = PlayCountUtils.formatPlayCount(video.getPlayCount());
            if (TextUtils.isEmpty(countViewStr)) {
                ViewUtils.hide(labelCount);
            } else {
                labelCount.setText(BaseApplication.getInstance().getString(R.string.a3q, countViewStr));
                ViewUtils.show(labelCount);
                CommonManager.getInstance().getThemeSettings().applyColor(labelCount, R.color.sv);
            }
        }
    }

    /**
     * 显示视频时长
     */
    private static void bindLength(TextView label, BaseVideoBean video) {
        if (label == null || video == null) {
            return;
        }

        String length = VideoUtils.formatDuration(video.getLength());
        if (!TextUtils.isEmpty(length)) {
            label.setText(length);
        } else {
            label.setText("");
        }
        CommonManager.getInstance().getThemeSettings().applyColor(label, R.color.sv);
    }

    /**
     * 设置图片尺寸
     *
     * @param imageView 图片控件
     * @param itemWidth 图片宽度
     * @param itemHeight 图片高度
     */
    private static void bindRatioImage(RatioByWidthImageView imageView, int itemWidth, int itemHeight) {
        if (itemHeight <= 0) {
            return;
        }

        int ratioType = ImageLayoutUtils.getRatioType(itemWidth, itemHeight);
        if (ratioType == 0) {
            applyImageSize(imageView, itemWidth, itemHeight);
        } else {
            applyFixedSize(imageView, ratioType);
        }
    }

    /**
     * Both dimensions must be positive. Small images, below both limits, are scaled up: with a max
     * of 600×400, a 300×200 image becomes 600×400 and a 100×300 image becomes 133×400
     * (400*100/300). Larger images are placed by comparing their ratio with maxWidth/maxHeight
     * (1.5): 1200×300 (ratio 4) becomes 600×100 (400/4), and 300×900 (ratio 0.333) becomes 200×400
     * (600×0.333). New RelativeLayout params replace the old ones, dropping any margins or rules
     * they carried.
     */
    private static void applyImageSize(RatioByWidthImageView imageView, int itemWidth, int itemHeight) {
        if (itemHeight <= 0 || itemWidth <= 0) {
            return;
        }

        float ratio = (float) itemWidth / itemHeight;
        final float maxHeight = imageView.getContext().getResources().getDimension(R.dimen.dl);
        final float maxWidth = imageView.getContext().getResources().getDimension(R.dimen.dm);

        if (itemWidth < maxWidth && itemHeight < maxHeight) {
            if (itemWidth >= itemHeight) {
                imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) maxWidth, (int) (maxWidth * itemHeight / itemWidth)));
            } else {
                imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) (maxHeight * itemWidth / itemHeight), (int) maxHeight));
            }
            // The image's own width-to-height ratio is passed to the view in both branches, even
            // though the box was chosen from the limits.
            imageView.setWHRatio(ratio, true);
            return;
        }

        float maxImageRatio = maxWidth / maxHeight;
        if (ratio >= maxImageRatio) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) maxWidth, (int) (maxHeight / ratio)));
        } else {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) (maxWidth * ratio), (int) maxHeight));
        }
        imageView.setWHRatio(ratio, true);
    }

    /**
     * Ratio type 2 gets a landscape box (long side as width); any other value gets a portrait box.
     * The ratio set is the box's ratio, not the image's, so every image of one type ends up the
     * same size.
     */
    private static void applyFixedSize(RatioByWidthImageView imageView, int ratioType) {
        float maxShortSideLength = imageView.getContext().getResources().getDimension(R.dimen.dk);
        float maxLongSideLength = imageView.getContext().getResources().getDimension(R.dimen.dj);

        if (ratioType == 2) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) maxLongSideLength, (int) maxShortSideLength));
            imageView.setWHRatio(maxLongSideLength / maxShortSideLength, true);
        } else {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) maxShortSideLength, (int) maxLongSideLength));
            imageView.setWHRatio(maxShortSideLength / maxLongSideLength, true);
        }
    }


    /**
     * 加载gif图片。先加载静态图，网络条件允许时再加载原图，加载成功后隐藏gif图标
     *
     * @param holder    holder
     * @param imageView ImageView
     * @param url       图片地址
     */
    private static void loadGifImage(final BaseViewHolder holder, final RatioByWidthImageView imageView, final String url, final TextView tipView,
                                     final int width, final int height) {
        imageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {

            @Override
            public void onLoadSuccess2() {
                // Posting defers the second load until the current load callback has returned.
                imageView.post(new Runnable() {

                    @Override
                    public void run() {
                        // With no network the static frame stays and the label stays visible.
                        if (NetworkUtils2.isNetworkAvailable(BaseApplication.getInstance())) {
                            // The listener must be replaced before the second display; otherwise
                            // its success would fire the first listener again and start another
                            // load.
                            imageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {

                                @Override
                                public void onLoadSuccess2() {
                                    tipView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadFailure() {

                                }

                                @Override
                                public void onLoadStarted2() {

                                }
                            });
                            imageView.buildOption(holder.getImageLoader(), url, true).strategy(LoaderStrategy.MEMORY_DISK_NET).display((imageView));
                        }
                    }
                });
            }

            @Override
            public void onLoadFailure() {
            }

            @Override
            public void onLoadStarted2() {
            }
        });
        imageView.loadImage(holder.getImageLoader(), ImageUrlUtils.buildSizedUrl(url, width, height));
    }

    /**
     * 加载领域
     */
    public static <T> void bindMotif(BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (holder == null || !CollectionUtils.isValid(dataItem) || provider == null) {
            return;
        }

        final TextView motifName = (TextView) holder.getView(R.id.aj0);
        final ViewGroup motifLayout = (ViewGroup) holder.getView(R.id.aiw);
        final ImageView motifIcon = (ImageView) holder.getView(R.id.aj2);
        // The card is hidden before the view-null check, so it ends up hidden even when the row
        // views are missing.
        ViewUtils.hide(holder.getView(R.id.sx));

        if (motifName == null || motifIcon == null || motifLayout == null) {
            return;
        }

        ViewUtils.show(motifLayout);
        ViewUtils.resetView(motifName);
        ViewUtils.resetView(motifIcon);

        Object motifInfo = provider.getMotifInfo(dataItem);
        if (!(motifInfo instanceof NewsItemBean.MotifInfo)) {
            ViewUtils.hide(motifLayout);
            ViewUtils.hide(holder.getView(R.id.aj1));
            return;
        }

        NewsItemBean.MotifInfo motifInfoBean = (NewsItemBean.MotifInfo) motifInfo;
        if (!CollectionUtils.isValid(motifInfoBean.getName())) {
            ViewUtils.hide(motifLayout);
            ViewUtils.hide(holder.getView(R.id.aj1));
            return;
        }

        boolean isInterest = ShowStyleUtils.isInterestStyle(provider.getShowStyle(dataItem)) ;
        // This condition matches the one in updateHotCommentVisibility; changing one without the
        // other makes the two disagree about the same view.
        boolean hideClickable = isInterest && CollectionUtils.isValid(provider.getRecommendInfo(dataItem)) ;
        if (hideClickable) {
            ViewUtils.hide(motifLayout);
            ViewUtils.hide(holder.getView(R.id.aj1));
            return;
        }

        motifLayout.setVisibility(View.VISIBLE);
        // This view is hidden only on the path where the row is shown.
        ViewUtils.hide(holder.getView(R.id.ajm));
        CommonManager.getInstance().getThemeSettings().applyDrawable(motifIcon, R.drawable.aqb);
        ViewUtils.show(holder.getView(R.id.aj1));
        motifName.setText(motifInfoBean.getName());

        CommonManager.getInstance().getThemeSettings().applyColor(motifName, R.color.sn);
        CommonManager.getInstance().getThemeSettings().applyColor(holder.getView(R.id.aj1), R.color.uv);
        CommonManager.getInstance().getThemeSettings().applyDrawable(holder.getView(R.id.aiw), R.drawable.fg);
    }

    /**
     * 加载领域,card部分
     */
    public static <T> void bindMotifCard(BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (holder == null || !CollectionUtils.isValid(dataItem) || provider == null) {
            return;
        }

        ViewGroup motifCard = (ViewGroup) holder.getView(R.id.sx);
        ViewGroup motifVG = (ViewGroup) holder.getView(R.id.aiw);
        View hot = holder.getView(R.id.aj1);

        if (motifCard == null) {
            return;
        }


        ViewUtils.show(motifCard);
        ViewUtils.hide(motifVG);

        Object motifInfo = provider.getMotifInfo(dataItem);
        if (!(motifInfo instanceof NewsItemBean.MotifInfo)) {
            ViewUtils.hide(motifCard);
            ViewUtils.hide(hot);
            return;
        }
        // The view is shown before the icon and name check and hidden again if that check fails.
        ViewUtils.show(hot);


        NewsItemBean.MotifInfo motifInfoBean = (NewsItemBean.MotifInfo) motifInfo;
        if (!CollectionUtils.isValid(motifInfoBean.getIcon()) || !CollectionUtils.isValid(motifInfoBean.getName())) {
            ViewUtils.hide(motifCard);
            ViewUtils.hide(hot);
            return;
        }

        NTESImageView2 miv = (NTESImageView2) motifCard.findViewById(R.id.ajf);
        TextView name = (TextView) motifCard.findViewById(R.id.ajk);
        TextView recommend = (TextView) motifCard.findViewById(R.id.ro);
        // The border width is 0.48dp converted to pixels, while the corner radius of 4 is passed
        // without conversion.
        miv.setBorder(R.color.tj, (int) DisplayUtils.dpToPx(0.48F));
        miv.setNightType(0);
        miv.setRoundRectRadius(4);
        miv.setPlaceholderSrc(R.drawable.acx);
        miv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        miv.loadImage(motifInfoBean.getIcon());
        name.setText(motifInfoBean.getName());
        recommend.setText(motifInfoBean.getFirstCustomText());

        CommonManager.getInstance().getThemeSettings().applyColor(name, R.color.t1);
        CommonManager.getInstance().getThemeSettings().applyColor(recommend,R.color.sn);
        CommonManager.getInstance().getThemeSettings().setCompoundDrawablesWithPadding(recommend, 3, 0, 0, R.drawable.ada, 0);
        CommonManager.getInstance().getThemeSettings().applyColor(hot, R.color.uv);
        CommonManager.getInstance().getThemeSettings().applyDrawable(motifCard, R.drawable.pd);

        if (dataItem instanceof ReaderDetailBean) {
            ReaderDetailBean bean = (ReaderDetailBean) dataItem;
            GalaxyEventSender.trackMotifShow(bean.getRecommendID(), motifInfoBean.getId(), bean.getSkipType());
        }
    }

    /**
     * The view is shown under the same rule bindMotif uses for its visible path, and also whenever
     * a NewsItemBean has valid hot comment info. Since bindMotif and bindMotifCard set the same
     * view, call this after them for its result to stick.
     */
    public static <T> void updateHotCommentVisibility(BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (!CollectionUtils.isValid(dataItem) || holder == null ) {
            return;
        }

        Object motifInfo = provider.getMotifInfo(dataItem);
        boolean showHot = false;

        if (motifInfo instanceof NewsItemBean.MotifInfo) {
            boolean isInterest = ShowStyleUtils.isInterestStyle(provider.getShowStyle(dataItem)) ;
            boolean hideClickable = isInterest && CollectionUtils.isValid(provider.getRecommendInfo(dataItem)) ;
            showHot = CollectionUtils.isValid(((NewsItemBean.MotifInfo) motifInfo).getName()) && !hideClickable;
        }

        // 有热评时始终显示
        if (dataItem instanceof NewsItemBean && CollectionUtils.isValid(((NewsItemBean) dataItem).getHotCommentInfo())) {
            showHot = true;
        }

        if (showHot) {
            ViewUtils.show(holder.getView(R.id.aj1));
            CommonManager.getInstance().getThemeSettings().applyColor(holder.getView(R.id.aj1), R.color.uv);
        } else {
            ViewUtils.hide(holder.getView(R.id.aj1));
        }
    }

    /**
     * Builds a support bean only when recommend info is valid or the item is a long text answer;
     * otherwise the view is left as it was. Long text answers take their count from up times,
     * other items from the praise count.
     */
    public static void bindSupport(BaseViewHolder holder, NewsItemBean itemBean) {
        SupportView supportView = (SupportView) holder.getView(R.id.bcn);
        if (supportView == null) {
            return;
        }
        NewsItemBean.RecommendInfo recommendInfo = itemBean.getRecommendInfo();

        //长文回答单独取点赞数
        boolean bestAnswer = "longtext_answer".equals(itemBean.getSkipType());
        if (CollectionUtils.isValid(recommendInfo) || bestAnswer) {
            SupportBean supportBean = new SupportBean();
            supportBean.setRecommendId(itemBean.getDocid());
            // The long-text-answer source takes priority even when recommend info is also valid.
            int supportNum = bestAnswer?itemBean.getUpTimes():recommendInfo.getPraiseCount();
            supportBean.setSupportNum(supportNum);
            supportBean.setGFrom("");
            supportBean.setGType(itemBean.getSkipType());
            supportBean.setSupportTarget("jiangjiangdongtai");
            new SupportView.Builder()
                    .setView(supportView)
                    .setBean(supportBean)
                    .setCallback(new StatusView.StatusCallback<SupportBean>() {

                        @Override
                        public void onDataUpdated(SupportBean bean, boolean preHasSupport) {
                            // The user task is signed only when the item was supported before this
                            // update and the new support state equals 2.
                            if (preHasSupport && bean.getSupportStats() == 2) {
                                UserRewardCentre.signUserTask("");
                            }
                        }
                    })
                    .build()
                    .setGalaxyFrom("");
        }

    }

    /**
     * Long text answers use the item's reply count, other items use the recommend info's comment
     * count, and the count falls back to 0. A count of zero or less shows a fixed string resource
     * instead of a formatted number.
     */
    public static void bindReplyCount(BaseViewHolder holder, NewsItemBean itemBean, Context context) {
        if (itemBean == null){
            return;
        }
        TextView replyTitleCount = (TextView) holder.getView(R.id.axv);
        ImageView comment = (ImageView) holder.getView(R.id.axw);
        int commentCount = 0;
        if ("longtext_answer".equals(itemBean.getSkipType())) {
            commentCount =itemBean.getReplyCount();
        } else if (itemBean.getRecommendInfo() != null) {
            commentCount = itemBean.getRecommendInfo().getCommentCount();
        }
        replyTitleCount.setText(commentCount > 0 ? StringUtils.formatCountString(context, String.valueOf(commentCount)) :
                holder.getContext2().getString(R.string.afl));
        CommonManager.getInstance().getThemeSettings().applyColor(replyTitleCount, R.color.t3);
        CommonManager.getInstance().getThemeSettings().applyDrawable(comment, R.drawable.acw);
    }

    /**
     * The click event stored in the item view's tag is sent before info is checked, so a tap is
     * reported even when there is no image info to preview. Only the URLs are copied into the
     * preview list, which opens at info's index with the provider's post id.
     */
    public static <T> void openImagePreview(Context context,  BaseViewHolder holder, T dataItem, ItemFieldProvider provider, MultiImageView.MultiImageInfo info) {
        if (context == null || holder == null || dataItem == null) {
            return;
        }

        Object obj = holder.getItemView().getTag(R.id.u5);
        if (obj instanceof ListItemEventCell) {
            GalaxyEventSender.sendItemEvent((ListItemEventCell) obj);
        }

        if (info == null) {
            return;
        }

        List<ImageData> imageList = info.getImages();
        List<PicPreviewData> picList = new ArrayList<>();
        for (ImageData imageData : imageList) {
            PicPreviewData picPreviewData = new PicPreviewData();
            picPreviewData.setImgUrl(imageData.getUrl());
            picList.add(picPreviewData);
        }

        int index = info.getIndex();
        PicPreviewRouter.startPicPreview(context, new PicPreviewBundleBuilder()
                .picData(picList)
                .postId(provider.getPostId(dataItem))
                .index(index));
    }

    /**
     * Only holders that implement MultiImageProvider can open a preview; their multi-image adapter
     * supplies the images and the index.
     */
    public static <T> void openImagePreviewFromHolder(Context context, BaseViewHolder holder, T dataItem, ItemFieldProvider provider) {
        if (context == null || holder == null || dataItem == null) {
            return;
        }

        if (!(holder instanceof MultiImageProvider)) {
            return;
        }

        MultiImageProvider multiImageProvider = (MultiImageProvider) holder;
        openImagePreview(context, holder, dataItem, provider,  multiImageProvider.getMultiImageAdapter());
    }

    /**
     * Only ScrollItem holders can count as exposed. VideoHolder and SingleImageHolder send the
     * event stored under one tag, and every other holder sends the one stored under a different
     * tag.
     */
    public static void trackExposure(NewsItemBean itemBean, BaseViewHolder holder, ScrollVideoController controller) {
        if (itemBean == null || holder == null || controller == null) {
            return;
        }


        boolean isExposured = false;
        if (holder instanceof ScrollItem) {
            isExposured = isScrollExposed((ScrollItem) holder, controller, holder.getAdapterPosition());
        }

        if (isExposured) {
            // VideoHolder here is the one from base.holder, not the showstyle class of the same
            // name checked in openQuestionDetail.
            if (holder instanceof VideoHolder || holder instanceof SingleImageHolder) {
                Object actionTag = holder.getItemView().getTag(R.id.u5);
                if (actionTag instanceof ListItemEventCell) {
                    GalaxyEventSender.sendItemEvent((ListItemEventCell) actionTag);
                }
            } else {
                Object actionTag = holder.getItemView().getTag(R.id.fw);
                if (actionTag instanceof ListItemEventCell) {
                    GalaxyEventSender.sendItemEvent((ListItemEventCell) actionTag);
                }
            }
        }
    }

    /**
     * Returns false for a null holder or controller; otherwise it returns the controller's
     * visibility check for that adapter position, with the third argument false.
     */
    public static boolean isScrollExposed(ScrollItem holder, ScrollVideoController controller, int adapterPosition) {
        if (holder == null) {
            return false;
        }

        if (controller == null) {
            return false;
        }

        boolean isExposured = controller.isItemVisible(holder, adapterPosition, false);

        return isExposured;

    }

    /**
     * Handles only the four listed video holder types carrying NewsItemBean data; a null holder
     * fails the isInstance checks and returns false. It returns true after starting the activity
     * and reporting the soft-text ad click.
     */
    public static boolean openQuestionDetail(Context context, BaseViewHolder holder, ScrollVideoController controller) {
        if (context == null) {
            return false;
        }

        if (!VideoRecomHolder.class.isInstance(holder) && !RecommendVideoHolder.class.isInstance(holder)
                && !com.netease.newsreader.newarch.base.holder.showstyle.VideoHolder.class.isInstance(holder)
                && !com.netease.newsreader.newarch.base.holder.showstyle.RecommendVideoHolder.class.isInstance(holder)) {
            return false;
        }

        if (!NewsItemBean.class.isInstance(holder.getData())) {
            return false;
        }

        NewsItemBean itemBean = (NewsItemBean) holder.getData();

        // A null controller counts as not playing, so the detail screen gets true for the flag
        // built from gotoPlayer.
        boolean gotoPlayer = controller != null && controller.isPlaying();

        // A missing motif or packet info falls back to an empty string instead of leaving the key
        // unset.
        String motifId = itemBean.getMotif() != null ? itemBean.getMotif().getId() : "";
        String packetId = "";
        if (itemBean.getRecommendInfo() != null && itemBean.getRecommendInfo().getPacketInfo() != null) {
            packetId = itemBean.getRecommendInfo().getPacketInfo().getPacketId();
        }
        Bundle detailExtra = new Bundle();
        detailExtra.putString("questionId", itemBean.getQuestionId());
        detailExtra.putString("motifId", motifId);
        detailExtra.putBoolean("hideMotifGroupInfo", itemBean.isHideMotifGroupInfo());
        detailExtra.putString("packetId", packetId);
        // The default detail intent is always built and is replaced for "rec_answer" items, which
        // open the short-text answer screen with the same extras.
        Intent intent = NewsJumper.buildReaderDetailIntentFull(context, itemBean.getSkipID(), false, !gotoPlayer, detailExtra);
        //回答条目使用回答详情的跳转
        if ("rec_answer".equals(itemBean.getSkipType())) {
            intent = NewsJumper.buildShortTextAnswerIntent(context, itemBean.getSkipID(), !gotoPlayer, false, detailExtra);
        }
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        NewsJumper.reportSoftTextAdClick(itemBean);
        return true;
    }


    /**
     * Returns true only when the provider's skip type equals the empty string literal; null
     * inputs, and a null skip type, give false.
     */
    public static <T> boolean isEmptyField(ItemFieldProvider provider, T dataItem) {

        if (dataItem == null || provider == null) {
            return false;
        }

        return "".equals(provider.getSkipType(dataItem)) || "".equals(provider.getSkipType(dataItem));
    }

}
