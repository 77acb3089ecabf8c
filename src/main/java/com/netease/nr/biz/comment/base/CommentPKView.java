/*
 * A list view holder that shows the PK vote items of a CommentPKBean. One item is shown as a
 * single card in a FrameLayout; two or more are shown as pages of a ViewPager. Both paths build
 * cards with createItemView and tag them through setItemTag, and a tap opens the item link and
 * sends a horizontal-list click event built from that tag. The pager's side padding is recomputed
 * on each bind and each page selection so the neighbouring page peeks in. As an
 * ExposureHelper2.PagerHolder, it exposes the pager, the first item's docid as the exposure id,
 * and the single card's tag.
 */
package com.netease.nr.biz.comment.base;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.comment.beans.CommentPKBean;
import com.netease.util.crypto.SystemUtils;

import java.util.List;

public class CommentPKView extends BaseViewHolder<CommentPKBean> implements ExposureHelper2.PagerHolder {

    /**
     * Gap between pager pages, 6dp in pixels.
     */
    private final int pageMargin;
    /**
     * 11dp inset in pixels, used on the side that shows no neighbouring page.
     */
    private final int pagePadding;
    /**
     * Only replaced when a bound list has at least one item, so a bind with an empty list keeps
     * the previous docid.
     */
    private String firstDocId = "";
    private ViewPager viewPager;
    private PKPagerAdapter pagerAdapter;
    private FrameLayout singleItemContainer;
    private ThemeApplier themeProvider = CommonManager.getInstance().getDeviceManager();

