/*
 * Assembles the whole special-topic page from a top bar controller, the banner header, the content
 * list and an index popup, plus a tab strip and a comment bar. The constructor creates the
 * sub-views and registers them, and this object, on one TopBarScrollDispatcher. onScrolled feeds
 * that dispatcher the offset, the top bar height, the title offset and the banner height. bindView
 * must precede bindData and refresh, which use the tab strip and comment bar created there, and
 * setPresenter hands the presenter down to each part. Tab clicks, popup dismissals and section
 * changes reported by the list all meet at tabLayout and presenter.onTabChanged. List updates and
 * lifecycle calls are forwarded to bottomView.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.newsreader.newarch.news.newspecial.widget.SpecialIndexPopup;
import com.netease.newsreader.newarch.news.newspecial.widget.SpecialIndexSlidingTabLayout;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.biz.info.base.view.BaseInfoView;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.comment.common.CommentBarListener;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.List;

public class SpecialHeaderView extends BaseInfoView<SpecialTopBarController, SpecialBannerView, SpecialListView, NewSpecialUIBean, SpecialContract.Presenter>
                implements View.OnClickListener, SpecialContract.SpecialViewAdapter, TopBarScrollListener, SpecialIndexSlidingTabLayout.TabClickListener, SpecialIndexPopup.DismissListener {

    private BaseFragment fragment;

    //当前所在的栏目
    private SpecialIndexSlidingTabLayout tabLayout;
    //筛选栏目
    private ImageView filterView;
    private SpecialIndexPopup indexTabs;
    //评论跟帖
    private CommentReplyController commentBar;
    //根View
    private View headerRoot;

    /**
     * One shared dispatcher. The list also receives it and reports the section at the top through
     * onScrollStateChanged3. Because this object is registered on it, that index reaches the tab
     * strip here.
     */
    private TopBarScrollDispatcher dispatcher = new TopBarScrollDispatcher();

    public SpecialHeaderView(BaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.topBarView = new SpecialTopBarController(fragment);
        this.headerView = new SpecialBannerView(fragment.getActivity(), fragment.getImageLoader());
        this.bottomView = new SpecialListView(fragment, fragment.getImageLoader(), dispatcher);
        this.indexTabs = new SpecialIndexPopup(fragment.getContext(), fragment.getImageLoader());

        dispatcher.addListener(topBarView);
        dispatcher.addListener(headerView);
        dispatcher.addListener(bottomView);
        dispatcher.addListener(this);
    }

    @Override
    public void bindView(View rootView) {
        this.headerRoot = rootView;
        headerView.bindView(rootView);
        bottomView.bindView(rootView);
        indexTabs.bindView(rootView);

        tabLayout = (SpecialIndexSlidingTabLayout) rootView.findViewById(R.id.b8x);
        filterView = (ImageView) rootView.findViewById(R.id.a_g);
        filterView.setOnClickListener(this);

        commentBar = new CommentReplyController((FragmentActivity) fragment.getActivity(),
                (ViewGroup) rootView.findViewById(R.id.az8), 9, "专题");
        //要放在CommentBar初始化后
        bindComments();

        // The sticky layout is optional in the layout. When it is present, it becomes the base
        // class's sticky layout with nested scrolling enabled.
        NRStickyLayout stickyLayout = (NRStickyLayout) rootView.findViewById(R.id.bas);
        if (stickyLayout != null) {
            setStickyLayout(stickyLayout);
            stickyLayout.setEnableNestedScroll(true);
        }
    }

    private void bindComments() {
        // Input opening binds the fragment to the presenter. A tap on the follow bar reloads the
        // page data and logs an entrance event. Reaching the end of the list loads the next page.
        commentBar.getCommentLayout().setListener(new CommentBarListener() {
            @Override
            public void onInputOpen() {
                getPresenter().bindFragment(fragment);
            }

            @Override
            public void onFollowBarClick() {
                getPresenter().refreshData();
                GalaxyEventSender.sendEntrance("底部跟贴");
            }

            @Override
            public void onListEnd() {
                getPresenter().loadMore();
            }
        });
    }

    @Override
    public void bindData(NewSpecialUIBean data) {
        topBarView.bindSpecialBean(data);
        headerView.bindData(data);
        bottomView.bindData(data);
        if (CollectionUtils.isValid(data)) {
            indexTabs.bindData(data.getIndex());
            indexTabs.setPageSource(data.getRawData().getSid());
        }

        indexTabs.setDismissListener(this);

        // Without a comment thread id, sending is disabled right away. onCommentSummaryLoaded may
        // later change the send state.
        commentBar.setPostId(data.getRawData().getGentieId());
        if (TextUtils.isEmpty(data.getRawData().getGentieId())) {
            commentBar.getCommentLayout().setSendEnabled(false);
        }

        // The tab strip is filled only for two or more index entries. With zero or one entry, its
        // background is collapsed to height 0 instead.
        if (CollectionUtils.getSize(data.getIndex()) > 1) {
            tabLayout.setTabs(data.getIndex(), data.getRawData().getSid());
        } else {
            View tabBackground = headerRoot.findViewById(R.id.a52);
            ViewGroup.LayoutParams lp = tabBackground.getLayoutParams();
            lp.height = 0;
            tabBackground.setLayoutParams(lp);
        }
        tabLayout.setTabClickCallback(this);

        //使用Post方法可以保证在TopBar布局完成后设置StickyView的位置
        headerRoot.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the top bar height is real. The sticky view is pinned
                // below the top bar, or at 0 when there is no top bar. The filter button is hidden
                // when the tab strip cannot scroll toward its end, which means every tab fits.
                SpecialHeaderView.this.getStickyLayout().setStickyViewMarginTop(SpecialHeaderView.this.getTopBarView().getTopBar() != null ? SpecialHeaderView.this.getTopBarView().getTopBar().getHeight() : 0);
                filterView.setVisibility( !tabLayout.canScrollHorizontally(1) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void refresh() {
        headerView.refresh();
        bottomView.refresh();
        indexTabs.refresh();
        CommonManager.getInstance().getDeviceManager().setImageSrc(filterView, R.drawable.aes);

        if (commentBar != null) {
            commentBar.getCommentLayout().applyTheme(CommonManager.getInstance().getDeviceManager());
        }
        tabLayout.applyTheme2();
    }

    @Override
    public void setPresenter(SpecialContract.Presenter presenter) {
        super.setPresenter(presenter);
        headerView.setPresenter(presenter);
        bottomView.setPresenter(presenter);
        topBarView.setPresenter(presenter);
    }

    @Override
    public void setContentVisible(boolean needShow) {
        // The sticky content becomes INVISIBLE, keeping its space, while the comment bar becomes
        // GONE.
        if (getStickyLayout() != null) {
            getStickyLayout().setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
        }
        if (commentBar != null) {
            commentBar.getCommentLayout().setVisibilityState(needShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        bottomView.scrollToPosition(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.k5;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_g) {
            // Opens the index popup anchored at the filter button, preselecting the current tab
            // and passing whether the header is currently stuck. It then logs the popup opening
            // along with the page source, which bindData set from the topic id.
            indexTabs.showWithSelection(filterView, tabLayout.getCurrentIndex(), getStickyLayout().isSticky());
            GalaxyEventSender.sendEntranceCityFromId("专题索引-展开", "", "", indexTabs.getPageSource());
        }
    }

    @Override
    public void refreshItem(int position) {
        bottomView.refreshItem(position);
    }

    @Override
    public void refreshItemPayload(int index, int injectionIndex) {
        bottomView.refreshItemPayload(index, injectionIndex);
    }

    @Override
    public void updateContent(List<NewSpecialContentBean> beans) {
        bottomView.updateContent(beans);
    }

    @Override
    public void showLoginRequired() {
        getPresenter().onRetry();
    }

    @Override
    public void onCommentSummaryLoaded(boolean success, CommentSummaryBean summary) {
        // On success, sending is disabled. On failure, sending is enabled, and the vote state and
        // formatted comment count are taken from the summary, where a needCheck value of "1"
        // counts as closed.
        if (success) {
            if (commentBar != null) {
                commentBar.getCommentLayout().setSendEnabled(false);
            }
        } else {
            if (commentBar != null) {
                commentBar.getCommentLayout().setSendEnabled(true);
            }
        }

        if (!success && commentBar != null) {
            boolean isCommentClose = TextUtils.equals("1", summary.getNeedCheck());
            commentBar.setVoteState(isCommentClose, summary.getCmtCount());
            commentBar.getCommentLayout().setText(StringUtils.formatCountString(getContext(), String.valueOf(summary.getCmtCount())));
        }
    }

    @Override
    public void onScrolled(int offset, float percent) {
        // The base class handles the scroll first. The shared dispatcher then receives the top bar
        // height (or 0) as barShrinkStart, the title's recorded top as barShrinkEnd, and the
        // banner height as lastWhiteBarY.
        super.onScrolled(offset, percent);
        dispatcher.onScrolled2(offset, getTopBarView().getTopBar() != null ? getTopBarView().getTopBar().getHeight() : 0,
                headerView.getScrollOffset(), headerView.getBannerHeight());
    }

    @Override
    public void onScrolled2(int offset, int barShrinkStart, int barShrinkEnd, int lastWhiteBarY) {
        // Offset is clamped to the range from topDelta to lastWhiteBarY - barShrinkStart. The
        // upper bound is applied last, so it wins if the bounds cross.
        int topDelta = barShrinkEnd - barShrinkStart;
        if (offset < topDelta) {
            offset = topDelta;
        }
        if (offset > lastWhiteBarY - barShrinkStart) {
            offset = lastWhiteBarY - barShrinkStart;
        }

        // True once offset passes the middle of that range. With start 100, end 300 and banner
        // 600, the range is 200 to 500 and the test is offset * 2 > 700. So offset 400 gives true,
        // and offset 300 gives false. The night theme inverts the result before the status bar
        // mode is set.
        boolean vsFlg = offset * 2 > topDelta + lastWhiteBarY - barShrinkStart;
        //顶部状态栏字符颜色
        StatusBarUtils.setStatusBarMode(fragment.getActivity(), vsFlg ^ CommonManager.getInstance().getDeviceManager().isNightTheme(), true);
    }

    @Override
    public void onScrollStateChanged3(int newState) {
        // The value received here is the section index the list reports, and it is used directly
        // as the tab to highlight.
        tabLayout.setSelected(newState);
    }

    private void selectTab(int index) {
        // Scrolls the header to its stuck state first, then lets the presenter switch to the
        // section.
        getStickyLayout().scrollToSticky();
        getPresenter().onTabChanged(index);
    }

    @Override
    public void onTabClick(int index) {
        selectTab(index);
    }

    @Override
    public void onDismiss(int index, boolean tabChanged) {
        // The tab strip always follows the popup's selection. Scrolling and the presenter call
        // happen only when the popup reports a real change.
        tabLayout.setSelected(index);
        if (tabChanged) {
            selectTab(index);
        }
    }

    @Override
    public void showToast(String txt) {
        ToastHelper.showText(getContext(), txt);
    }

    @Override
    public void setFavoritedState(boolean isFavorited, boolean isFromCache) {
        if (commentBar != null) {
            // Only isFavorited is used, and it sets the enabled state of the comment layout.
            commentBar.getCommentLayout().setEnabledState(isFavorited);
        }
    }

    @Override
    public boolean isTouchInScrollableView(MotionEvent ev) {
        // Touches count as scrollable when they land on a tab strip that can scroll either way, or
        // on a list child that the list marks as scrollable.
        return (ViewUtils.isEventInView(ev, tabLayout) && (tabLayout.canScrollHorizontally(-1) ||
                tabLayout.canScrollHorizontally(1)))
                || bottomView.isTouchInScrollableView(ev);
    }

    @Override
    public RecyclerView getRecyclerView() {
        if (bottomView != null && bottomView instanceof SpecialListView) {
            return bottomView.getRecyclerView();
        }
        return null;
    }

    @Override
    public ListAdapter2 getAdapter() {
        if (bottomView != null && bottomView instanceof SpecialListView) {
            return bottomView.getAdapter();
        }
        return null;
    }

    @Override
    public void onResume() {
        bottomView.onResume();
    }

    @Override
    public void onPause() {
        bottomView.onPause();
    }

    @Override
    public void onDestroy() {
        bottomView.onDestroy();
    }

}
