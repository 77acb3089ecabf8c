/*
 * Binds one topic row in the search results. Only a SearchTopicBean.ResultEntity is drawn; other
 * IListBean types leave the views untouched. For a topic it themes the background and text colors
 * and loads a rounded icon whose URL is resolved from the topic id and icon list. It writes the
 * name and the alias through two providers that differ only in the field they return. Last, it
 * builds a circle-style follow button whose starting state comes from FollowModel, and it hides
 * that button for two fixed topic ids.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.image.BaseRatioImageView;
import com.netease.newsreader.common.biz.topic.TopicIconUtils;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.plugin.searchnews.bean.SearchTopicBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

public class SearchTopicHolder extends BaseViewHolder<IListBean> {
    /**
     * Both providers are created once per holder and reused on every bind; they hold no state of
     * their own.
     */
    private ItemFieldProvider nameProvider;
    private ItemFieldProvider aliasProvider;

    public SearchTopicHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.h4);
        this.nameProvider = new TopicNameProvider();
        this.aliasProvider = new TopicAliasProvider();
    }

    @Override
    public void setData(IListBean data) {
        super.setData(data);
        if (data instanceof SearchTopicBean.ResultEntity) {
            SearchTopicBean.ResultEntity resultEnity = ((SearchTopicBean.ResultEntity) data);
            BaseRatioImageView iconView = findChildView(R.id.bc7);
            MyTextView nameView = findChildView(R.id.bc9);
            TextView aliasView = findChildView(R.id.bc4);
            FollowView followView = findChildView(R.id.bc5);
            View rootView = findChildView(R.id.b_c);
            CommonManager.getInstance().getDeviceManager().setViewBackground(rootView, R.drawable.b1);

            iconView.setRoundRectRadius(4);
            iconView.setWHRatio(1);

            String iconUrl = TopicIconUtils.resolveTopicIconUrl(resultEnity.getTid(),resultEnity.getTopic_icons());
            iconView.loadImage(getImageLoader(), iconUrl);
            CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.ko);
            CommonManager.getInstance().getDeviceManager().setTextColor(aliasView,R.color.kn);
            ListItemBinder.bindHighlightText(nameView, resultEnity, nameProvider);
            ListItemBinder.bindHighlightText(aliasView, resultEnity, aliasProvider);

            String currentTid = resultEnity.getTid();
            // The follow state is 1 when FollowModel reports the ename as followed, otherwise 0.
            // It is looked up by ename, while the params also carry the tid.
            int followStatus = FollowModel.isFollowed(resultEnity.getEname()) ? 1 : 0;
            FollowParams params = FollowModel.buildFollowParamsWithStatus(resultEnity.getEname(), resultEnity.getTid(), followStatus, "搜索查看更多列表");
            // The builder attaches the style and params to the existing followView; the object
            // returned by build() is not kept.
            new FollowView.Builder()
                    .withView(followView)
                    .withStyle("circle")
                    .withParams(params)
                    .build();

            // 这两个话题不展示关注按钮
            if ("T1348647909107".equals(currentTid) || "T1351840906470".equals(currentTid)) {
                // GONE removes both the button and the space it takes in the layout.
                followView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Supplies the topic name from getTname as the highlighted text. rawData must be a non-null
     * ResultEntity, because nameText calls a method on it directly.
     */
    static class TopicNameProvider extends TopicHighlightBase {
        @Override
        public String getTitle(Object rawData) {
            return nameText((SearchTopicBean.ResultEntity) rawData);
        }

        public String nameText(SearchTopicBean.ResultEntity rawData) {
            return rawData.getTname();
        }
    }

    /**
     * Same as TopicNameProvider but returns the alias, so the second text view shows alias matches
     * with the same markers and color.
     */
    static class TopicAliasProvider extends TopicHighlightBase {
        @Override
        public String getTitle(Object rawData) {
            return aliasText((SearchTopicBean.ResultEntity) rawData);
        }

        public String aliasText(SearchTopicBean.ResultEntity rawData) {
            return rawData.getAlias();
        }
    }

    /**
     * Both subclasses extend the raw type, so T erases to Object and their getTitle(Object)
     * overrides the generic method.
     */
    private static class TopicHighlightBase<T> extends DefaultNewsItemProvider<T> {
        @Override
        public boolean isHighlight(T rawData) {
            // need to display the highlight color
            return true;
        }

        /**
         * Both topic providers share these <em>/</em> markers and R.color.lu, the same values the
         * suggestion holder's provider returns.
         */
        @Override
        public String getHighlightOpenTag(T rawData) {
            return "<em>";
        }

        @Override
        public String getHighlightCloseTag(T rawData) {
            return "</em>";
        }

        @Override
        public int getHighlightColor(T rawData) {
            return R.color.lu;
        }
    }
}
