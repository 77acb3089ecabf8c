/*
 * Shows the user's own comments through a MineCommentPresenter, with auto-load and the footer off
 * and twelve items per page. When the fragment is nested under a parent fragment,
 * OtherCommentProvider gives the adapter a single placeholder group drawn by OtherCommentHolder;
 * standalone, no provider is used. A scroll listener estimates the total scroll distance from item
 * heights cached in itemHeights and posts it to a hosting FragmentActivity as event 106 on each
 * scroll callback. The top bar title comes from the profile nickname or a string resource,
 * depending on flags in the args.
 */
package com.netease.nr.biz.comment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.presenter.CommentListView;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 我的评论
 */
public class CommentsMineFragment extends AbCommentsFragment {

    /**
     * Set in onViewCreated before the scroll listener is added, so computeScrollOffset always
     * finds it assigned.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Maps an adapter position to the height that item had the last time it was the first visible
     * item; entries are only added or overwritten, never removed.
     */
    private Dictionary<Integer, Integer> itemHeights = new Hashtable<>();

    @Override
    protected CommentViewFactory createDataProvider() {
        // A provider exists only when there is a parent fragment, which matches hasParentFragment
        // below.
        return getParentFragment() != null ? new OtherCommentProvider() : null;
    }

    @Override
    protected CommentListView createCommentPresenter() {
        ParamsCommentsArgsBean argsBean = prepareArgs();
        return new MineCommentPresenter(this, argsBean);
    }

    @Override
    protected ParamsCommentsArgsBean prepareArgs() {
        ParamsCommentsArgsBean args = getArgsBean();
        // These display counts, flags and empty-view resources are written into the shared args
        // bean before the presenter is built from it.
        args.setUseSmallSpreadView(true);
        args.setDisplayBeforeNum(0);
        args.setDisplayAfterNum(1);
        args.setDisplayInitNum(1);
        args.getParams().setCommentOrigVisible(true);
        args.getParams().setIsShowCommentUnlike(false);
        args.setEmptyViewImageRes(R.drawable.alx);
        args.setEmptyViewStringRes(R.string.afx);
        return args;
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected boolean shouldShowFooter() {
        return false;
    }

    @Override
    protected int getItemsPerPage() {
        return 12;
    }

    @Override
    protected boolean hasParentFragment() {
        return getParentFragment() != null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll callback, including programmatic scrolls, recomputes the offset and
                // sends it only when the host is a FragmentActivity.
                if (getActivity() != null && getActivity() instanceof FragmentActivity) {
                    ((FragmentActivity) getActivity()).onEvent(106, new IntEventData(computeScrollOffset()));
                }
            }
        });
    }

    /**
     * 根据已记录的各项高度累加出当前滚动距离
     */
    private int computeScrollOffset() {
        if (getRecyclerView() == null) {
            return 0;
        }
        // Child 0 is the topmost attached view, which in a linear layout is the item at
        // findFirstVisibleItemPosition.
        View firstVisibleItem = getRecyclerView().getChildAt(0);
        if (firstVisibleItem == null) return 0;

        // -getTop() is how far the first visible item has scrolled above the list's top edge.
        int firstItemBottom = -firstVisibleItem.getTop();
        itemHeights.put(layoutManager.findFirstVisibleItemPosition(), firstVisibleItem.getHeight());
        // Worked example: first visible position 2 with top -30, and cached heights 100 for
        // position 0 and 80 for position 1, gives 30 + 100 + 80 = 210. Positions never cached,
        // such as ones skipped by a jump scroll, add nothing.
        for (int i = 0; i < layoutManager.findFirstVisibleItemPosition(); i++) {
            if (itemHeights.get(i) != null) {
                firstItemBottom += itemHeights.get(i);
            }
        }
        return firstItemBottom;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        return new StateViewStub(stub, R.drawable.alv, R.string.afx, 0, null);
    }


    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected FragmentTopBar createTopBar() {
        String title = "";
        // The nickname takes precedence over the "my comment" string; with neither flag set, the
        // title stays empty.
        if (getArgsBean().isShowNickname()) {
            title = CommonManager.getInstance().getProfileManager().getData().getShowNickname();
        } else if (getArgsBean().isShowMyComment()) {
            title = getResources().getString(R.string.ry);
        }
        return TopBarFactoryKt.createTitleBar(this, title);
    }

    @Override
    public void onCommentsReceived(List<NRBaseCommentBean> commentBeanList) {
        // The received list is not used here; only the loading state is ended, with true passed.
        this.finishLoading(true);
    }

    private class OtherCommentProvider implements CommentViewFactory {

        @Override
        public BaseViewHolder createViewHolder(ImageManager imageManager, ViewGroup parent,
                                               int viewType) {
            // Only the view type that getItemViewType returns gets a holder; any other type yields
            // null.
            if (viewType == 313) {
                return new OtherCommentHolder(imageManager, parent, R.layout.hd);
            }
            return null;
        }

        @Override
        public int getItemViewType(NRBaseCommentBean bean) {
            return 313;
        }

        @Override
        public Map<Integer, List<NRBaseCommentBean>> getGroupedComments() {
            // Builds one group keyed 0 that holds a single NRCommentOtherBean with a fresh Object
            // as its payload. A raw List lets this bean fill the List<NRBaseCommentBean> slot.
            NRCommentOtherBean otherBean = new NRCommentOtherBean<>();
            otherBean.setOther(new Object());
            List list = new ArrayList<>();
            list.add(otherBean);

            Map<Integer, List<NRBaseCommentBean>> groupMap = new HashMap<>();
            groupMap.put(0, list);
            return groupMap;
        }
    }

    private class OtherCommentHolder extends BaseViewHolder<NRCommentOtherBean> {
        public OtherCommentHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int layoutRes) {
            super(imageManager, parent, layoutRes);
        }

        @Override
        public void setData(NRCommentOtherBean data) {
            super.setData(data);
            // Returns early when there is no parent fragment or when the parent has no view yet.
            Fragment parentFragment = getParentFragment();
            if (parentFragment == null) {
                return;
            }
            View parentView = parentFragment.getView();
            if (parentView == null) {
                return;
            }
        }
    }

}
