/*
 * Shows reward options as selectable grid cells, each with an amount and a formatted price from a
 * RewardEpayListBean.ResultEntity. The adapter holds the item list and one selected index, and
 * each setter triggers a full rebind. Binding marks only the cell at selectedPosition as selected
 * and tags each cell with its position for the caller's click listener. GridSpacingDecoration adds
 * the gaps between cells, using the shared static spanCount for its column math.
 */
package com.netease.nr.biz.pc.wallet;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reward.bean.RewardEpayListBean;

import java.util.List;

public class RewardEpayAdapter extends RecyclerView.Adapter {

    private List<RewardEpayListBean.ResultEntity> items;

    private View.OnClickListener clickListener;

    /**
     * Defaults to the first cell. The value is not clamped, so a value outside the list just
     * leaves no cell selected.
     */
    private int selectedPosition = 0;

    private Context context;


    /**
     * Column count that GridSpacingDecoration uses to work out which column a cell is in.
     */
    public static int spanCount = 3;

    public RewardEpayAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setItems(List<RewardEpayListBean.ResultEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RewardEpayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RewardEpayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.e9, null);
        return new RewardEpayViewHolder(root);
    }

    public void bindItemViewHolder(RewardEpayViewHolder holder, int position) {
        // items must be set before binding. getItemCount reports zero while it is null, so no bind
        // happens until then.
        RewardEpayListBean.ResultEntity bean = items.get(position);
        holder.amountView.setText(String.valueOf(bean.getA()));
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(holder.amountView, R.drawable.a68, 0, 0, 0);
        CommonManager.getInstance().getDeviceManager().setTextColor(holder.amountView, R.color.cx);
        holder.priceView.setText(context.getString(R.string.fs, bean.getP()));
        CommonManager.getInstance().getDeviceManager().setTextColor(holder.priceView, R.color.cy);
        CommonManager.getInstance().getDeviceManager().setViewBackground(holder.itemView, R.drawable.ck);
        holder.itemView.setSelected(selectedPosition == position);
        // The tag carries the position, so the shared clickListener can tell which cell was
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RewardEpayViewHolder extends RecyclerView.ViewHolder {
        private MyTextView amountView;
        private MyTextView priceView;

        public RewardEpayViewHolder(View itemView) {
            super(itemView);
            amountView = (MyTextView) itemView.findViewById(R.id.apv);
            priceView = (MyTextView) itemView.findViewById(R.id.apw);
        }
    }

    /**
     * 网格布局里item的间距
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(Context context, int spacing) {
            // spacing is given in dp and stored in pixels.
            this.spacing = (int) DisplayUtils.dpToPx(context.getResources(), spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Worked example with spanCount 3: position 0 gets left 0, right spacing and top 0.
            // Position 4, in the middle column of the second row, gets spacing on both sides and a
            // top of twice spacing. Position 5, in the last column, gets right 0.
            int left = spacing;
            int top = spacing * 2;
            int right = spacing;
            int bottom = 0;
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                left = 0;
            } else if (parent.getChildLayoutPosition(view) % spanCount == spanCount - 1) {
                right = 0;
            }

            // Cells in the first row get no top gap. bottom is always 0, so rows are separated
            // only by the top offset.
            if (parent.getChildLayoutPosition(view) < spanCount) {
                top = 0;
            }

            outRect.set(left, top, right, bottom);
        }
    }
}
