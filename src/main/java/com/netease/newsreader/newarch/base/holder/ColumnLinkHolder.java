/*
 * A card holder that shows a column: a title, a list of child news items taken from the bean's
 * special-extra list, and a footer link. Each base-class hook is overridden to cast its IListBean
 * to NewsItemBean and pass it to a protected helper, which first calls the base implementation and
 * then adds column-specific behaviour. Tapping the extra view sends a Galaxy click event and then
 * notifies the item listener with code 6003. Read-status updates refresh a single child position.
 * The private adapter builds ColumnItemHolder rows, and each row binds its fields through
 * ListItemBinder.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.read.bean.ReadStatusBean;

import java.util.List;

public class ColumnLinkHolder extends BaseCardHolder {

    @Override
    protected void onReadStatus(ReadStatusBean readStatusBean, Object payload, int diff) {
        // The payload must be a NewsItemBean, because the cast throws for any other type; diff is
        // passed through as the child position to refresh.
        refreshReadStatus(readStatusBean, (NewsItemBean) payload, diff);
    }

    @Override
    protected void applyTextColors(IListBean readStatusBean) {
        bindTitle((NewsItemBean) readStatusBean);
    }

    @Override
    protected void bindExtraView(IListBean readStatusBean) {
        bindItemClick((NewsItemBean) readStatusBean);
    }

    @Override
    protected String getExtraText(IListBean readStatusBean) {
        return getFooterText((NewsItemBean) readStatusBean);
    }

    @Override
    protected List getItems(IListBean readStatusBean) {
        return getSpecialExtraList((NewsItemBean) readStatusBean);
    }

    protected List<NewsItemBean> getSpecialExtraList(NewsItemBean bean) {
        // A null bean yields a null list, so the base class receives no items instead of failing
        // here.
        return bean != null ? bean.getSpecialextra() : null;
    }

    /**
     * Applies the base text colors before setting the title, and clears any click listener left on
     * the stub view from an earlier bind; bean must not be null, because getTitle is called on it
     * without a check.
     */
    protected void bindTitle(NewsItemBean bean) {
        super.applyTextColors(bean);
        if (getStubView() != null) {
            getStubView().setOnClickListener(null);
        }
        String text = bean.getTitle();
        if (getTitleView() != null) {
            getTitleView().setText(text);
        }

    }

    /**
     * The base extra view is bound first, so this listener replaces any click listener the base
     * set; the anonymous listener keeps the bean of this bind.
     */
    protected void bindItemClick(final NewsItemBean bean) {
        super.bindExtraView(bean);
        if (getExtraView() != null) {
            getExtraView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToSkip(bean);
                }
            });
        }

    }

    protected void jumpToSkip(NewsItemBean bean) {
        // Does nothing unless the bean has a non-empty skip ID and an item listener is attached,
        // so neither an event nor a callback fires for items that cannot jump.
        if (!TextUtils.isEmpty(bean.getSkipID()) && getItemListener() != null) {
            ListItemEventCell cell = new ListItemEventCell(getItemType(), bean.getSkipID(), bean.getSkipType(), getDataPosition());
            // The show style is recorded as the extra source only when it is non-empty; otherwise
            // the cell keeps whatever its constructor set.
            if (!TextUtils.isEmpty(bean.getShowStyle())) {
                cell.setExtraFrom(bean.getShowStyle());
            }
            // The tracking event is sent before the listener is called with code 6003.
            GalaxyEventSender.sendListItemClick(cell);
            getItemListener().onItemClick3(ColumnLinkHolder.this, 6003);
        }
    }

    protected String getFooterText(NewsItemBean bean) {
        String text = super.getExtraText(bean);
        // A null or empty base footer text falls back to a fixed built-in label, so the footer is
        // never blank.
        if (TextUtils.isEmpty(text)) {
            text = "进入栏目查看更多";
        }
        return text;
    }

    public ColumnLinkHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new EdgeSpaceDecoration(10);
    }

    @Override
    protected BaseCardHolder<NewsItemBean, NewsItemBean>.ItemAdapter createAdapter(String docId) {
        return new ColumnChildAdapter(docId);
    }

    protected void refreshReadStatus(ReadStatusBean readStatusBean, NewsItemBean pageBean, int diff) {
        // A diff of -1 means there is no child position, so it is ignored together with null
        // input.
        if (readStatusBean == null || pageBean == null || diff == -1) {
            return;
        }
        NewsItemBean bean = pageBean;
        // The item is matched by its skip ID, or by its docid when the skip ID is empty, which is
        // the same rule getItemId uses.
        String docId = TextUtils.isEmpty(bean.getSkipID()) ? bean.getDocid() : bean.getSkipID();
        // Example: with skip ID empty and docid "A", a read status for "A" with diff 2 and 5
        // adapter items refreshes row 2, while a diff of 5 is dropped as out of range.
        if (!TextUtils.isEmpty(readStatusBean.getDocid()) && readStatusBean.getDocid().equals(docId) && getAdapter() != null && diff < getAdapter().getItems().size()) {
            getAdapter().notifyItemChanged(diff);
        }
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.uo;
    }

    @Override
    protected boolean shouldTrackRead() {
        // Always true, so this holder always takes part in the base class's read tracking.
        return true;
    }

    @Override
    public String getRefreshId2() {
        return "columnLink";
    }

    /**
     * Adapter for the child rows; row ids and types are derived from each child's skip fields.
     */
    private class ColumnChildAdapter extends BaseCardHolder<NewsItemBean, NewsItemBean>.ItemAdapter {

        @Override
        public BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same row holder, built with the row layout and the outer
            // holder's image loader.
            return createItemHolder(parent, viewType);
        }

        public ColumnChildAdapter(String docId) {
            super(docId);
        }

        public BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ColumnItemHolder(ColumnLinkHolder.this.getImageLoader(), parent, R.layout.vf);
        }

        @Override
        protected void onItemClick(NewsItemBean bean, int diff) {
            // A tapped child opens through NewsJumper with the outer holder's context; the
            // position argument is not used.
            NewsJumper.openNews(ColumnLinkHolder.this.getContext2(), bean);
        }

        @Override
        protected String getItemId(NewsItemBean newsItemBean) {
            String key = newsItemBean.getSkipID();
            // Example: a skip ID of null and a docid of "D1" give the id "D1".
            key = TextUtils.isEmpty(key) ? newsItemBean.getDocid() : key;
            return key;
        }

        @Override
        protected String getItemType(NewsItemBean newsItemBean) {
            // A null bean or an empty skip type gives "" rather than null.
            String skipType = newsItemBean != null && !TextUtils.isEmpty(newsItemBean.getSkipType()) ? newsItemBean.getSkipType() : "";
            return skipType;
        }
    }

    private class ColumnItemHolder extends BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder {
        /**
         * These field initializers run after the super constructor returns, so each child view is
         * looked up once per row holder.
         */
        private MyTextView titleView = (MyTextView) findChildView(R.id.bc2);
        private MyTextView sourceView = (MyTextView) findChildView(R.id.nb);
        private MyTextView commentView = (MyTextView) findChildView(R.id.ata);
        private MyTextView tagView = (MyTextView) findChildView(R.id.bbi);
        private NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.bby);

        public ColumnItemHolder(ImageManager imageLoader, ViewGroup parent, int layoutId) {
            super(imageLoader, parent, layoutId);
        }

        @Override
        public void bindItem(NewsItemBean data) {
            super.bindItem(data);
            // The row background is set again on every bind, so a recycled row picks up the
            // current theme.
            CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.mf);
            ListItemBinder.bindBackground(findChildView(R.id.pf), data, ColumnLinkHolder.this.getItemListener2());
            ListItemBinder.bindText(titleView, data, ColumnLinkHolder.this.getItemListener2());
            ListItemBinder.bindInfoText(sourceView, data, ColumnLinkHolder.this.getItemListener2(), true);
            ListItemBinder.bindImage(getImageLoader(), imageView, data, ColumnLinkHolder.this.getItemListener2());
            ListItemBinder.bindVideoFlag((ImageView) findChildView(R.id.bs4), data, ColumnLinkHolder.this.getItemListener2(), true);
            ListItemBinder.bindCount(findChildView(R.id.xs), data, ColumnLinkHolder.this.getItemListener2());
            ListItemBinder.bindTagLabel((TextView) findChildView(R.id.bds), data, ColumnLinkHolder.this.getItemListener2());
            ListItemBinder.bindSourceText(tagView, data, ColumnLinkHolder.this.getItemListener2());
            // When the tag label, the tag view and the source view are all visible after binding,
            // the tag view is hidden, so a row never shows all three at once.
            if (ViewUtils.isVisible(findChildView(R.id.bds)) &&
                    ViewUtils.isVisible(tagView) &&
                    ViewUtils.isVisible(sourceView)) {
                ViewUtils.gone(tagView);//隐藏tag
            }
        }
    }
}
