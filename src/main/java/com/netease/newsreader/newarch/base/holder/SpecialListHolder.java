/*
 * Renders a news item that heads a list of up to three linked sub-items taken from the item's
 * specialextra list. setData first fills the header area, then builds and binds the sub-item rows,
 * then applies colours and the item background. The header uses an author-icon layout when the
 * listener returns an icon URL and a text layout when it does not. Row views are kept in
 * specialViews and reused while the row count stays the same. While the item view is attached to a
 * window, the holder listens for "key_read_action" events on the shared cache and rebinds the rows
 * when one arrives, so rows can change without a new setData.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.read.bean.ReadStatusBean;

import java.util.ArrayList;
import java.util.List;

public class SpecialListHolder extends ListItemHolder<NewsItemBean> implements EventListener<ReadStatusBean> {

    /**
     * Upper bound on rows: with five extras only the first three are shown, and with two extras
     * both are.
     */
    private final int maxShowCount = 3;

    /**
     * Inflated row views in display order, or null after binding data with no extras. It can hold
     * fewer views than the rows shown when items were skipped during inflation.
     */
    private List<View> specialViews;

    public SpecialListHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listener) {
        super(imageManager, parent, R.layout.v9, listener);

        // Registration follows the window attachment of the item view, so read events reach this
        // holder only while it is attached, and it leaves the cache on detach.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                NRSupport.getInstance().getCache().register("key_read_action", SpecialListHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                NRSupport.getInstance().getCache().unregister("key_read_action", SpecialListHolder.this);
            }
        });
    }

    @Override
    public void setData(NewsItemBean data) {
        super.setData(data);
        bindContent(data);
        bindSpecialItems(data);
        applyColorTheme();
        bindDefaultImage();
    }

    private void bindDefaultImage() {
        ThemeManager.getInstance().setViewBackground(getItemView(), R.drawable.ay);
    }

    private void bindContent(NewsItemBean data) {
        // A missing listener or an empty icon URL selects the text header (a3c shown, a32 hidden);
        // otherwise the icon header is shown instead.
        String imgUrl = getItemListener2() == null ? null : getItemListener2().getAuthorIcon(data);
        if (TextUtils.isEmpty(imgUrl)) {
            ViewUtils.gone(findChildView(R.id.a32));
            ViewUtils.show(findChildView(R.id.a3c));

            TextView tv = (TextView) findChildView(R.id.bho);
            if (tv != null) {
                String skipUrl = getItemListener2() == null ? null : getItemListener2().getSkipUrl(data);
                // An empty or null skip URL shows the m1 string instead, so the label is always
                // given new text when the view exists.
                tv.setText(TextUtils.isEmpty(skipUrl) ? BaseApplication.getInstance().getString(R.string.m1) : skipUrl);
            }
            CommonManager.getInstance().getDeviceManager().setViewBackground(tv, R.drawable.me);
            CommonManager.getInstance().getDeviceManager().setTextColor(tv, R.color.sv);

            String column = null;
            if (getItemListener2() != null) {
                column = getItemListener2() != null ? getItemListener2().getColumnName(data) : null;
                // A null column from the listener is passed through as is; with no listener this
                // step is skipped and bhq keeps whatever text it had.
                ViewUtils.setStringIfChanged((MyTextView) findChildView(R.id.bhq), column);
            }

            CommonManager.getInstance().getDeviceManager().setTextColor((MyTextView) findChildView(R.id.bhq), R.color.t1);
        } else {
            ViewUtils.gone(findChildView(R.id.a3c));
            ViewUtils.show(findChildView(R.id.a32));
            NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.b_9);
            if (imageView != null) {
                imageView.buildOption(getImageLoader(), imgUrl, false).display(imageView);
            }
        }

        // The location line is filled for both header layouts; an empty location name falls back
        // to the kx string.
        TextView tView = (TextView) ViewUtils.findView(itemView, R.id.a2z);
        CommonManager.getInstance().getDeviceManager().setTextColor(tView, R.color.t3);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(tView, 0, 0, R.drawable.adf, 0);
        String locationName = null;
        if (getItemListener2() != null) {
            locationName = getItemListener2().getLocationName(data);
        }
        ViewUtils.setStringIfChanged(tView, TextUtils.isEmpty(locationName) ? BaseApplication.getInstance().getString(R.string.kx) : locationName);
    }

    /**
     * Returns early on null data. With no extras, the previously bound rows are removed.
     */
    private void bindSpecialItems(NewsItemBean data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }

        final List<NewsItemBean> specialExtras = data.getSpecialextra();
        // Setting specialViews to null makes the next bind with extras inflate fresh rows.
        if (!DataUtils.isNotEmpty(specialExtras)) {
            ((LinearLayout) findChildView(R.id.ov)).removeAllViews();
            specialViews = null;
            return;
        }

        LinearLayout specialContent = (LinearLayout) findChildView(R.id.ov);
        // Example: four extras give realShowCount 3.
        int realShowCount = specialExtras.size() <= maxShowCount ? specialExtras.size() : maxShowCount;
        // 缓存子View
        if (specialContent.getChildCount() == 0 || !DataUtils.isNotEmpty(specialViews) || specialViews.size() != realShowCount) {
            specialViews = new ArrayList<>(realShowCount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            specialContent.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext2());
            for (int i = 0; i < realShowCount; i++) {
                final NewsItemBean specialItem = specialExtras.get(i);
                // A row is inflated only for a non-null item and only when a listener exists. In
                // that case specialViews ends up shorter than realShowCount, so the next bind
                // rebuilds again.
                if (getItemListener2() != null && DataUtils.isNotNull(specialItem)) {
                    View childView = inflater.inflate(R.layout.v_, specialContent, false);
                    specialViews.add(childView);
                    specialContent.addView(childView, params);
                }
            }
        }

        // 绑定子View
        for (int i = 0; i < realShowCount; i++) {
            final NewsItemBean specialItem = specialExtras.get(i);
            View childView = null;
            // The size check keeps get(i) inside a short specialViews list; childView stays null
            // for a row that was not inflated.
            if (specialViews.size() > i) {
                childView = specialViews.get(i);
            }
            // The row background is bound from the parent item, while the text comes from each
            // sub-item.
            ListItemBinder.bindBackground(childView, data, getItemListener2());
            ListItemBinder.bindText((TextView) ViewUtils.findView(childView, R.id.a8u), specialItem, getItemListener2());
            // The last row hides the a7w image; every other row has it reset through
            // resetCheckIcon.
            if (i == realShowCount - 1) {
                ViewUtils.gone((ImageView) ViewUtils.findView(childView, R.id.a7w));
            } else {
                ListItemBinder.resetCheckIcon((ImageView) ViewUtils.findView(childView, R.id.a7w));
            }
            CommonManager.getInstance().getDeviceManager().setImageDrawable((NTESImageView2) ViewUtils.findView(childView, R.id.a8o), R.drawable.aap);

            // Each bind installs a fresh listener that captures this pass's specialItem, so a
            // reused row opens the current sub-item.
            ViewUtils.setClickListener(childView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On click, an entrance event keyed by the sub-item docid is sent first. A
                    // list-item click event follows if the item view carries a ListItemEventCell
                    // tag under R.id.u5, and then the sub-item is opened.
                    GalaxyEventSender.sendEntranceCityFromId("专题-无图内容点击", null, null, specialItem.getDocid());

                    Object tag = getItemView().getTag(R.id.u5);
                    if (tag instanceof ListItemEventCell) {
                        GalaxyEventSender.sendListItemClick((ListItemEventCell) tag);
                    }
                    NewsJumper.openNews(getContext2(), specialItem);
                }
            });
        }
    }

    private void applyColorTheme() {
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(findChildView(R.id.bi_), R.color.tc);
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(findChildView(R.id.u5), R.color.tc);
    }

    /**
     * Any "key_read_action" event with a non-null bean re-binds the rows from the current data.
     * Rows are not inflated again unless the container is empty or the row count changed.
     */
    @Override
    public void onEvent(String key, int id, int type, ReadStatusBean dbtype) {
        if (!DataUtils.isNotNull(dbtype)) {
            return;
        }

        if ("key_read_action".equals(key)) {
            bindSpecialItems(getData3());
        }
    }
}
