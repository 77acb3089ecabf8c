/*
 * Shows a horizontally scrolling card of recommended motifs inside a news list item, built on the
 * shared card holder base. bindItem first loads a RecomManager from the item's recommended and
 * reserve motif lists, and the base class then reads both the items and the per-item holder
 * factory from that manager, so every later callback relies on that order. When at least four
 * motifs are recommended, a pull-to-more footer is added, and pulling it opens the item's extra
 * link or reports action 6008. A tap on the subtitle does the same, with a different event label.
 * Each item view registers for follow-status changes while attached to the window and unregisters
 * when detached.
 */
package com.netease.newsreader.newarch.base.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.follow.recommend.RecomLoader;
import com.netease.nr.biz.reader.follow.recommend.RecomManager;
import com.netease.nr.biz.reader.follow.recommend.accessor.MotifAccessor;
import com.netease.nr.biz.reader.follow.recommend.fetcher.MotifDataFetcher;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;
import com.netease.util.scheme.SchemeUtils;

import java.util.List;

public class RecomMotifHolder extends BaseCardHolder<NewsItemBean, NewsItemBean.MotifInfo> {

    private RecomManager recomManager;

    public RecomMotifHolder(ImageManager imageLoader, ViewGroup parent,
                            ItemFieldProvider fieldProvider) {
        super(imageLoader, parent, fieldProvider);

        // Adds 11dp of bottom padding to the inner list so the row keeps space below it.
        getLottieRecyclerView().setPadding(0, 0, 0, (int) DisplayUtils.dpToPx(11.0F));
    }

    /**
     * Ignores the bean and returns the motifs held by recomManager, so setupRecomManager must
     * already have run, as bindItem ensures.
     */
    @Override
    protected List<NewsItemBean.MotifInfo> getItems(NewsItemBean data) {
        return recomManager.getConfig().getMotifs();
    }

    private List<NewsItemBean.MotifInfo> getRecomMotifList(NewsItemBean data) {
        return data.getRecomMotifs();
    }

    @Override
    //设置数据
    public void bindItem(NewsItemBean data) {
        // Must run before super.bindItem, because the base bind calls getItems and the adapter,
        // and both read recomManager.
        setupRecomManager(data);
        super.bindItem(data);
    }

