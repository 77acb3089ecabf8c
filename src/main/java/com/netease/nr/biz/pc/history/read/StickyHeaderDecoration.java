/*
 * Draws a pinned date header above the reading or push history list. As a
 * RefreshView.StickyHeaderAdapter, it inflates the header once in bindStickyHeader and installs a
 * scroll listener. computeHeaderData finds the item under the list's top-left corner through its
 * view tag, and updateStickyHeader shows that item's header date and, for read headers, the
 * visible count. While the list scrolls, the pinned view is pushed up as the next header row
 * reaches it. The constructor registers a page status listener in the shared cache, and
 * removeScrollListener unregisters it.
 */
package com.netease.nr.biz.pc.history.read;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.base.view.list.RefreshView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.history.push.PushHistoryHeadBean;

/**
 * 阅读记录页的悬停头部
 */
public class StickyHeaderDecoration implements RefreshView.StickyHeaderAdapter, Themeable, EventListener {

    private TextView dateText;
    private TextView countText;
    private View headerView;
    private Context context;
    private View statusView;
    private RecyclerView recyclerView;
    /**
     * Kept so removeScrollListener can remove the same instance that was added.
     */
    private ScrollListener scrollListener;


    public StickyHeaderDecoration(Context context){
        this.context=context;
        // The registration lasts until removeScrollListener is called.
        NRSupport.getInstance().getCache().register("key_pc_history_page_status_change", this);
    }

    @Override
    public void bindStickyHeader(RecyclerView parent) {
        // Inflated with no parent, then handed to the RefreshView that wraps the list, if one
        // does.
        headerView=LayoutInflater.from(context).inflate(R.layout.y3, null);

        dateText= (TextView) ViewUtils.findView(headerView, R.id.a2a);
        countText= (TextView) ViewUtils.findView(headerView, R.id.a26);

        // Both labels start hidden and are shown only once bindHeader has text for them.
        ViewUtils.gone(dateText);
        ViewUtils.gone(countText);

        ViewParent viewParent=parent.getParent();
        if(viewParent!=null&&viewParent instanceof RefreshView){
            ((RefreshView)viewParent).setStickyHeaderView(headerView);
        }

        this.recyclerView=parent;
        if(recyclerView!=null){
            this.scrollListener=new ScrollListener();
            recyclerView.addOnScrollListener(scrollListener);
        }
        // Runs last, because the theme needs the header and both text views to exist.
        applyTheme2();
    }

    @Override
    public void updateStickyHeader(RecyclerView parent, Object data) {
        bindHeader(parent,(IGroupBean)data);
    }

    @Override
    public Object computeHeaderData(RecyclerView parent, int itemPosition, int firstVisibleItemPositionEx) {
        return findStickyItem(parent,itemPosition,firstVisibleItemPositionEx);
    }

    public void bindHeader(RecyclerView parent,IGroupBean header) {
        // A null item hides the pinned view. Otherwise a read or push header is used directly, and
        // a child supplies its header through its ChildInfo. The view tag remembers the last item
        // by reference, so a repeat call for the same item only makes the view visible.
        if (header == null) {
            headerView.setVisibility(View.GONE);
        } else {

            if (header != headerView.getTag()) {
                IHeaderBean headerBean = null;
                if (header instanceof ReadHistoryHeadBean) {
                    headerBean = (ReadHistoryHeadBean) header;
                } else if (header instanceof PushHistoryHeadBean) {
                    headerBean = (PushHistoryHeadBean) header;
                } else if (header instanceof IChildBean) {
                    IChildBean childBean = (IChildBean) header;
                    IChildBean.ChildInfo childInfo = childBean.getChildInfo();
                    if (childInfo != null) {
                        headerBean = childInfo.getHeader();
                    }
                }

                if (headerBean != null && headerBean.getHeaderInfo() != null) {
                    String dateLabel = formatDateLabel(headerBean.getHeaderInfo().getTitle());
                    // This method only ever shows the text views; it never hides them again.
                    if (!TextUtils.isEmpty(dateLabel)) {
                        ViewUtils.show(dateText);
                        dateText.setText(dateLabel);
                    }
                }

                int visibleCount = 0;
                if (headerBean != null && headerBean.getHeaderInfo() != null) {
                    visibleCount = headerBean.getHeaderInfo().getVisibleCount();
                }

                // Only read history headers show a count; push headers show the date alone. A
                // count of 0 leaves the count text as it was.
                if (headerBean instanceof ReadHistoryHeadBean) {
                    if (visibleCount > 0) {
                        String countLabel = BaseApplication.getInstance().getResources().getString(R.string.af0, visibleCount);
                        if (!TextUtils.isEmpty(countLabel)) {
                            ViewUtils.show(countText);
                            countText.setText(countLabel);
                        }
                    }
                }

                headerView.setTag(header);
            }

            headerView.setVisibility(View.VISIBLE);
        }
    }

