/*
 * Binds wallet entries into a three-column grid. getItemCount pads the count up to a multiple of
 * 3. onBindViewHolder fills real entries at positions below visibleCount, while padding cells only
 * get the theme backgrounds. Each real cell shows a title, an icon, an optional badge chosen by
 * tag and tag time, and a red dot for two ids controlled by stored flags. The entry is stored as
 * the cell's tag so the shared click listener can read it. visibleCount is written only in
 * getItemCount, so binding relies on RecyclerView having asked for the count first.
 */
package com.netease.nr.biz.pc.wallet;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.pc.wallet.bean.WalletItemBean.WalletItemListEntity;

import java.util.List;

public class WalletItemAdapter extends RecyclerView.Adapter {

    private List<WalletItemListEntity> items;

    /**
     * Theme manager is looked up once per adapter and reused for every bind.
     */
    private final ThemeApplier themeHelper = Common.getInstance().getThemeManager();

    /**
     * Number of real entries, refreshed on each getItemCount call; positions at or above it are
     * padding cells.
     */
    private int visibleCount;

    private final View.OnClickListener clickListener;

    public WalletItemAdapter(View.OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params of the root are not taken from the
        // RecyclerView.
        return new WalletItemViewHolder(View.inflate(parent.getContext(), R.layout.m0, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (items == null || items.isEmpty()) {
            return;
        }

        final WalletItemViewHolder h = (WalletItemViewHolder) holder;
        // Non-recyclable holders are not handed to other positions, so views left untouched on
        // some branches (the badge when the tag is neither "new" nor "hot", the click listener on
        // padding cells) cannot show another item's state.
        h.setIsRecyclable(false);

        if (position < visibleCount) {

            final WalletItemListEntity beanItem = items.get(position);

            final String title = beanItem.getTitle();
            final String imgUrl = beanItem.getImgsrc();
            h.titleView.setText(title);
            h.iconView.setNightType(NTESImageView2.NIGHT_TYPE_ALPHA);
            h.iconView.loadImage(imgUrl);

            h.itemView.setOnClickListener(clickListener);
            h.itemView.setTag(beanItem);

            // 按标签和时间显示角标
            final String tagText = beanItem.getTag();
            if (!TextUtils.isEmpty(tagText)) {
                // A badge shows only while the tag time is in the future; for example tag "hot"
                // with a past time hides the badge. A future time with any other tag text leaves
                // visibility as inflated.
                if (NewsDateUtils.isInFuture(beanItem.getTagTime())) {
                    if ("new".equals(tagText)) {
                        h.tagView.setVisibility(View.VISIBLE);
                        h.tagView.loadImageByResId(R.drawable.agx);
                    } else if ("hot".equals(tagText)) {
                        h.tagView.setVisibility(View.VISIBLE);
                        h.tagView.loadImageByResId(R.drawable.agw);
                    }
                } else {
                    h.tagView.setVisibility(View.GONE);
                }
            } else {
                h.tagView.setVisibility(View.GONE);
            }

            final String itemId = beanItem.getId();
            // Reset to INVISIBLE (keeping its space) before the id checks, so only "wdhb" and "cj"
            // can turn the dot on.
            h.redDot.setVisibility(View.INVISIBLE);

            // 处理红包红点
            if ("wdhb".equals(itemId)) {
                // Flags default to false when nothing has been stored, leaving the dot hidden.
                final boolean dot = ConfigDefault.getSpEnvelopeDot(false);
                if (dot) {
                    h.redDot.setVisibility(View.VISIBLE);
                    h.redDot.loadImageByResId(R.drawable.ej);
                } else {
                    h.redDot.setVisibility(View.INVISIBLE);
                }
            }

            // 处理抽奖红点
            if ("cj".equals(itemId)) {
                final boolean dot = ConfigDefault.getSpLotteryDot(false);
                if (dot) {
                    h.redDot.setVisibility(View.VISIBLE);
                    h.redDot.loadImageByResId(R.drawable.ej);
                } else {
                    h.redDot.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // Padding cells get no title, image, click listener or tag, only a plain icon night
            // mode.
            h.iconView.setNightType(NTESImageView2.NIGHT_TYPE_NONE);
        }

        // Backgrounds are applied to every cell, real or padding, so the grid looks uniform under
        // the current theme.
        themeHelper.setViewBackground(h.background, R.color.j2);
        themeHelper.setViewBackground(h.divider, R.color.j2);
        themeHelper.setViewBackground(h.itemView, R.drawable.ih);
    }

    public void setItems(List<WalletItemListEntity> items) {
        // A null or empty list is ignored, keeping the previous list on screen with no refresh.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    // 补齐为3的倍数，填满每一行
    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // Example: 7 entries gives 7 % 3 = 1, so spanNum is 2 and 9 cells are returned; positions
        // 7 and 8 are padding. 6 entries return 6 unchanged.
        visibleCount = items.size();
        if (visibleCount % 3 != 0) {
            final int spanNum = 3 - (visibleCount % 3);
            return visibleCount + spanNum;
        }
        return visibleCount;
    }

    /**
     * Caches the cell's child views once so binding does not search the layout again.
     */
    private static class WalletItemViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final NTESImageView2 iconView;
        final NTESImageView2 tagView;
        final View background;
        final View divider;
        final NTESImageView2 redDot;

        public WalletItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            iconView = (NTESImageView2) itemView.findViewById(R.id.a5u);
            tagView = (NTESImageView2) itemView.findViewById(R.id.a6_);
            background = itemView.findViewById(R.id.bqs);
            divider = itemView.findViewById(R.id.a43);
            redDot = (NTESImageView2) itemView.findViewById(R.id.b0g);
        }
    }
}
