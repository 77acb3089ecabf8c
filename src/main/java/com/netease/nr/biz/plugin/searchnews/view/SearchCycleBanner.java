/*
 * Shows search hot words in a rotating banner built on VCycleBannerView. All constructors chain to
 * the three-argument one, which installs a SearchHotWordAdapter, and setData and updateData
 * forward hot-word lists to the current adapter. The adapter builds each item as a centred
 * SearchHintView. When binding, it skips a view already showing the same hot word; otherwise it
 * sets the word and, for ad words while the banner is shown, reports an ad exposure.
 * getCurrentData narrows the base class's current item to a hot-word bean.
 */
package com.netease.nr.biz.plugin.searchnews.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.newarch.view.cyclebanner.CycleBannerAdapter;
import com.netease.newsreader.newarch.view.cyclebanner.VCycleBannerView;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

import java.util.List;

/**
 * Description:	搜索页搜索热词view
 */

public class SearchCycleBanner extends VCycleBannerView {

    public SearchCycleBanner(Context context) {
        this(context, null);
    }

    public SearchCycleBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCycleBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installing the adapter here means setData and updateData find it as soon as the view
        // exists; their null checks only turn them into no-ops if getAdapter returns null.
        setupAdapter();
    }

    private void setupAdapter() {
        setAdapter(new SearchHotWordAdapter());
    }

    public void setData(@NonNull List<MiddlePage.SearchHotItemBean> hotItemBeanList) {
        final CycleBannerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setData(hotItemBeanList);
        }
    }

    /**
     * forceStart, newData and curAdIndex pass through unchanged, so their meaning is set by
     * CycleBannerAdapter.updateData.
     */
    public void updateData(boolean forceStart, @NonNull List<MiddlePage.SearchHotItemBean> newData, int curAdIndex) {
        final CycleBannerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.updateData(forceStart, newData, curAdIndex);
        }
    }

    @Override
    public MiddlePage.SearchHotItemBean getCurrentData() {
        // The cast relies on the adapter holding SearchHotItemBean items, as SearchHotWordAdapter
        // does.
        return (MiddlePage.SearchHotItemBean) super.getCurrentData();
    }

    class SearchHotWordAdapter extends CycleBannerAdapter<MiddlePage.SearchHotItemBean> {

        @Override
        public View createView(VCycleBannerView parent) {
            SearchHintView hintItemView = new SearchHintView(parent.getContext());
            hintItemView.setGravity(Gravity.CENTER);
            // LinearLayout params with horizontal centring keep the wrap-content hint centred
            // across the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            hintItemView.setLayoutParams(layoutParams);
            return hintItemView;
        }

        @Override
        public void bindView(View converterView, MiddlePage.SearchHotItemBean view) {
            if (converterView instanceof SearchHintView && view != null) {
                SearchHintView searchHintView = (SearchHintView) converterView;
                MiddlePage.SearchHotItemBean item = searchHintView.getHotWord();
                // Compares by hot-word text rather than by bean: old "A" and new "A" returns
                // early, so neither setHotWord nor a repeat ad exposure happens, while an old null
                // bean or empty word always rebinds.
                if ((item != null && !TextUtils.isEmpty(item.getHotWord()) && item.getHotWord().equals(view.getHotWord()))) {
                    return;
                }
                searchHintView.setHotWord(view);
                // Exposure is reported, tagged "searchloop", only for ad words and only while the
                // banner is actually shown.
                if (isShown() && view != null && view.isAdHotWord()) {
                    AdHelper.exposeShow(view.getAdItemBean(), "searchloop");
                }
            }
        }
    }
}
