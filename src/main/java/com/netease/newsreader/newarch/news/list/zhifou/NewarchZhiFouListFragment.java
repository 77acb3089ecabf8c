/*
 * Shows a feed screen whose list sits inside an NRStickyLayout under a big banner image, with a
 * small banner image in a top bar cell. createIntent builds the launch intent. onViewReady wires
 * the sticky layout callbacks, scrolls the layout to its maximum once laid out, and binds the top
 * bar cells that initTopBarViews stores for onScrolled. Each successful load passes through
 * onDataLoaded, which records the refresh time that buildDayCountParam reads for later request
 * URLs and hands the first item's banner info to updateBanner. onScrolled cross-fades the two
 * banners and the top bar background as the sticky layout scrolls.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;

import java.util.List;

public class NewarchZhiFouListFragment extends CommonNewsListExtraFragment implements NRStickyLayout.StickyStateCallback, NRStickyLayout.TopViewScrollCallback {

    /**
     * Default top bar state captured in initTopBarViews; onScrolled sets its background alpha, so
     * it must be bound before the sticky layout reports scrolls.
     */
    private DefaultTopBarStateImpl topBarState;
    /**
     * Large banner inside the sticky layout; it is fully opaque while the layout is more than one
     * top bar height away from its maximum scroll.
     */
    private NTESImageView2 bigBannerImage;
    /**
     * Image button cell of the top bar that shows the small banner; it fades in as the big banner
     * fades out.
     */
    private NTESImageView2 smallBannerImage;
    /**
     * Last banner info applied; new data is compared with it to skip reloading identical images,
     * and theme changes reuse it to pick day or night URLs.
     */
    private NewsItemBean.ZhiFouBannerInfo bannerInfo;
    /**
     * Container for the banner and the list; its vertical scroll position drives the banner
     * cross-fade in onScrolled.
     */
    private NRStickyLayout stickyLayout;
    @Override
    protected int getContentLayoutId() {
        return R.layout.g_;
    }

    @Override
    protected void onLoadFinished(boolean isRefresh, boolean isSuccess, Object list) {
        // Unchecked cast: the loaded result is treated as a list of NewsItemBean and routed into
        // onDataLoaded, where banner handling happens.
        onDataLoaded(isRefresh, isSuccess, (List<NewsItemBean>) list);
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    /**
     * The column id is stored under both "columnId" and "columnD", and the fragment opens with an
     * immersive status bar.
     */
    public static Intent createIntent(Context context, String columnId, String columnName) {
        Bundle args = new Bundle();
        args.putString("columnId", columnId);
        args.putString("columnName", columnName);
        args.putString("columnD", columnId);
        Intent intent = FragmentLauncher.createIntent(context, NewarchZhiFouListFragment.class.getName(), "NewarchZhiFouListFragment", args);
        FragmentLauncher.setStatusBarTypeImmersive(intent);
        return intent;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createBackIconBar(this);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> createListAdapter() {

        // Every item holder is a ZhifouPortalItemHolder, and createEntranceDispatcher is called
        // again for each holder created.
        return new ZhifouListAdapter(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new ZhifouPortalItemHolder(imageManager, parent, createEntranceDispatcher());
            }
        };
    }

    @Override
    protected String getTopicUrl(String url, int offset, int limit, int lastDateTime, long lastRefreshTime) {
        // Both URL variants append the dayCount parameter from buildDayCountParam.
        return UrlBuilder.TopicUrls.getTopicUrlFull(url, offset, limit, lastDateTime, lastRefreshTime, buildDayCountParam());
    }

    @Override
    protected String getTopicUrl(String url, int offset, int limit) {
        return UrlBuilder.TopicUrls.getTopicUrlWithSuffix(url, offset, limit, buildDayCountParam());
    }

    /**
     * 当天首次请求时 dayCount 为 1，否则为 0
     */
    private String buildDayCountParam() {
        long lastRefreshTime = ConfigDefault.getLastTimeRefreshZhiFouBrandFeed();
        boolean isCurrentDay = NewsDateUtils.isSameDayMillis(lastRefreshTime, System.currentTimeMillis());
        // A stored time of 0 means no successful refresh has been recorded, which also gives 1. A
        // refresh stamped earlier today gives "&dayCount=0"; one stamped on a previous day gives
        // "&dayCount=1".
        return String.format("&dayCount=%d", lastRefreshTime == 0 || !isCurrentDay ? 1 : 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected  void onViewReady(View view) {
        super.onViewReady(view);
        stickyLayout = ViewUtils.findView(view, R.id.a51);

        // Starts with nested scrolling on and interception disallowed; onStickyChanged and
        // onScrolled change both flags afterwards.
        stickyLayout.setEnableNestedScroll(true);
        stickyLayout.setStickViewStateCallBack(this);
        stickyLayout.setTopViewScrollCallback(this);
        stickyLayout.setDisallowIntercept(true);

        // Posted so the top bar has been measured: its height becomes the sticky view's top
        // margin, and the layout starts at its maximum scroll, where onScrolled gives the big
        // banner alpha 0 and the small banner full opacity.
        view.post(new Runnable() {
            @Override
            public void run() {
                stickyLayout.setStickyViewMarginTop(getTopBar().getHeight());
                stickyLayout.scrollTo(0, stickyLayout.getMaxScrollY());
            }
        });

        // Must run after stickyLayout is assigned, because the big banner is looked up inside it.
        initTopBarViews();

        getRecyclerView().addItemDecoration(new ZhifouItemDecoration());
    }

    private void initTopBarViews() {
        bigBannerImage = ViewUtils.findView(stickyLayout, R.id.a54);
        // The small banner is the top bar's image button cell. Its width becomes wrap-content with
        // a 50dp minimum, so the cell grows with the image but never gets narrower than 50dp, and
        // its placeholder and background share one color.
        getTopBar().bindCell("top_bar_zhifou_brand", new CellConsumer<ImageBtnCellImpl>() {
            @Override
            public void accept(@NonNull ImageBtnCellImpl imageCell) {
                smallBannerImage = imageCell;
                imageCell.setMinimumWidth((int) DisplayUtils.dpToPx(50.f));
                ViewGroup.LayoutParams lp = imageCell.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageCell.setLayoutParams(lp);
                imageCell.setPlaceholderBgColor(getResources().getColor(R.color.tk));
                imageCell.setBackgroundColor(getResources().getColor(R.color.tk));
            }
        });
        getTopBar().bindCell("top_bar_default_state", new CellConsumer<DefaultTopBarStateImpl>() {
            @Override
            public void accept(@NonNull DefaultTopBarStateImpl defaultState) {
                topBarState = defaultState;
            }
        });

    }

    @Override
    protected void onDataLoaded(boolean isRefresh, boolean success, List list) {
        // The superclass handles the list first; the refresh time and banner change only on
        // success.
        super.onDataLoaded(isRefresh, success, list);
        if (!success) {
            return;
        }
        // Only refreshes stamp the time, so loading more pages leaves the next request's dayCount
        // unaffected.
        if (isRefresh) {
            ConfigDefault.setLastTimeRefreshZhiFouBrandFeed(System.currentTimeMillis());
        }
        // The first item carries the banner; when no first item is returned, the banner stays as
        // it was.
        NewsItemBean header = (NewsItemBean) CollectionUtils.getItem(list, 0);
        if (header != null) {
            updateBanner(header.getHeadBanner());
        }

    }

    /**
     * Null banner info changes nothing. Images are reloaded only when one of the four URLs differs
     * from the stored info. The new info is then stored, and the sticky layout animates:
     * showBigOrSmall equal to 1 scrolls to 0 to reveal the big banner, and any other value scrolls
     * to the maximum to collapse it.
     */
    private void updateBanner(NewsItemBean.ZhiFouBannerInfo bannerInfo) {
        if (bannerInfo == null) {
            return;
        }
        if (!isSameBannerInfo(bannerInfo)) {
            loadBannerImages(bannerInfo);
        }
        this.bannerInfo = bannerInfo;
        if (1 == this.bannerInfo.getShowBigOrSmall()) {
            scrollToTop2();
        } else {
            scrollToBottom();
        }
    }

    /**
     * True only when both infos exist and all four big/small, day/night URLs match under
     * TextUtils.equals, which treats two nulls as equal; the first banner therefore always counts
     * as different.
     */
    private boolean isSameBannerInfo(NewsItemBean.ZhiFouBannerInfo bannerInfo) {
        return null != this.bannerInfo && null != bannerInfo
                && TextUtils.equals(this.bannerInfo.getBigDayImg(), bannerInfo.getBigDayImg())
                && TextUtils.equals(this.bannerInfo.getBigNightImg(), bannerInfo.getBigNightImg())
                && TextUtils.equals(this.bannerInfo.getSmallDayImg(), bannerInfo.getSmallDayImg())
                && TextUtils.equals(this.bannerInfo.getSmallNightImg(), bannerInfo.getSmallNightImg());
    }

    /**
     * Picks the night or day URL for each banner from the current theme and loads it through
     * memory, disk and then network. Null info does nothing, which covers a theme change before
     * any banner arrived. smallBannerImage is dereferenced, so the top bar cell must already be
     * bound.
     */
    private void loadBannerImages(NewsItemBean.ZhiFouBannerInfo bannerInfo) {
        if (bannerInfo != null) {
            boolean isNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
            String bigBannerUrl = isNightTheme ? bannerInfo.getBigNightImg() : bannerInfo.getBigDayImg();
            bigBannerImage.buildOption(getImageLoader(), bigBannerUrl, false)
                    .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                    .display(bigBannerImage);

            String smallBannerUrl = isNightTheme ? bannerInfo.getSmallNightImg() : bannerInfo.getSmallDayImg();
            smallBannerImage.buildOption(getImageLoader(), smallBannerUrl, false)
                    .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                    .display(smallBannerImage);
        }

    }


    @Override
    public void onShowMessage(final String message) {
        if (getPullRefreshView() == null) {
            return;
        }
        // The null check is repeated inside because the view may be gone by the time the runnable
        // runs. The message shows as a prompt, the header collapses slowly, and then
        // startRefreshing is called.
        getPullRefreshView().post(new Runnable() {
            @Override
            public void run() {
                if (getPullRefreshView() != null) {
                    getPullRefreshView().showPrompt(message);
                    getPullRefreshView().collapseSlowly();
                    getPullRefreshView().startRefreshing();
                }
            }
        });
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View container) {
        super.onApplyTheme(applier, container);
        applyTheme3();
    }


    /**
     * Runs after the base theming: it reloads both banners for the new day or night URLs and
     * recolors the list, its drawn top band and the sticky layout.
     */
    private void applyTheme3() {
        loadBannerImages(bannerInfo);
        RecyclerView recyclerView = getRecyclerView();
        CommonManager.getInstance().getDeviceManager().setViewBackground(recyclerView, R.color.v4);
        // Only ZhifouRecyclerView draws its own themed bitmaps, which must be reloaded here.
        if (recyclerView instanceof ZhifouRecyclerView) {
            ((ZhifouRecyclerView) recyclerView).refreshTheme();
        }
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(stickyLayout, R.color.o1);

    }


    /**
     * Scrolling to 0 shows the big banner fully; both scroll helpers keep the horizontal position
     * and run for 500 ms.
     */
    private void scrollToTop2() {
        stickyLayout.smoothScrollTo(stickyLayout.getScrollX(), 0, 500);
    }

    private void scrollToBottom() {
        stickyLayout.smoothScrollTo(stickyLayout.getScrollX(), stickyLayout.getMaxScrollY(), 500);
    }


    @Override
    public void onStickyChanged(boolean pinToTop) {
        // While pinned, nested scrolling is off and interception is disallowed. Unpinning turns
        // nested scrolling back on and leaves the interception flag to onScrolled.
        if (pinToTop) {
            stickyLayout.setEnableNestedScroll(false);
            stickyLayout.setDisallowIntercept(true);
        } else {
            stickyLayout.setEnableNestedScroll(true);
        }
    }

    @Override
    public void onScrolled(int scrollY, float fraction) {
        // Interception is disallowed only at scrollY 0 or above the top. Alpha compares the
        // distance left to the maximum scroll with the top bar height. Example with a 150px bar
        // and a 600px maximum: at scrollY 300, 300 is left, so alpha is 1 (big banner opaque,
        // small hidden, bar background 0). At 525, 75 is left, so alpha is 0.5: the small banner
        // sits at half opacity shifted down by a quarter of its height, and the bar background is
        // 127. At 600, alpha is 0 and the bar background is 255.
        stickyLayout.setDisallowIntercept(scrollY <= 0);
        int threshold = getTopBar().getHeight();
        int maxY = stickyLayout.getMaxScrollY() - scrollY;
        float alpha = maxY > threshold ? 1 : maxY * 1f / threshold;

        bigBannerImage.setAlpha(alpha);
        smallBannerImage.setAlpha(1 - alpha);
        smallBannerImage.setTranslationY(smallBannerImage.getHeight() * alpha * 0.5f);
        topBarState.setBackgroundColorAlpha((int) (255 * (1 - alpha)));

    }

    @Override
    public void onDestroy() {
        // Sends the stat timer under a fixed event id before the superclass tears down.
        GalaxyEventSender.sendZfVXDuration("T1551768521341", getStatTimer());
        super.onDestroy();

    }

}
