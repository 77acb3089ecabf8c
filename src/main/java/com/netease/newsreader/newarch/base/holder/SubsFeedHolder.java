/*
 * Shows a horizontal strip of recently viewed followed sources in a list item, with a title, a
 * "more" tip and an optional display banner. bindData resolves the exposure id, then builds the
 * feed data from the RecentlyViewedFollowManager singleton, creates an adapter for it and
 * registers a weakly held change listener; later change callbacks rebuild the data from the last
 * bound bean and reuse the same adapter. A scroll listener records the direction of the last fling
 * in scrollMode, and the tip's click handler uses it to choose which tab of the follow page opens.
 * The header title and tip text also serve as the refresh id and the analytics label.
 */
package com.netease.newsreader.newarch.base.holder;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.SubsFeedAdapter;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.newsreader.newarch.news.list.subsfeed.bean.SubsFeedBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomScrollHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubsFeedHolder extends ListItemHolder<NewsItemBean> implements ExposureHelper2.ExposureHolder {

    private RecyclerView recyclerView;
    private String skipId;
    private View headerView;
    private MyTextView titleView;
    private MyTextView tipView;
    private ImageManager imageLoader2;
    private SubsFeedBean subsFeedData;
    private SubsFeedAdapter feedAdapter;
    private NewsItemBean currentBean;

    /**
     * Set to 5 after a fling toward later items and 0 otherwise; setupSubsFeed resets it to 0 on
     * every bind.
     */
    private int scrollMode;

    private String titleText = "";

    private String tipText = "";


    public SubsFeedHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider fieldProvider) {
        super(imageLoader, parent, R.layout.ax);
        imageLoader2 = imageLoader;
        CommonManager.getInstance().getDeviceManager().setViewBackground(getItemView(), R.drawable.b3);

        headerView = findChildView(R.id.a45);
        recyclerView = (RecyclerView) findChildView(R.id.b07);
        // A one-span horizontal grid lays the items out as a single scrolling row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext2(), 1, GridLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new FirstItemDecoration());

        RecomScrollHelper helper = new RecomScrollHelper();
        helper.attachRecyclerView(recyclerView);
        helper.setEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Stays true once any nonzero horizontal scroll has been seen, so later flings are
            // classified by their last dx.
            boolean scrolled = false;
            int lastDx = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDx = dx;
                if (dx != 0) {
                    scrolled = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a fling that settles is classified; for example, a last dx of 12 sets mode
                // 5 and a last dx of -8 or 0 sets mode 0, both in this holder and in the scroll
                // helper.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && scrolled) {
                    if (lastDx > 0) {
                        scrollMode = 5;
                        helper.setScrollMode(5);
                    } else {
                        scrollMode = 0;
                        helper.setScrollMode(0);
                    }
                }
            }
        });
    }


    @Override
    public void bindData(NewsItemBean data) {
        // Resolved first because setupSubsFeed hands skipId to the new adapter.
        skipId = resolveSkipId(data);
        onBindBean(data);
        // Stored again after setupSubsFeed so refreshAdapter and getItemType see this bean even
        // when setup was skipped.
        currentBean = data;
        super.bindData(data);
        bindDisplay(data);
        applyTheme();
    }

    private void onBindBean(NewsItemBean newsItemBean) {

        if (newsItemBean == null) {
            return;
        }
        setupSubsFeed(newsItemBean);
    }

    /**
     * 优先使用skipID，为空时使用docid。
     */
    protected String resolveSkipId(NewsItemBean bean) {
        String skipId = bean.getSkipID();
        if (TextUtils.isEmpty(skipId)) {
            skipId = bean.getDocid();
        }
        return (skipId == null) ? "" : skipId;
    }


    private void setupSubsFeed(NewsItemBean bean) {
        scrollMode = 0;
        // A new adapter is created on each bind, instead of updating the old one, so a recycled
        // holder does not keep the previous item's data.
        subsFeedData = RecentlyViewedFollowManager.getInstance().buildRecentlyViewedList(bean);
        feedAdapter = new SubsFeedAdapter(imageLoader2, subsFeedData, skipId);
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();
        bindTitleTip(bean, subsFeedData);
        currentBean = bean;
        //监听 数据更新的回调
        WeakSubsFeedListener listener = new WeakSubsFeedListener(this);
        RecentlyViewedFollowManager.getInstance().setListener(listener);
    }

    static class WeakSubsFeedListener implements RecentlyViewedFollowManager.DataChangeListener {
        WeakReference<SubsFeedHolder> holderRef;

        public WeakSubsFeedListener(SubsFeedHolder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        @Override
        public void onDataChanged() {
            SubsFeedHolder holder = holderRef.get();
            // Does nothing once the referenced holder is no longer valid.
            if (CollectionUtils.isValid(holder)) {
                holder.refreshAdapter();
            }
        }
    }

    /**
     * 数据变更时，更新adapter的数据
     */
    private void refreshAdapter() {
        // Runs only after setupSubsFeed has created an adapter; it rebuilds the list from the last
        // bound bean and pushes it into the existing adapter.
        if (CollectionUtils.isValid(feedAdapter)) {
            subsFeedData = RecentlyViewedFollowManager.getInstance().buildRecentlyViewedList(currentBean);
            feedAdapter.setDataSource(subsFeedData);
            feedAdapter.notifyDataSetChanged();
            bindTitleTip(currentBean, subsFeedData);
        }
    }

    private void bindTitleTip(NewsItemBean bean, SubsFeedBean dataSource) {

        if (bean == null) {
            return;
        }
        //头部不响应点击
        if (CollectionUtils.isValid(headerView)) {
            headerView.setOnClickListener(null);
        }
        //设置标题
        if (CollectionUtils.isValid(getTitleView())) {
            // Title priority: sticky data uses a fixed string, then the bean's title, then a
            // default string; the chosen text is also the adapter's source label.
            if (CollectionUtils.isValid(dataSource) && dataSource.isSticky()) {
                titleText = getContext2().getString(R.string.tv);
            } else if (CollectionUtils.isValid(bean.getTitle())) {
                titleText = bean.getTitle();
            } else {
                titleText = getContext2().getString(R.string.ju);
            }
            getTitleView().setText(titleText);
            // Depends on feedAdapter already existing, which both callers guarantee.
            feedAdapter.setSourceFrom(titleText);
            CommonManager.getInstance().getDeviceManager().setTextColor(getTitleView(), R.color.t1);
        }
        if (CollectionUtils.isValid(getTipView())) {
            // The tip follows the same priority as the title: sticky text, then the special tip,
            // then a default.
            if (CollectionUtils.isValid(dataSource) && dataSource.isSticky()) {
                tipText = getContext2().getString(R.string.ga);
            } else if (CollectionUtils.isValid(bean.getSpecialtip())) {
                tipText = bean.getSpecialtip();
            } else {
                tipText = getContext2().getString(R.string.jv);
            }
            getTipView().setText(tipText);
            int leftRight = (int) DisplayUtils.dpToPx(6);
            ThemeManager.getInstance().setCompoundDrawablesWithPadding(getTipView(), leftRight, 0, 0, R.drawable.p7, 0);
            CommonManager.getInstance().getDeviceManager().setTextColor(getTipView(), R.color.t5);
            getTipView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CollectionUtils.isValid(subsFeedData)) {
                        List<NewsItemBean.ReadAgent> readAgents = subsFeedData.getReadAgents();
                        List<NewsItemBean.MotifInfo> motifInfoList = subsFeedData.getMotifInfos();
                        // Agents only opens the first tab and motifs only opens the second tab.
                        // When both exist, the second tab opens only after a forward fling with
                        // more than four items in total, for example 3 agents and 2 motifs; 2
                        // agents and 2 motifs open the first tab. All other cases open the first
                        // tab.
                        if (CollectionUtils.isValid(readAgents) && !CollectionUtils.isValid(motifInfoList)) {
                            NewsJumper.openMyFollowFirstTab(getContext2());
                        } else if (CollectionUtils.isValid(motifInfoList) && !CollectionUtils.isValid(readAgents)) {
                            NewsJumper.openMyFollowSecondTab(getContext2());
                        } else if (CollectionUtils.isValid(readAgents) && CollectionUtils.isValid(motifInfoList)) {
                            if (scrollMode != 0 && readAgents.size() + motifInfoList.size() > 4) {
                                NewsJumper.openMyFollowSecondTab(getContext2());
                            } else {
                                NewsJumper.openMyFollowFirstTab(getContext2());
                            }
                        } else {
                            NewsJumper.openMyFollowFirstTab(getContext2());
                        }
                    } else {
                        NewsJumper.openMyFollowFirstTab(getContext2());
                    }
                    // The entrance event, labelled "title-tip", is sent only when the item view
                    // carries a ListItemEventCell tag.
                    Object o = itemView.getTag(R.id.u5);
                    if (o instanceof ListItemEventCell) {
                        ListItemEventCell eventCell = (ListItemEventCell) o;
                        //埋点
                        GalaxyEventSender.sendEntrance(new StringBuilder(titleText).append("-").append(tipText).toString());
                    }
                }
            });
        }
    }

    protected MyTextView getTitleView() {
        // Looked up lazily and cached; it stays null, and is looked up again next time, if the
        // layout lacks the view.
        if (titleView == null) {
            View view = findChildView(R.id.bhk);
            if (view != null) {
                titleView = (MyTextView) view;
            }
        }
        return titleView;
    }

    protected MyTextView getTipView() {
        if (tipView == null) {
            View view = findChildView(R.id.aiq);
            if (view != null) {
                tipView = (MyTextView) view;
            }
        }
        return tipView;
    }

    @Override
    public boolean isExposable() {
        return itemView != null && recyclerView != null;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        return recyclerView;
    }

    @Override
    public String getRefreshId2() {
        return titleText;
    }

    @Override
    public String getExposureId() {
        // Never returns null, because an unresolved id becomes "".
        return skipId == null ? "" : skipId;
    }

    @Override
    public String getItemType() {
        return currentBean == null ? "" : currentBean.getRefreshId();
    }

    protected void applyTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor(findChildView(R.id.bi_), R.color.tc);
        CommonManager.getInstance().getDeviceManager().setTextColor(findChildView(R.id.u5), R.color.tc);
    }

    protected void bindDisplay(NewsItemBean bean) {
        View headerSpace = findChildView(R.id.akf);
        TextView displayView = (TextView) findChildView(R.id.a0l);
        // The header space and the display text are shown together when the bean has display text,
        // and hidden together otherwise.
        if (bean != null && CollectionUtils.isValid(bean.getDisplay())) {
            ViewUtils.showAll(new View[]{headerSpace, displayView});
            displayView.setText(bean.getDisplay());
        } else {
            ViewUtils.hide(new View[]{headerSpace, displayView});
        }
        headerSpace.setOnClickListener(null);
        ThemeManager.getInstance().setViewBackgroundColor(findChildView(R.id.akf), R.color.tc);
    }

    public class FirstItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first item gets a 7dp left inset, so later items keep the spacing their own
            // layout gives them.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = (int) DisplayUtils.dpToPx(7);
            }
        }
    }
}