    private String formatDateLabel(String dateLabel) {
        // Today's and yesterday's dates in yyyy-MM-dd form become the words for today and
        // yesterday. Any other string, including null, is returned unchanged.
        if(NewsDateUtils.formatNow("yyyy-MM-dd").equals(dateLabel)){
            return "今天";
        }else if(NewsDateUtils.formatYesterday("yyyy-MM-dd").equals(dateLabel)){
            return "昨天";
        }
        return dateLabel;
    }

    public IGroupBean findStickyItem(RecyclerView recyclerView, int itemPosition, int firstVisibleItemPositionEx) {
        // Both position arguments are ignored. The method takes the child view at point (0, 0) of
        // the list and returns its tag if that tag is an IGroupBean. Rows therefore need their
        // bean as the view tag for a header to appear.
        View header = recyclerView.findChildViewUnder(0, 0);
        if (header == null || header.getTag() == null) {
            return null;
        }
        Object tag = header.getTag();
        if (tag instanceof IGroupBean) {
            return (IGroupBean) tag;
        }
        return null;
    }

    @Override
    public void onEvent(String key, int arg, int itemId, Object data) {
        // For this key the data is an int: 1 hides statusView and any other value shows it.
        // Nothing happens while statusView is null.
        if("key_pc_history_page_status_change".equals(key)){
            int show=(int)data;
            if(statusView!=null){
                statusView.setVisibility(show==1? View.GONE:View.VISIBLE);
            }
        }
    }

    /**
     * Removes the listener added in bindStickyHeader and the page status listener registered in the
     * constructor; calling it before binding removes only the page status listener.
     */
    public void removeScrollListener(){
        NRSupport.getInstance().getCache().unregister("key_pc_history_page_status_change", this);
        if(recyclerView!=null){
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }


    @Override
    public void applyTheme2() {
        // Background and text colours come from the device manager, so they follow the current
        // theme.
        CommonManager.getInstance().getDeviceManager().applyBackground(headerView, R.color.sx);
        CommonManager.getInstance().getDeviceManager().applyTextColor(dateText, R.color.sq);
        CommonManager.getInstance().getDeviceManager().applyTextColor(countText, R.color.sq);
    }

    /**
     * Pushes the pinned header up by the next header row as the list scrolls.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (headerView == null) {
                return;
            }

            // Looks at the row under the pinned header's bottom edge, at its horizontal middle.
            View view = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight());
            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof ReadHistoryHeadBean || tag instanceof PushHistoryHeadBean) {
                    // When a header row sits there with its top below the list top, the pinned
                    // view moves up by the overlap. For example, a 60px pinned header over a row
                    // whose top is at 40 gives a translationY of -20. In every other case the
                    // pinned view rests at 0.
                    int translationY = (view.getTop() - headerView.getMeasuredHeight());
                    if (view.getTop() > 0) {
                        headerView.setTranslationY(translationY);
                    } else {
                        headerView.setTranslationY(0);
                        headerView.setTop(0);
                    }
                } else {
                    headerView.setTranslationY(0);
                }
            }
        }
    }
}
