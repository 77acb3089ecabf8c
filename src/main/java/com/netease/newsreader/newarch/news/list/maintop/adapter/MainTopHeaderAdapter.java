/*
 * Adapts the top-news list with a custom header holder and, in column mode, a custom footer and a
 * "recommended for you" divider drawn inside item rows. The fragment sets the divider position
 * through updateMiddlePos and the hide flag through setHeaderTipShow, and bindItem reads both on
 * every bind. In column mode, onBindItemHolder does not bind item content and refreshFooter forces
 * footer state 2. Load-more stays available while the header's data list is empty.
 */
package com.netease.newsreader.newarch.news.list.maintop.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.StateViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.StatusHolder;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeChecks;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.maintop.bean.MainTopCustomBean;
import com.netease.newsreader.newarch.news.list.maintop.holder.MainTopHeaderHolder;
import com.netease.newsreader.newarch.news.list.maintop.holder.MainTopPromptHolder;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

/**
 * 今日要闻列表适配器
 */
public class MainTopHeaderAdapter extends
        NewsListAdapter<CommonHeaderData<MainTopCustomBean>> {
    /**
     * Stays -1 until updateMiddlePos runs; -1 matches no position, so the divider stays hidden.
     */
    private int middlePos = -1;
    /**
     * When true, the divider is hidden on every item, whatever middlePos is.
     */
    private boolean headerTipShow;
    /**
     * Passed to the header holder so header clicks reach the owner.
     */
    private View.OnClickListener clickListener;

    public MainTopHeaderAdapter(ImageManager imageManager, View.OnClickListener listener) {
        super(imageManager);
        this.clickListener = listener;
    }



    @Override
    public BaseViewHolder createFooterHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return createStateHolder(imageManager, parent, viewType);
    }

    public BaseViewHolder createStateHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Column mode always uses MainTopPromptHolder, which the fragment's handleRetryIndex
        // checks for; otherwise StatusHolder is used when the header is enabled, and the base
        // footer in all other cases.
        if (MainTopHelper.isColumnTop()) {//栏目模式使用自定义的加载更多布局
            return new MainTopPromptHolder(parent);
        } else if (isHeaderEnabled()) {
            return new StatusHolder(parent);
        }
        return super.createFooterHolder(imageManager, parent, viewType);
    }

    @Override
    public BaseViewHolder<CommonHeaderData<MainTopCustomBean>> createHeaderHolder(
            ImageManager imageManager, ViewGroup parent, int viewType) {
        return new MainTopHeaderHolder(imageManager, parent, new NewsListItemInfoProvider(),
                new EntranceItemDispatcher(), clickListener) {
            @Override
            protected boolean shouldHideBottomGap() {
                // The bottom gap is hidden only when the first item's view type is 6.
                return getItemViewType2(0) == 6;
            }
        };
    }


    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        if (MainTopHelper.isColumnTop()) {
            // Every column-mode bind explicitly shows or hides the divider, because holders are
            // recycled and a reused row could otherwise keep a divider shown earlier.
            if (headerTipShow) {
                hideHeaderTip(holder);
            } else if (position == middlePos) {
                bindHeaderTip(holder);
            } else {
                hideHeaderTip(holder);
            }
        }

    }

    /**
     * 记录“为您推荐”分割线的位置，跳过列表开头的专题项
     */
    public void updateMiddlePos(int middlePos, List<NewsItemBean> list) {
        // Counts only leading special beans and stops at the first other bean. For example,
        // middlePos 20 with [special start, special item, normal] gives 22. A null list keeps the
        // given value.
        this.middlePos = middlePos;
        if (list != null) {
            for (NewsItemBean bean : list) {
                if (NewsItemTypeChecks.isSpecialStart(bean) || NewsItemTypeChecks.isSpecialItem(bean)) {
                    this.middlePos++;
                } else {
                    return;
                }
            }
        }
    }

    public void setHeaderTipShow(boolean show) {
        headerTipShow = show;
    }


    @Override
    protected void onBindItemHolder(BaseViewHolder holder, int position) {
        //若栏目则暂不显示内容
        if (!MainTopHelper.isColumnTop()) {
            super.onBindItemHolder(holder, position);
        }

    }

    //显示“为您推荐” 分割线
    private void bindHeaderTip(BaseViewHolder holder) {
        if (holder == null) {
            return;
        }


        // Uses text from MainTopHelper and falls back to a string resource when it is null or
        // empty.
        String name = MainTopHelper.getPromptMiddle();
        if (TextUtils.isEmpty(name)) {
            name = BaseApplication.getInstance().getString(R.string.agm);
        }

        ListItemBinder.showDivider(holder,
                name,
                R.drawable.am2,
                R.drawable.mc,
                R.color.sq,
                getHeaderInfo());

    }

    //隐藏“为您推荐” 分割线
    private void hideHeaderTip(BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        // Hides the view only when the holder's layout contains that id.
        View divider = holder.findChildView(R.id.aul);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshFooter() {
        if(MainTopHelper.isColumnTop()){
            // Column mode always puts the footer into state 2 instead of using the base footer
            // logic.
            updateFooterState(2);
        }else{
            super.refreshFooter();
        }

    }

    /**
     * 只要内容为空就加载更多
     */
    @Override
    public boolean isLoadMoreAvailable() {
        // Returns true when there is no header data, or when its custom data is null or has an
        // empty list; false once the header holds list content.
        if (getHeaderData() == null) {
            return true;
        }
        DataListBean data = getHeaderData().getCustomHeaderData();
        if (data == null || data.isListEmpty()) {
            return true;
        }
        return false;
    }
}
