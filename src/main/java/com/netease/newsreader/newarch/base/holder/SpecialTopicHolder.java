/*
 * Shows a card whose horizontal list holds the item's specialextra sub-items, with a header and a
 * footer around it. The base card gets the list through getItems and builds it with
 * ContentHolderFactory; its ContentViewHolder binds each sub-item, and a click opens that
 * sub-item. The base hooks applyTextColors, bindExtraView and getExtraText are sent on to
 * bindHeader, bindFooter and getDisplayTitle, which subclasses override to change the header and
 * footer. Read tracking is on, and a read event refreshes only the list position whose skip ID, or
 * docid when that is empty, matches the event's docid.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;

import java.util.List;

public class SpecialTopicHolder extends BaseCardHolder {

    /**
     * Returns null for null data; subclasses can override this to change which items the card
     * lists.
     */
    protected List<NewsItemBean> getSpecialList(NewsItemBean data) {
        if (data == null) {
            return null;
        }
        return data.getSpecialextra();
    }

    /**
     * One sub-item card in the horizontal list. Its child views are looked up once in the
     * constructor and reused on every setData.
     */
    private class ContentViewHolder extends BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder {
        private MyTextView titleView;
        private MyTextView sourceView;
        private MyTextView timeView;
        private MyTextView commentView;
        private NTESImageView2 imageView;
        private ItemFieldProvider listener;

        public ContentViewHolder(ImageManager imageManager, ViewGroup parent, int layoutId, ItemFieldProvider<NewsItemBean> listener) {
            super(imageManager, parent, layoutId, listener);
            this.titleView = (MyTextView) findChildView(R.id.bc2);
            this.sourceView = (MyTextView) findChildView(R.id.nb);
            this.timeView = (MyTextView) findChildView(R.id.ata);
            this.commentView = (MyTextView) findChildView(R.id.bbi);
            imageView = (NTESImageView2) findChildView(R.id.bby);
            this.listener = listener;
        }

        @Override
        public void setData(NewsItemBean data) {
            super.setData(data);

            CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.mf);

            ListItemBinder.bindBackground(findChildView(R.id.pf), data, listener);
            ListItemBinder.bindText(titleView, data, listener);
            ListItemBinder.bindInfoText(sourceView, data, listener, true);
            ListItemBinder.bindImage(getImageLoader(), imageView, data, listener);
            ListItemBinder.bindVideoFlag((ImageView) (findChildView(R.id.bs4)), data, listener, true);
            ListItemBinder.bindCount(findChildView(R.id.xs), data, listener);
            ListItemBinder.bindTagLabel((TextView) (findChildView(R.id.bds)), data, listener);
            ListItemBinder.bindSourceText(commentView, data, listener);

            // When the tag label, source and comment views are all visible after binding, the
            // comment view is hidden, so at most two of the three show together.
            if (ViewUtils.isVisible(findChildView(R.id.bds)) && ViewUtils.isVisible(commentView) && ViewUtils.isVisible(sourceView)) {
                ViewUtils.gone(commentView);
            }
        }
    }

    private class ContentHolderFactory extends BaseCardHolder<NewsItemBean, NewsItemBean>.ItemAdapter {

        public ContentHolderFactory(String docid) {
            super(docid);
        }

        @Override
        public BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every position uses the vf layout; viewType is not read.
            return new ContentViewHolder(getImageLoader(), parent, R.layout.vf, getItemListener2());
        }

        @Override
        protected void onItemClick(NewsItemBean data, int position) {
            NewsJumper.openNews(getContext2(), data);
        }

        @Override
        protected String getItemId(NewsItemBean newsItemBean) {
            // The id is the skip ID, or the docid when the skip ID is empty, and "" for a null
            // item. For example, skip ID "" and docid "D1" give "D1". refreshReadItem uses the
            // same rule to match read events.
            if (newsItemBean == null) {
                return "";
            }
            String skipID = newsItemBean.getSkipID();
            if (TextUtils.isEmpty(skipID)) {
                skipID = newsItemBean.getDocid();
            }
            return skipID;
        }

        @Override
        protected String getItemType(NewsItemBean newsItemBean) {
            // A null item and an empty skip type both give "".
            if (newsItemBean != null && !TextUtils.isEmpty(newsItemBean.getSkipType())) {
                return newsItemBean.getSkipType();
            } else {
                return "";
            }
        }
    }

    public SpecialTopicHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected BaseCardHolder<NewsItemBean, NewsItemBean>.ItemAdapter createAdapter(String cate) {
        // The cate string is handed to the adapter as its docid argument.
        return new ContentHolderFactory(cate);
    }

    @Override
    protected List<NewsItemBean> getItems(IListBean data) {
        return getSpecialList((NewsItemBean) data);
    }

    @Override
    public String getRefreshId2() {
        return "专题模块";
    }

    protected void bindHeader(NewsItemBean data) {
        // Calls the parent implementation directly. Calling applyTextColors without super would
        // dispatch to this class's override, which calls bindHeader again and recurses without
        // end.
        super.applyTextColors(data);

        View top = findChildView(R.id.ox);
        View bottom = findChildView(R.id.p6);

        // With no listener or an empty icon URL, the text layout p6 is shown and ox hidden;
        // otherwise ox shows the icon images and p6 is hidden.
        String imgUrl = getItemListener2() != null ? getItemListener2().getAuthorIcon(data) : null;
        if (TextUtils.isEmpty(imgUrl)) {
            ViewUtils.setVisibility(top, View.GONE);
            ViewUtils.setVisibility(bottom, View.VISIBLE);

            TextView tv = (TextView) findChildView(R.id.bho);
            if (tv != null) {
                String skipUrl = getItemListener2() == null ? null : getItemListener2().getSkipUrl(data);
                tv.setText(TextUtils.isEmpty(skipUrl) ? BaseApplication.getInstance().getString(R.string.m1) : skipUrl);
            }
            CommonManager.getInstance().getDeviceManager().setViewBackground(tv, R.drawable.me);
            CommonManager.getInstance().getDeviceManager().setTextColor(tv, R.color.sv);

            String column = null;
            if (getItemListener2() != null) {
                column = getItemListener2() != null ? getItemListener2().getColumnName(data) : null;
                // The column name goes into the title view; with no listener the title is left
                // untouched.
                ViewUtils.setStringIfChanged(getTitleView(), column);
            }
        } else {
            ViewUtils.setVisibility(top, View.VISIBLE);
            ViewUtils.setVisibility(bottom, View.GONE);

            NTESImageView2 mainImgIV = (NTESImageView2) (findChildView(R.id.b_9));
            if (mainImgIV != null) {
                mainImgIV.buildOption(getImageLoader(), imgUrl, false).display(mainImgIV);
            }

            NTESImageView2 columnImgIV = (NTESImageView2) (findChildView(R.id.b_7));
            if (columnImgIV != null) {
                // The value from getAuthorName is loaded as the b_7 image, and an empty value
                // hides b_7.
                String columnImgUrl = getItemListener2() == null ? null : getItemListener2().getAuthorName(data);
                if (!TextUtils.isEmpty(columnImgUrl)) {
                    ViewUtils.setVisibility(columnImgIV, View.VISIBLE);
                    columnImgIV.buildOption(getImageLoader(), columnImgUrl, false).display(columnImgIV);
                } else {
                    ViewUtils.setVisibility(columnImgIV, View.GONE);
                }
            }
        }

        if (getStubView() != null) {
            // A click on the stub reports code 1050 through onItemClick3, passing this holder.
            getStubView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItemListener().onItemClick3(SpecialTopicHolder.this, 1050);
                }
            });
        }
    }

    protected void bindFooter(NewsItemBean data) {
        // Uses super for the same reason as bindHeader: it avoids re-entering this class's
        // bindExtraView. A click on the extra view then reports code 1051.
        super.bindExtraView(data);

        if (getExtraView() != null) {
            getExtraView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItemListener().onItemClick3(SpecialTopicHolder.this, 1051);
                }
            });
        }
    }

    protected String getDisplayTitle(NewsItemBean data) {
        // Uses super to avoid recursing through this class's getExtraText. An empty result falls
        // back to the kx string.
        String title = super.getExtraText(data);
        if (TextUtils.isEmpty(title)) {
            title = BaseApplication.getInstance().getString(R.string.kx);
        }
        return title;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new EdgeSpaceDecoration(9);
    }

    @Override
    protected RecomFooter getItemConfig(IListBean data) {
        return createRecommendView((NewsItemBean) data);
    }

    protected RecomFooter createRecommendView(NewsItemBean newsItemBean) {
        // The pull footer needs both the server flag and at least three sub-items; for example,
        // two sub-items with the flag on give null. Triggering the pull reports code 1065.
        if (!ServerConfigManager2.getInstance().isHorizontalListItemScrollEnter()) {
            return null;
        }
        if (DataUtils.isNotEmpty(newsItemBean.getSpecialextra()) && newsItemBean.getSpecialextra().size() >= 3) {
            return new RecomFooter.PullRefreshConfigBuilder(true).setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
                @Override
                public void onTriggered() {
                    super.onTriggered();
                    getItemListener().onItemClick3(SpecialTopicHolder.this, 1065);
                }
            }).build();
        }
        return null;
    }

    @Override
    protected void applyTextColors(IListBean newsItemBean) {
        bindHeader((NewsItemBean) newsItemBean);
    }

    @Override
    protected void bindExtraView(IListBean newsItemBean) {
        bindFooter((NewsItemBean) newsItemBean);
    }

    @Override
    protected String getExtraText(IListBean newsItemBean) {
        return getDisplayTitle((NewsItemBean) newsItemBean);
    }

    @Override
    protected boolean shouldShowHeader(IListBean newsItemBean) {
        // Header visibility comes from isFooterVisible, which returns true here, so the header is
        // always shown unless a subclass overrides it.
        return isFooterVisible((NewsItemBean) newsItemBean);
    }

    protected boolean isFooterVisible(NewsItemBean newsItemBean) {
        return true;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.un;
    }

    @Override
    protected void onReadStatus(ReadStatusBean data, Object bean, int position) {
        refreshReadItem(data, (NewsItemBean) bean, position);
    }

    @Override
    protected boolean shouldTrackRead() {
        return true;
    }

    protected void refreshReadItem(ReadStatusBean db, NewsItemBean bean, int index) {
        // Ignores a null event, a null bean, or position -1.
        if (db == null || bean == null || index == -1) {
            return;
        }
        String key = db.getDocid();
        // The event docid is compared with the skip ID, or with the docid when the skip ID is
        // empty. For example, a bean with skip ID "S1" and docid "D1" does not match an event for
        // "D1".
        String sourceId = TextUtils.isEmpty(bean.getSkipID()) ? bean.getDocid() : bean.getSkipID();
        if (TextUtils.isEmpty(key) || !key.equals(sourceId)) {
            return;
        }
        // Only a position inside the adapter's current item list is notified, and only that single
        // row is rebound.
        if (getAdapter() != null && index < getAdapter().getItems().size()) {
            getAdapter().notifyItemChanged(index);
        }
    }
}
