/*
 * Horizontal sticker picker built from an inflated RecyclerView, with a LinearSnapHelper that
 * snaps items to the center. After the first layout, side padding lets the first and last items
 * reach the center. When a scroll settles, the snapped child's adapter position is compared with
 * selectedPosition, and the listener hears only about changes. scrollToPosition posts a smooth
 * scroll, and the selection updates when that scroll goes idle.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.netease.insightar.R;
import com.netease.insightar.util.DeviceUtils;

public class StickerSelectView extends LinearLayout {
	public static final int ITEM_SIZE = 62;//dp
	private StickerSelector.OnStickerSelectedListener onItemSelectedListener;
	private RecyclerView recyclerView;
	/**
	 * Stays -1 until the first scroll settles.
	 */
	private int selectedPosition = -1;//当前选中角标

	public StickerSelectView(Context context) {
		this(context, null);
	}

	public StickerSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.insight_ar_widget_layout_sticker_select, this);
		recyclerView = (RecyclerView)findViewById(R.id.filter_horizontal_list);
		
		final SnapHelper helper = new LinearSnapHelper();
		helper.attachToRecyclerView(recyclerView);
		final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// 62 dp, the same value as ITEM_SIZE.
		final int itemSize = DeviceUtils.dpToPx(context, 62);
		final int spacing = DeviceUtils.dpToPx(getContext(), 1);
		RecyclerView.ItemDecoration spacingItemDecoration = new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// 1 dp on each side, so neighbouring items are 2 dp apart.
				outRect.set(spacing, 0, spacing, 0);
			}
		};

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final int width = getMeasuredWidth() / 2;
				// Example: width 1080 px and item 124 px give padding 540 - 62 = 478 on each side,
				// so an end item can sit centered. The listener then removes itself, so the
				// padding is set only once.
				recyclerView.setPadding(width - itemSize / 2, 0, width - itemSize / 2, 0);
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		recyclerView.addItemDecoration(spacingItemDecoration);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				super.onScrollStateChanged(rv, newState);
				// 停止滑动时，通知SnapHelper对准的条目
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					View view = helper.findSnapView(layoutManager);
					int position2 = recyclerView.getChildAdapterPosition(view);
					// The listener fires only on a change, but selectedPosition is updated on
					// every settle.
					if (onItemSelectedListener != null && selectedPosition != position2) {
						onItemSelectedListener.onStickerSelected(view, position2);
					}
					selectedPosition = position2;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	public void scrollToPosition(final int position) {
		// Posting defers the scroll until after pending layout, so the layout manager has its
		// children.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
			}
		});
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		// Skips setting the same adapter again.
		if (recyclerView.getAdapter() != adapter)
			recyclerView.setAdapter(adapter);
	}

	public void setOnItemSelectedListener(StickerSelector.OnStickerSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}
}
