/*
 * Hosts the special-topic content RecyclerView. It builds the adapter with a click handler,
 * autoplays video items through a lazily created ScrollVideoController, and tracks which section
 * is at the top of the list. During scrolling, the section index of the first visible item is
 * compared with selectedIndex, and each change is reported through the shared dispatcher. A
 * programmatic scrollToPosition sets the scrolling flag, which mutes those reports until the
 * smooth scroll stops settling. The adapter is built in bindView with whatever presenter is set at
 * that moment, and bindData and the list methods need bindView to have run.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.netease.cm.ui.recyclerview.LinearLayoutManagerWithSmoothScroller;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemClickHandler;
import com.netease.newsreader.newarch.news.newspecial.adapter.SpecialListAdapter;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.newsreader.newarch.scroll.AutoPlayScrollListener;
import com.netease.newsreader.newarch.scroll.ExtendedScrollPlayerFactory;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.nr.biz.info.base.view.InfoSubView;

import java.util.List;

public class SpecialListView implements SpecialContract.SpecialLoader, TopBarScrollListener, InfoSubView<NewSpecialUIBean> {

    private Context context;
    private Fragment fragment;
    private ImageManager imageLoader;

    private RecyclerView recyclerView;
    private SpecialContract.Presenter callback;

    private TopBarScrollDispatcher headerDelegate;

    private ScrollVideoController scrollHelper;
    private AutoPlayScrollListener touchHelper;

    /**
     * Section of the last reported top item. Starting at -1 makes the first real scroll report
     * whatever section is on top.
     */
    private int selectedIndex = -1;
    /**
     * True while a scroll started by scrollToPosition is in progress. Section reports from
     * onScrolled are skipped while it is set.
     */
    private boolean scrolling = false;
    private SpecialListAdapter adapter;

    SpecialListView(Fragment fragment, ImageManager imageLoader, TopBarScrollDispatcher headerDelegate) {
        this.touchHelper = new AutoPlayScrollListener();
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.imageLoader = imageLoader;
        this.headerDelegate = headerDelegate;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void bindView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.a55);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(rootView.getContext()));

        ListItemClickHandler clickHandler = new ListItemClickHandler(new ListItemClickHandler.Builder().setActivity(fragment.getActivity())
                .setContext(fragment.getContext())
                .setChannel("列表")
                .setReaderMode(true)
                .setListener(new ListItemClickHandler.ItemActionListener() {
                    @Override
                    public void onItemAction(BaseViewHolder<IListBean> holder, NewsItemBean bean) {
                        // adapter is read when a click happens rather than when the listener is
                        // built, so assigning it a few lines below is enough.
                        adapter.dispatchItemClick(holder, bean);
                    }

                    @Override
                    public ScrollVideoController getScrollHelper() {
                        return SpecialListView.this.getScrollHelper();
                    }
                }));
        // The adapter receives the presenter held right now, so setPresenter has to be called
        // before bindView for the adapter to get a non-null one.
        adapter = new SpecialListAdapter(imageLoader, callback, clickHandler);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        touchHelper.attach(recyclerView, new AutoPlayScrollListener.ItemCallback() {
            @Override
            public boolean tryPlay(RecyclerView.ViewHolder holder) {
                // tryPlay returns whether playback started, and it is false for holders that are
                // not video items. playItem starts playback the same way but ignores the result.
                if (holder instanceof ScrollPlayerContract.ScrollItem)
                    return getScrollHelper().play((ScrollPlayerContract.ScrollItem) holder, holder.getAdapterPosition(), true);
                return false;
            }

            @Override
            public void playItem(RecyclerView.ViewHolder holder) {
                if (holder instanceof ScrollPlayerContract.ScrollItem)
                    getScrollHelper().play((ScrollPlayerContract.ScrollItem) holder, holder.getAdapterPosition(), true);
            }
        });
    }

    @Override
    public void bindData(NewSpecialUIBean data) {
        adapter.setItems(data.getContent(), true);
    }

    @Override
    public void refresh() {
        CommonManager.getInstance().getDeviceManager().setBackground(recyclerView, R.color.sx);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrolled2(int offset, int barShrinkStart, int barShrinkEnd, int lastWhiteBarY) {

    }

    @Override
    public void onScrollStateChanged3(int newState) {
    }

    void setPresenter(SpecialContract.Presenter callback) {
        this.callback = callback;
    }

    /**
     * stopScroll runs before the flag is set, so an idle-state callback it may trigger cannot
     * clear the flag. selectedIndex is set to the target's section in advance, so the first report
     * after the scroll ends does not repeat it. position must be a valid index into the adapter's
     * items, and that item must be a NewSpecialContentBean.
     */
    public void scrollToPosition(int position) {
        recyclerView.stopScroll();
        scrolling = true;
        //这里是移动RecyclerView的位置到相应的位置，高亮选择的Tab
        selectedIndex = ((NewSpecialContentBean) adapter.getItems().get(position)).getLocalData().getIndex();
        recyclerView.smoothScrollToPosition(position);
    }

    public void refreshItem(int cardIndex) {
        adapter.notifyItemChanged(cardIndex);
    }

    /**
     * Despite the parameter names, the first value is used as the adapter position and the second
     * as the change payload.
     */
    public void refreshItemPayload(int viewType, int payloadType) {
        adapter.notifyItemChanged(viewType, payloadType);
    }

    public void updateContent(List<NewSpecialContentBean> beans) {
        adapter.setItems(beans, true);
    }

    public boolean isTouchInScrollableView(MotionEvent ev) {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                // Only children whose tag under key -1 is Boolean true, and that contain the
                // touch, count as scrollable.
                if (child.getTag(-1) instanceof Boolean 
                        && (boolean) child.getTag(-1)
                        && ViewUtils.isEventInView(ev, child)) {
                    return true;
                }
            }
        }
        return false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ListAdapter2 getAdapter() {
        return adapter;
    }

    public void onResume() {
        if(scrollHelper != null) {
            scrollHelper.onPagePaused();
        }
    }

    public void onPause() {
        if(scrollHelper != null) {
            scrollHelper.onPageResumed();
        }
    }

    public void onDestroy() {
        // The player exists only if some item was ever played. The touch helper is always
        // detached.
        if(scrollHelper != null) {
            scrollHelper.release();
        }
        touchHelper.detach();
    }

    private ScrollVideoController getScrollHelper(){
        // Created on the first play request. It needs recyclerView, so that request can only come
        // after bindView.
        if(scrollHelper == null) {
            scrollHelper = new ScrollVideoController(recyclerView, fragment);
            scrollHelper.setControllerFactory(new ExtendedScrollPlayerFactory());
        }
        return scrollHelper;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //平滑移动一定会激发多次滑动
            if (scrolling && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                scrolling = false;
            }
            // Image loading is paused while the list settles after a fling or smooth scroll, and
            // resumes in any other state.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                imageLoader.getRequestManager().pauseRequests();
            } else {
                imageLoader.getRequestManager().resumeRequests();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrolling) {
                return;
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            //寻找正在显示的高亮的Tab
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                // pos is -1 when nothing is visible. For example, if items 0 to 3 are section 0
                // and items 4 to 7 are section 1, moving the top item from 3 to 4 reports section
                // 1 once.
                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                if (pos >= 0) {
                    int index = ((NewSpecialContentBean) adapter.getItems().get(pos)).getLocalData().getIndex();
                    if (index != selectedIndex) {
                        selectedIndex = index;
                        headerDelegate.onScrollStateChanged3(selectedIndex);
                    }
                }
            }
        }
    };

}
