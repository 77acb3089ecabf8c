/*
 * Turns recommended items, each a SimpleContentBean, into cards with a cover image, a title and an
 * optional read icon. The adapter keeps one list bean, one header view and one click binder for
 * the whole row. Every card forwards those to the binder together with its own item and a module
 * title. A palette extraction on the cover picks colors for a gradient strip and a color bar, and
 * the card's opaque overlay fades out once they arrive. LeftSpaceDecoration supplies the spacing
 * between cards.
 */
package com.netease.nr.biz.reader.follow;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.SimpleContentBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.PaletteUtils;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;
import com.netease.nr.biz.reader.recommend.ui.RecommendClickBinder;

public class RecommendFollowAdapter extends BaseListAdapter {
    private IListBean listBean;
    private RecommendClickBinder controller;
    private ListItemAccessor typeResolver;
    private View headerView;

    public RecommendFollowAdapter(RecommendClickBinder controller, View headerView, IListBean listBean, ListItemAccessor typeResolver) {
        this.controller = controller;
        this.headerView = headerView;
        this.listBean = listBean;
        this.typeResolver = typeResolver;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecommendViewHolder) holder, position);
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public RecommendViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same card, and the holder is built with a null image manager.
        return new RecommendViewHolder(null, parent);
    }

    // 推荐热门用户/热门主题模块名
    public String getModuleTitle(IListBean bean) {
        // The title depends on the adapter's list bean, not on the card's item. User type 3 gives
        // the hot-topic module title, and any other type gives the hot-user module title.
        if (typeResolver.getUserType(bean) == 3) {
            return "推荐热门主题模块";
        } else {
            return "推荐热门用户模块";
        }
    }

    public void bindHolder(@NonNull RecommendViewHolder holder, int position) {
        // Items are cast to SimpleContentBean, so the list has to hold only that type.
        holder.setData((SimpleContentBean) getItem(position));
    }

    /**
     * 设置用户item的左边距,从第二个item开始
     */
    public static class LeftSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only layout position 0 gets no offset. Each later card gets 1dp converted to pixels
            // and truncated to int.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = (int) DisplayUtils.dpToPx(1.0F);
            }
        }
    }

    class RecommendViewHolder extends BaseViewHolder<SimpleContentBean> {
        private NTESImageView2 coverImage, strip, read;
        private MyTextView titleView;
        private View colorBar, shadowView;

        RecommendViewHolder(ImageManager imageManager, ViewGroup root) {
            // Views are looked up once here and reused on every bind.
            super(imageManager, root, R.layout.am);
            coverImage = ViewUtils.findView(itemView, R.id.aze);
            strip = ViewUtils.findView(itemView, R.id.azf);
            colorBar = ViewUtils.findView(itemView, R.id.azh);
            shadowView = ViewUtils.findView(itemView, R.id.azg);
            titleView = ViewUtils.findView(itemView, R.id.azi);
            read = ViewUtils.findView(itemView, R.id.azj);
        }

        @Override
        public void setData(SimpleContentBean data) {
            // 遮罩先不透明, 取色完成后渐隐
            shadowView.setAlpha(1.0f);
            ViewUtils.setStringIfChanged(titleView, data.getTitle());

            // The read icon is visible only for showType 2 and gone otherwise.
            ViewUtils.setVisibility(read, data.getShowType() == 2 ? View.VISIBLE : View.GONE);
            CommonManager.getInstance().getDeviceManager().setImageRes(read, R.drawable.amr);
            coverImage.loadImage(data.getImgUrl());
            coverImage.setNoPlaceholder();

            // 渲染颜色, 底部的高亮条与图片的颜色
            PaletteUtils.getInstance().extractColors(data.getImgUrl(), PaletteUtils.AdjustColorType.NEW_REC, new PaletteUtils.ColorCallback() {
                @Override
                public void onColorsExtracted(int[] colors) {
                    // Skipped if any view is missing or extraction yields no colors, which leaves
                    // the overlay opaque.
                    if (strip != null && colorBar != null && shadowView != null && colors != null) {
                        // The second stop takes the first color's RGB with alpha cleared, so
                        // 0xFF336699 becomes 0x00336699. The strip then fades from the full color
                        // at the bottom to transparent at the top.
                        colors[1] = colors[0] & 0xffffff;
                        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                        strip.setImageDrawable(g);
                        colorBar.setBackgroundColor(colors[0]);
                        // The overlay goes from the full opacity set at the start of setData to
                        // invisible over 200 ms.
                        shadowView.animate().alpha(0f).setDuration(200).start();
                    }
                }
            });

            // Clicks are bound on every bind, passing the adapter-wide header view and list bean
            // along with this card's item.
            controller.bindUserClick(headerView, itemView, listBean, data, getModuleTitle(listBean));
            // Overlay background and title color are set through the device manager after the
            // click binding.
            CommonManager.getInstance().getDeviceManager().setBackgroundRes(shadowView, R.color.ta);
            CommonManager.getInstance().getDeviceManager().setTextColorRes(titleView, R.color.sv);
        }
    }
}