    public CommentPKView(ImageManager imageManager, ViewGroup parent, int holderType) {
        super(imageManager, parent, holderType);
        pageMargin = (int) DisplayUtils.dpToPx(6f);
        pagePadding = (int) DisplayUtils.dpToPx(11f);
        viewPager = (ViewPager) findChildView(R.id.bsr);
        singleItemContainer = (FrameLayout) findChildView(R.id.b8t);
        pagerAdapter = new PKPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(pageMargin);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePadding(position);
            }
        });
    }

    /**
     * Total horizontal padding p comes from the adapter. On the last page, p minus pagePadding
     * goes on the left so the previous page shows; on any other page it goes on the right so the
     * next page shows. For example, a 1080px screen with 3 items gives p = (int)(1080*0.114) =
     * 123, so with a 33px pagePadding a middle page gets 33 left and 90 right.
     */
    private void updatePadding(int index) {
        int padding = pagerAdapter.getSidePadding();
        if (pagerAdapter.getCount() == 1) {
            viewPager.setPadding(pagePadding, 0, pagePadding, 0);
        } else if (index == pagerAdapter.getCount() - 1) {
            viewPager.setPadding(padding - pagePadding, 0, pagePadding, 0);
        } else {
            viewPager.setPadding(pagePadding, 0, padding - pagePadding, 0);
        }
    }

    @Override
    public void setData(CommentPKBean data) {
        super.setData(data);
        // Both containers are hidden first, so only the one matching the list size becomes
        // visible, and a list of size 0 leaves both hidden.
        singleItemContainer.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        List<CommentPKBean.CommentPKItemData> pkList = data.getPkList();
        if (DataUtils.size(pkList) >= 1) {
            firstDocId = pkList.get(0).getDocid();
        }

        if (DataUtils.size(pkList) > 1) {
            viewPager.setVisibility(View.VISIBLE);
            // setItems rebuilds every page, because getItemPosition returns POSITION_NONE. Padding
            // follows getCurrentItem since the pager keeps its position across binds.
            pagerAdapter.setItems(pkList);
            updatePadding(viewPager.getCurrentItem());
        } else if (DataUtils.size(pkList) == 1) {
            singleItemContainer.setVisibility(View.VISIBLE);
            // The single card lets the question take one line minimum; pager cards use two.
            View itemView = createItemView(pkList.get(0), 1);
            setItemTag(itemView, pkList.get(0), 0);
            // Clears the previous card so that rebinding replaces it instead of stacking cards.
            singleItemContainer.removeAllViews();
            singleItemContainer.addView(itemView);
        }
    }

    private View createItemView(final CommentPKBean.CommentPKItemData data, int minLine) {
        // Inflated without a parent, so the container assigns layout params when the view is
        // added.
        View itemView = LayoutInflater.from(getContext2()).inflate(R.layout.vw, null);
        View bgView = itemView.findViewById(R.id.as_);
        MyTextView title = (MyTextView) itemView.findViewById(android.support.v4.R.id.title);
        MyTextView question = (MyTextView) itemView.findViewById(R.id.asw);
        MyTextView participate = (MyTextView) itemView.findViewById(R.id.asf);
        MyTextView jumpMore = (MyTextView) itemView.findViewById(R.id.as6);

        question.setMinLines(minLine);
        question.setText(data.getQuestion());
        // Participant text is resource mj filled with the count formatted by
        // StringUtils.formatCount.
        participate.setText(getContext2().getString(R.string.mj, StringUtils.formatCount(data.getSumnum())));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openUrl(getContext2(), data.getLinkUrl());
                // Reports after opening the link; reportClick reads the event cell that setItemTag
                // stored on this same view.
                reportClick(v);
            }
        });

        themeProvider.setViewBackground(bgView, R.drawable.ca);
        themeProvider.setCompoundDrawables(title, R.drawable.aai, 0, 0, 0);
        themeProvider.setTextColor(title, R.color.t3);
        themeProvider.setTextColor(question, R.color.t1);
        themeProvider.setTextColor(participate, R.color.t7);
        themeProvider.setTextColor(jumpMore, R.color.sn);
        themeProvider.setCompoundDrawables(jumpMore, 0, 0, R.drawable.a5h, 0);

        return itemView;
    }

    /**
     * 上报事件埋点【点击】事件时用到的
     */
    private void setItemTag(View itemView, CommentPKBean.CommentPKItemData data, int position) {
        // The cell under R.id.u5 carries the item's refresh id, vote id, the type "pkVote" and the
        // position; reportClick and getExposureTag read it back. The untyped tag separately holds
        // the position.
        itemView.setTag(R.id.u5, new ListItemEventCell(data.getRefreshId(), data.getVoteid(), "pkVote", position));
        itemView.setTag(position);
    }

    private void reportClick(View view) {
        // Views without the event tag send nothing.
        if (view == null || view.getTag(R.id.u5) == null) {
            return;
        }
        ListItemEventCell cell = (ListItemEventCell) view.getTag(R.id.u5);
        // Uses this holder's fixed refresh id and first docid, plus the per-item cell.
        GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getEventSource(), getRefreshId2(), getExposureId(), cell);
    }

    @Override
    public String getExposureId() {
        return firstDocId;
    }

    @Override
    public String getItemType() {
        return null;
    }

    @Override
    public ViewPager getPager() {
        return viewPager;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        return null;
    }

    @Override
    public String getRefreshId2() {
        // A fixed constant, whatever data is bound.
        return "\u8ddf\u8d34\u62ac\u6760";
    }

    @Override
    public ListItemEventCell getExposureTag() {
        // A tag is returned only in single-card mode with exactly one child; in pager mode this
        // returns null.
        if (singleItemContainer != null && singleItemContainer.getVisibility() == View.VISIBLE && singleItemContainer.getChildCount() == 1) {
            Object tag = singleItemContainer.getChildAt(0).getTag(R.id.u5);
            if (tag != null) {
                return (ListItemEventCell) tag;
            }
        }

        return null;
    }

    @Override
    public boolean isExposable() {
        return true;
    }

    /**
     * Builds each page fresh from the items list; pages are not reused.
     */
    private class PKPagerAdapter extends PagerAdapter {

        private List<CommentPKBean.CommentPKItemData> items;

        @Override
        public int getCount() {
            return DataUtils.size(items);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = createItemView(items.get(position), 2);
            setItemTag(itemView, items.get(position), position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {
            // ViewPager treats this as a fraction of its width minus padding, and that padding
            // totals getSidePadding. For a pager as wide as a 1080px screen with 3 items:
            // 1080*0.886/(1080-123) ≈ 0.9999 of 957px, about 957px, so each page ends up near
            // 88.6% of the screen.
            return SystemUtils.getScreenWidth() * getPageWidthRatio() / (SystemUtils.getScreenWidth() - getSidePadding());
        }

        private float getPageWidthRatio() {
            // One item takes 94% of the screen width; more items take 88.6%, leaving room for a
            // neighbour.
            return getCount() == 1 ? 0.940f : 0.886f;
        }

        public int getSidePadding() {
            return (int) (SystemUtils.getScreenWidth() * (1f - getPageWidthRatio()));
        }

        public void setItems(List<CommentPKBean.CommentPKItemData> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page instead of
            // keeping stale views.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
