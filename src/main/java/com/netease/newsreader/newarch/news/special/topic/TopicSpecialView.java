/*
 * Binds and updates the topic special header and top bar. It covers the cover image, subtitle text
 * and two subtitle icons in the content layout, plus the title, share and collect cells of the top
 * bar. setTopBar must be called before bindViews, and bindViews before the setters that touch
 * these views. The presenter it is given handles collect and share clicks. While the sticky header
 * scrolls, a callback cross-fades the subtitle into the top bar title, fades the cover and allows
 * pull-to-refresh only at the top.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;

public class TopicSpecialView implements ContextHost {

    private Fragment fragment;

    private Context context;

    private RatioByWidthImageView coverImage;

    private MyTextView subtitleText;

    private View subtitleIcon;

    private View subtitleIconTwo;

    private View placeholderView;

    private TopBarContainer topBar;

    private View shareView;

    private View collectView;

    private MyTextView titleText;

    //是否显示默认封面图
    private boolean defaultCover = true;

    /**
     * Set by the presenter's constructor; the click listeners below dereference it.
     */
    private TopicSpecialPresenter presenter;

    public TopicSpecialView(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Without a top bar nothing changes; with one, the collect state is set and the collect cell
     * hidden in bindViews is shown.
     */
    public void setCollected(boolean collected) {
        if (topBar != null) {
            topBar.setCollectState(collected);
            ViewUtils.show(collectView);
        }

    }

    public void hideShare() {
        ViewUtils.show(shareView);
    }

    public void setTitle(String topicName) {
        // Null or empty names become "", so both text views are cleared rather than left with an
        // old value.
        if (!DataUtils.isNotEmpty(topicName)) {
            topicName = "";
        }
        ViewUtils.setStringIfChanged(titleText, topicName);
        ViewUtils.setStringIfChanged(subtitleText, topicName);
    }

    public void setCover(String topicCover) {
        // Before bindViews the cover view is null and the call is ignored.
        if (coverImage == null) {
            return;
        }
        if (DataUtils.isNotEmpty(topicCover)) {
            coverImage.loadImage(topicCover);
            // Remote covers get a translucent black night filter (alpha 178 of 255); defaultCover
            // lets applyTheme reapply the matching variant.
            coverImage.setNightColorFilter(Color.argb(178, 0, 0, 0));
            defaultCover = false;
        } else {
            // Without a cover URL, night type -1 and the bundled drawable are used instead.
            coverImage.setNightType(-1);
            coverImage.loadImageByResId(R.drawable.ao8);
            defaultCover = true;
        }

        ViewUtils.show(placeholderView);
    }

    public void setTopBar(TopBarContainer topBarContainer) {
        topBar = topBarContainer;
    }

    public void bindViews(View containerView) {
        coverImage = (RatioByWidthImageView) ViewUtils.findView(containerView, R.id.ala);
        subtitleText = (MyTextView) ViewUtils.findView(containerView, R.id.alb);
        placeholderView = (View) ViewUtils.findView(containerView, R.id.a54);
        subtitleIcon = (View) ViewUtils.findView(containerView, R.id.fh);
        subtitleIconTwo = (View) ViewUtils.findView(containerView, R.id.fi);

        final NRStickyLayout stickyLayout = (NRStickyLayout) ViewUtils.findView(containerView, R.id.bas);
        stickyLayout.setEnableNestedScroll(true);
        stickyLayout.setDisallowIntercept(true);
        final PullRefreshRecyclerView pullRefreshView = (PullRefreshRecyclerView) ViewUtils.findView(containerView, R.id.ab5);

        // Each lookup stores the cell for the setters above; the title starts fully transparent,
        // while share and collect start hidden.
        topBar.forEachCell("top_bar_title", new CellConsumer<MyTextView>() {
            @Override
            public void accept(@NonNull MyTextView cell) {
                titleText = cell;
                titleText.setAlpha(0);
            }
        });

        topBar.forEachCell("top_bar_share", new CellConsumer<View>() {
            @Override
            public void accept(@NonNull View cell) {
                shareView = cell;
                ViewUtils.gone(shareView);
            }
        });

        topBar.forEachCell("top_bar_collect", new CellConsumer<View>() {
            @Override
            public void accept(@NonNull View cell) {
                collectView = cell;
                ViewUtils.gone(collectView);
            }
        });

        // Posted so the top bar has been laid out and its measured height is used as the sticky
        // margin.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                stickyLayout.setStickyViewMarginTop(topBar.getHeight());
            }
        });

        stickyLayout.setTopViewScrollCallback(new NRStickyLayout.TopViewScrollCallback() {
            @Override
            public void onScrolled(int currentScrolledY, float scrolledYPercent) {
                Logger.log("TopicSpecialView", "currentScrolledY: " + currentScrolledY + "  scrolledYPercent: " + scrolledYPercent);
                float subtitleAlpha;
                // At 0.9 and above, the top bar title fades in, e.g. 0.95 gives (0.95-0.9)/0.1 =
                // 0.5. Below 0.9, the subtitle and icons fade out, e.g. 0.45 gives (0.9-0.45)/0.9
                // = 0.5 and 0 gives 1.
                if (scrolledYPercent >= 0.9f) {
                    titleText.setAlpha((scrolledYPercent - 0.9f) / (1 - 0.9f));
                    subtitleText.setAlpha(0);
                    subtitleIcon.setAlpha(0);
                    subtitleIconTwo.setAlpha(0);
                } else {
                    subtitleAlpha = (0.9f - scrolledYPercent) / 0.9f;
                    titleText.setAlpha(0);
                    subtitleText.setAlpha(subtitleAlpha);
                    subtitleIcon.setAlpha(subtitleAlpha);
                    subtitleIconTwo.setAlpha(subtitleAlpha);
                }


                // The cover fades linearly with scroll and is fully transparent at 1.
                coverImage.setAlpha(1 - scrolledYPercent);

                // Pull-to-refresh is enabled only when the scroll percent is exactly 0 and is
                // disabled otherwise.
                if (scrolledYPercent == 0) {
                    pullRefreshView.setEnablePullRefresh(true);
                } else {
                    pullRefreshView.setEnablePullRefresh(false);
                }
            }
        });
    }

    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.collect();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.share();
        }
    };

    public FragmentTopBar createTopBarActions() {
        // Builds the bar with an empty title and routes collect and share clicks to the presenter.
        return TopBarFactoryKt.createCollectBar(fragment, "", collectClickListener, shareClickListener);
    }

    public void setPresenter(TopicSpecialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void applyTheme(@NonNull ThemeApplier applier, View containerView) {
        applier.setTextColor(subtitleText, R.color.t1);
        applier.setViewBackground(subtitleIcon, R.color.sq);
        applier.setViewBackground(subtitleIconTwo, R.color.sq);
        // A default cover reloads the bundled drawable; a remote cover only gets the night filter
        // again, without a reload.
        if (defaultCover) {
            coverImage.loadImageByResId(R.drawable.ao8);
        } else {
            coverImage.setNightColorFilter(Color.argb(178, 0, 0, 0));
        }
    }
}
