/*
 * Renders one search-suggestion row. The constructor passes the row layout to the base holder and
 * fixes the theme applier and the text provider. Each bind writes the bean's suggestion into the
 * title through ListItemBinder.bindHighlightText, then applies the themed icon, title color and
 * divider background. The nested provider answers the binder's queries for text, <em> and </em>
 * markers, highlight switch and highlight color, casting the raw Object to the bean type first.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendItemBean;

public class SearchRecommendItemHolder extends BaseViewHolder<SearchRecommendItemBean> {
    /**
     * Theme applier taken once from CommonManager's device manager in the constructor and reused
     * for every bind.
     */
    private ThemeApplier skinManager;
    private ItemFieldProvider highlighter;

    public SearchRecommendItemHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.h3);
        skinManager = CommonManager.getInstance().getDeviceManager();
        highlighter = new RecommendHighlighter();
    }

    @Override
    public void setData(SearchRecommendItemBean data) {
        super.setData(data);
        // A null bean still reaches super.setData, but the row views keep whatever an earlier bind
        // wrote into them.
        if (data == null) {
            return;
        }
        ImageView mIcon = findChildView(R.id.b5w);
        TextView mTitle = findChildView(R.id.b5x);
        View mDivider = findChildView(R.id.b5v);
        ListItemBinder.bindHighlightText(mTitle, data, highlighter);

        skinManager.setImageDrawable(mIcon, R.drawable.adt);
        skinManager.setTextColor(mTitle, R.color.jw);
        skinManager.setViewBackground(mDivider,R.color.lt);

    }

    /**
     * Adapter for the binder's Object-typed queries; each override casts rawData to
     * SearchRecommendItemBean, so any other type throws ClassCastException.
     */
    private static class RecommendHighlighter extends DefaultNewsItemProvider {
        @Override
        public String getTitle(Object rawData) {
            return suggestionText((SearchRecommendItemBean) rawData);
        }

        public String suggestionText(SearchRecommendItemBean rawData) {
            // A null bean yields an empty title instead of a NullPointerException.
            return rawData == null ? "" : rawData.getSuggestion();
        }

        @Override
        public String getHighlightOpenTag(Object rawData) {
            return highlightStart((SearchRecommendItemBean) rawData);
        }

        public String highlightStart(SearchRecommendItemBean rawData) {
            return "<em>";
        }

        @Override
        public String getHighlightCloseTag(Object rawData) {
            return highlightEnd((SearchRecommendItemBean) rawData);
        }

        public String highlightEnd(SearchRecommendItemBean rawData) {
            return "</em>";
        }

        @Override
        public boolean isHighlight(Object rawData) {
            return enableHighlight((SearchRecommendItemBean) rawData);
        }

        public boolean enableHighlight(SearchRecommendItemBean rawData) {
            // Highlighting is on for every suggestion, whatever the bean holds.
            return true;
        }

        @Override
        public int getHighlightColor(Object rawData) {
            return highlightColor((SearchRecommendItemBean) rawData);
        }

        public int highlightColor(SearchRecommendItemBean rawData) {
            return R.color.lu;
        }
    }
}