    @Override
    protected RecomFooter getItemConfig(NewsItemBean data) {
        // Returns no footer config when the recommended list is empty or invalid, or when it has
        // fewer than four entries; for example, 3 motifs give null and 4 give a pull footer.
        if (!CollectionUtils.isValid(getRecomMotifList(data)) || getRecomMotifList(data).size() < 4) {
            return null;
        }
        return new RecomFooter.PullRefreshConfigBuilder(true)
                .setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
                    @Override
                    public void onTriggered() {
                        super.onTriggered();
                        if (getItemListener() != null) {
                            // A link is opened only when both the bean and its extra link URL are
                            // valid; otherwise the listener gets action 6008, which is the same
                            // fallback openMoreLink uses.
                            if (!CollectionUtils.isValid(data) || !CollectionUtils.isValid(data.getExtraLinkUrl())) {
                                getItemListener().onItemClick3(RecomMotifHolder.this, 6008);
                            } else {
                                Uri uri = Uri.parse(data.getExtraLinkUrl());
                                SchemeUtils.open(getContext2(), uri);
                            }
                            // Reported only when an item listener exists, even if the link branch
                            // was taken.
                            GalaxyEventSender.sendEntrance("推荐主题-右侧-查看更多");
                        }
                    }
                })
                .build();
    }

    /**
     * Builds a fresh manager on every bind from the recommended list and the reserve list, sharing
     * the base class's recommend manager, and sets its animation factor to 2.0.
     */
    private void setupRecomManager(NewsItemBean data) {
        MotifAccessor accessor = new MotifAccessor();
        this.recomManager = new RecomLoader<>(new MotifDataFetcher())
                .load(getRecomMotifList(data), getReserveMotifs(data), accessor, getRecommendManager());
        getRecommendManager().setAnimFactor(2.0F);
    }

    private List<NewsItemBean.MotifInfo> getReserveMotifs(NewsItemBean data) {
        return data.getReserveRecomMotifs();
    }

    @Override
    protected BaseCardHolder<NewsItemBean, NewsItemBean.MotifInfo>.ItemAdapter createAdapter(String viewKey) {
        return new MotifAdapter(viewKey, getModuleName());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new EdgeSpaceDecoration(7);
    }

    @Override
    protected void applyTextColors(final NewsItemBean data) {
        super.applyTextColors(data);
        // Clears any click handler on the stub so that only the subtitle is tappable.
        if (CollectionUtils.isValid(getStubView())) {
            getStubView().setOnClickListener(null);
        }
        if (CollectionUtils.isValid(getTitleView())) {
            // Falls back to the string resource when the bean has no title.
            if (TextUtils.isEmpty(data.getTitle())) {
                getTitleView().setText(R.string.jq);
            } else {
                getTitleView().setText(data.getTitle());
            }
        }
        // The subtitle is set up only when both the stub and the subtitle view are valid, and it
        // falls back to a string resource when there is no special tip.
        if (CollectionUtils.isValid(getStubView()) && CollectionUtils.isValid(getSubtitleView())) {
            if (CollectionUtils.isValid(data.getSpecialtip())) {
                getSubtitleView().setText(data.getSpecialtip());
            } else {
                getSubtitleView().setText(R.string.jp);
            }
            int leftRight = (int) DisplayUtils.dpToPx(6);
            ThemeManager.getInstance().setCompoundDrawablesWithPadding(getSubtitleView(), leftRight, 0, 0, R.drawable.p7, 0);
            getSubtitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMoreLink(data);
                }
            });
        }
    }

    @Override
    protected void bindExtraView(NewsItemBean data) {
        getExtraView().setVisibility(View.GONE);
    }

    /**
     * Unlike the pull footer, this checks only whether the link text is empty, then opens it; only
     * without a link does it report action 6008, and only if a listener is set.
     */
    private void openMoreLink(NewsItemBean data) {
        if (!TextUtils.isEmpty(data.getExtraLinkUrl())) {
            Uri uri = Uri.parse(data.getExtraLinkUrl());
            SchemeUtils.open(getContext2(), uri);
        } else if (getItemListener() != null) {
            getItemListener().onItemClick3(this, 6008);
        }
        GalaxyEventSender.sendEntrance("推荐主题-右上角-查看更多");
    }

    private class MotifAdapter extends BaseCardHolder<NewsItemBean, NewsItemBean.MotifInfo>.ItemAdapter {

        private String sourceTag;

        public MotifAdapter(String viewKey, String sourceTag) {
            super(viewKey);
            this.sourceTag = sourceTag;
        }

        @Override
        public BaseCardHolder<NewsItemBean, NewsItemBean.MotifInfo>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BaseCardHolder<NewsItemBean, NewsItemBean.MotifInfo>.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // The layout comes from the factory entry for the page id, and that same id is passed
            // as the position, so every item holder here resolves the same factory entry.
            return new MotifItemHolder(getImageLoader(), parent, recomManager.getHolderFactory()
                    .forPosition(getPageId()).getLayoutId(), sourceTag, getPageId());
        }

        @Override
        protected void onItemClick(NewsItemBean.MotifInfo item, int actionFlag) {
            if (CollectionUtils.isValid(item)) {
                NewsJumper.openMotifById(getContext2(), item.getId());
            }
        }

        @Override
        protected String getItemType(NewsItemBean.MotifInfo item) {
            return "motifRecom";
        }

        @Override
        protected String getItemId(NewsItemBean.MotifInfo item) {
            // An invalid item yields an empty id instead of a null.
            return CollectionUtils.isValid(item) ? item.getId() : "";
        }
    }

    private class MotifItemHolder extends BaseCardHolder<NewsItemBean, NewsItemBean.MotifInfo>.ItemHolder {

        private String pageKey;
        /**
         * Holds the page id passed by MotifAdapter, not an adapter position, and selects the
         * factory entry used for binding and events.
         */
        private int position;

        public MotifItemHolder(ImageManager imageLoader, ViewGroup parent, int res, String pageKey, int position) {
            super(imageLoader, parent, res);
            this.pageKey = pageKey;
            this.position = position;
        }

        /**
         * Forwards follow-status events to the factory entry so that it can update this holder; it
         * is declared before attachListener, which reads it.
         */
        private EventListener eventListener = new EventListener() {
            @Override
            public void onEvent(String key, int add, int cancel, Object o) {
                recomManager.getHolderFactory().forPosition(position).onEvent(key, add, cancel, o, MotifItemHolder.this);
            }
        };

        private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                NRSupport.getInstance().getCache().addListener("key_follow_status_changed", eventListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                NRSupport.getInstance().getCache().removeListener("key_follow_status_changed", eventListener);
            }
        };

        @Override
        public void bindItem(NewsItemBean.MotifInfo motifInfo) {
            super.bindItem(motifInfo);
            recomManager.getHolderFactory().forPosition(position).bind(this, motifInfo, recomManager.getConfig().getSourceTag(), pageKey);
            //attach时注册关注状态监听，detach时注销
            getItemView().removeOnAttachStateChangeListener(attachListener);
            getItemView().addOnAttachStateChangeListener(attachListener);
        }
    }

    public String getModuleName() {
        return "推荐热门主题模块";
    }

    /**
     * Returns the same fixed module name as getModuleName.
     */
    @Override
    public String getRefreshId2() {
        return "推荐热门主题模块";
    }

    private int getPageId() {
        return 903;
    }

    @Override
    protected boolean shouldShowHeader(NewsItemBean newsItemBean) {
        return true;
    }
}
