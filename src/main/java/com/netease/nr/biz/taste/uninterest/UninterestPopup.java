/*
 * Shows a popup list of options beside an anchor view; a row either reports itself at once or
 * expands to reveal a grid of sub-options. showPopup sets the collapsed row height and works out
 * the largest extra height any row needs. It fills the adapter, then places the popup below the
 * anchor, above it or centred, adding an arrow for the first two cases and reserving that extra
 * height as container padding. Tapping an expandable row runs a 0–100 animator that grows it,
 * shrinks any row already open, and trades padding for height so the popup's total height stays
 * fixed. Taps on plain rows and on sub-options go to UninterestListener. The container and adapter
 * are created in bindView, and showPopup and the animation both use them.
 */
package com.netease.nr.biz.taste.uninterest;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.anim.AnimatorEndListener;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.taste.popup.PopupDelegate;
import com.netease.news.lite.R;
import com.netease.util.crypto.SystemUtils;

import java.util.List;

public class UninterestPopup extends PopupDelegate<List<UninterestDataItemBean>> {
    /**
     * Read once at class load from the application context. They cap the arrow's left margin so
     * the arrow stays inside the screen's right edge.
     */
    private static final int arrowWidth = CoreContext.getContext().getResources().getDimensionPixelOffset(R.dimen.k8);
    private static final int edgeMargin = CoreContext.getContext().getResources().getDimensionPixelOffset(R.dimen.k7);

    private UninterestAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set by calculatePosition. applyProgress only checks for 2, which puts the expansion reserve
     * in top padding; every other value uses bottom padding.
     */
    private int arrowPosition = 0;//0:未知. 1:向下 2:向上 3:垂直居中

    private LinearLayout container;

    /**
     * Collapsed row height from R.dimen.k5, set on each showPopup before maxExtOffset is computed
     * from it.
     */
    private int itemHeight;
    /**
     * Largest extra height any row needs when expanded. It is also the padding held in reserve, so
     * an expanding row can grow without resizing the popup.
     */
    private int maxExtOffset;

    private UninterestListener listener;

    public UninterestPopup(Context context, UninterestListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected void bindView(View root) {
        container = root.findViewById(R.id.bp8);
        // Taps on the container outside the rows dismiss the popup.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupClicked();
            }
        });

        recyclerView = root.findViewById(R.id.bp9);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration());
        // This anonymous listener holds the expand and collapse state. currentView and
        // currentOffset describe the row just tapped, while lastView and lastOffset describe the
        // row currently open (null and 0 when no row is open). A single animator is created once
        // and reused.
        recyclerView.setAdapter(adapter = new UninterestAdapter(new UninterestActionListener() {
            private long lastClickTime = 0;
            private ValueAnimator animator;
            private View currentView;
            private View lastView;
            private int currentOffset;
            private int lastOffset;
            private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // The animated value runs from 0 to 100 and is turned into a fraction below.
                    applyProgress((int) animator.getAnimatedValue());
                }

                private void applyProgress(int progress) {
                    if (container == null || currentView == null) return;
                    float percent = progress / 100f;

                    // Clicking a different item animates it open while the previously expanded
                    // lastView, if any, closes. Padding plus the two height gains always adds up
                    // to maxExtOffset. For example, with maxExtOffset 120, currentOffset 80,
                    // lastOffset 120 and percent 0.5, currentGain is 40, lastGain is 60 and the padding is 20.
                    if (currentView != lastView) {
                        int currentGain = (int) (currentOffset * percent);
                        int lastGain = (int) (lastOffset * (1 - percent));

                        // container底部必须预留足够空间容纳展开的item
                        if (arrowPosition == 2) {
                            container.setPadding(0, maxExtOffset - currentGain - lastGain, 0, 0);
                        } else {
                            container.setPadding(0, 0, 0, maxExtOffset - currentGain - lastGain);
                        }

                        if (lastView != null) {
                            int h = itemHeight + lastGain;
                            // The previously open row collapses. Its content fades back in and its
                            // sub-options fade out as its height drops back toward itemHeight.
                            applyItemState(lastView, percent, h, 1 - percent);
                        }

                        int h = itemHeight + currentGain;
                        // The tapped row is driven the opposite way: its content fades out and its
                        // sub-options appear as it grows by currentGain.
                        applyItemState(currentView, 1 - percent, h, percent);

                    } else {
                        // Tapping the row that is already open collapses it, and the padding grows
                        // back to maxExtOffset. For example, with lastOffset 120, maxExtOffset 120
                        // and percent 0.25, reversePercent is 0.75, lastGain is 90 and the padding
                        // is 30.
                        float reversePercent = 1 - percent;
                        int lastGain = (int) (lastOffset * reversePercent);

                        if (arrowPosition == 2) {
                            container.setPadding(0, maxExtOffset - lastGain, 0, 0);
                        } else {
                            container.setPadding(0, 0, 0, maxExtOffset - lastGain);
                        }

                        int h = itemHeight + lastGain;
                        applyItemState(lastView, percent, h, reversePercent);
                    }
                }

                //percent:0~1 展开item子项的程度，逐步显现
                private void applyItemState(View view, float percent, int itemHeight, float originPercent) {
                    // percent is how fully the row shows its collapsed content: 0 hides the
                    // content and shows the sub-options fully, and 1 does the reverse. Values
                    // outside 0–1 skip the alpha and margin changes, but the height is still
                    // applied.
                    if (view == null) return;

                    View contentView = view.findViewById(R.id.aap);
                    FrameLayout subItemLayout = view.findViewById(R.id.aaq);

                    if (percent >= 0 && percent <= 1) {
                        contentView.setAlpha(percent);
                        applySubItemMargins(subItemLayout, originPercent);

                        // At exactly 1 the sub-option layout turns INVISIBLE, so a fully collapsed
                        // row's hidden sub-options take no taps.
                        subItemLayout.setVisibility(percent == 1 ? View.INVISIBLE : View.VISIBLE);
                        subItemLayout.setAlpha(1 - percent);
                    }

                    // The height is written straight into the layout params, so requestLayout is
                    // needed for each frame's new height to show. It also makes the margin changes
                    // above take effect.
                    view.getLayoutParams().height = itemHeight;
                    view.requestLayout();
                }

                //percent:0~1 展开item子项的间距变化，逐步均匀
                private void applySubItemMargins(FrameLayout subItemLayout, float percent) {
                    if (subItemLayout == null || subItemLayout.getChildCount() == 0) return;
                    if (percent < 0 || percent > 1) return;

                    // These dimensions match the ones used by bindSubItems and calculateMaxOffset,
                    // so the animated layout ends where the height estimate expects.
                    int subItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.k4);
                    int commonMargin = context.getResources().getDimensionPixelOffset(R.dimen.k3);

                    //公式为：(index+1)(两边)+index(中间); 再*percent作为动画控制; 再修正每行至少保持commonMargin;
                    for (int i = 0; i < subItemLayout.getChildCount(); i++) {
                        View child = subItemLayout.getChildAt(i);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                        // Sub-option lines are stacked children of a FrameLayout, so topMargin is
                        // each line's absolute offset. For example, with commonMargin 10,
                        // subItemHeight 40 and i = 2, percent 1 gives 3*10 + 2*40 = 110 and
                        // percent 0.5 gives 55. Percent 0 gives 0, which is raised to the floor of
                        // 10.
                        params.topMargin = Math.max((int) (percent * ((i + 1) * commonMargin + i * subItemHeight)), commonMargin);
                    }
                }
            };
            private Animator.AnimatorListener animatorListener = new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The tapped row is disabled while it animates, so it can't be toggled again
                    // until the animation ends or is cancelled.
                    currentView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 收缩操作时,currentView == lastView
                    if (lastView != currentView) {
                        // After an expansion the tapped row becomes the open one and keeps its
                        // offset; after a collapse no row is open.
                        lastView = currentView;
                        lastOffset = currentOffset;
                    } else {
                        lastView = null;
                        lastOffset = 0;
                    }
                    currentView.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation records the same state as a finished one, so the next
                    // tap starts from a consistent open or closed state.
                    super.onAnimationCancel(animation);
                    // 收缩操作时,currentView == lastView
                    if (lastView != currentView) {
                        lastView = currentView;
                        lastOffset = currentOffset;
                    } else {
                        lastView = null;
                        lastOffset = 0;
                    }
                    currentView.setEnabled(true);
                }
            };

            private boolean isClickAllowed() {
                long currentTime = System.currentTimeMillis();
                // A row tap within 400 ms of the last accepted tap is dropped. Sub-option taps
                // through onItemHidden are not throttled.
                if (currentTime - lastClickTime > 400) {
                    lastClickTime = currentTime;
                    return true;
                } else {
                    return false;
                }
            }

            //收起/展开子项
            private void toggleSubItems(View itemView, int offset) {
                // These fields must be set before start(), because onAnimationStart and
                // applyProgress read them.
                currentView = itemView;
                currentOffset = offset;
                // The animator is built on first use with a range of 0 to 100 and a duration of
                // 200 ms. Its update and end listeners are attached only once.
                if (animator == null) {
                    animator = ValueAnimator.ofInt(0, 100);
                    animator.addUpdateListener(updateListener);
                    animator.addListener(animatorListener);
                    animator.setDuration(200);
                }
                animator.start();
            }

            @Override
            public void onItemExposed(View view, UninterestDataItemBean data) {
                if (!isClickAllowed()) return;
                if (view == null || data == null) return;
                // Rows with sub-keys toggle open or closed; rows without sub-keys are reported to
                // the listener straight away.
                if (CollectionUtils.isNotEmpty(data.getSubkeys())) {
                    toggleSubItems(view, data.getItemExtOffset());
                } else {
                    if (listener != null) {
                        listener.onUninterestClick(data);
                    }
                }
            }

            @Override
            public void onItemHidden(View view, UninterestDataItemBean data) {
                if (listener != null) {
                    listener.onUninterestClick(data);
                }
            }
        }));

        CommonManager.getInstance().getDeviceManager().applyDrawable(recyclerView, R.drawable.hp);
    }

    @Override
    protected void showPopup(View anchor, List<UninterestDataItemBean> data) {
        // A null anchor or an empty list shows nothing and leaves the previous state unchanged.
        if (anchor == null || data == null || data.size() == 0) return;

        // itemHeight must be set before calculateMaxOffset, because the offsets are measured
        // against it. Both values must be ready before calculatePosition sizes the popup.
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.k5);
        maxExtOffset = calculateMaxOffset(data);

        if (adapter != null) {
            adapter.setItems(data);
        }

        int[] pos = calculatePosition(anchor, data.size());

        // calculatePosition returns a two-element array even after an exception, in which case the
        // offsets stay {0, 0}.
        if (popupWindow != null && pos != null && pos.length == 2) {
            popupWindow.showAsDropDown(anchor, pos[0], pos[1]);
        }
    }

    //设置子项展开偏移量 = 使用预估的子项高度-closed状态时的高度;
    private int calculateMaxOffset(List<UninterestDataItemBean> data) {
        int maxOffset = 0;
        for (UninterestDataItemBean item : data) {
            if (item == null || item.getSubkeys() == null || item.getSubkeys().size() == 0) {
                continue;
            }

            // Sub-options are laid out two per line, so the line count rounds up: 5 sub-keys give
            // 3 lines. With k4 = 40 and k3 = 10 the height is 3*40 + 4*10 = 160, and with
            // itemHeight 60 the stored offset is 100.
            int rowCount = (item.getSubkeys().size() + 1) / 2;
            int height = context.getResources().getDimensionPixelOffset(R.dimen.k4) * rowCount
                    + context.getResources().getDimensionPixelOffset(R.dimen.k3) * (rowCount + 1);

            if (height <= itemHeight) {
                // The offset is stored on the bean so that onItemExposed can read it back through
                // getItemExtOffset. Rows whose sub-options fit in the collapsed height get 0.
                item.setItemExtOffset(0);
            } else {
                item.setItemExtOffset(height - itemHeight);
            }

            // The result is 0 when no item has sub-keys, so no padding is reserved.
            maxOffset = Math.max(maxOffset, item.getItemExtOffset());
        }
        return maxOffset;
    }

    //计算出popup展示位置xy坐标
    private int[] calculatePosition(View anchor, int itemsCount) {
        int[] pos = new int[2];
        try {
            // The position is reset first, so if an exception is thrown arrowPosition stays 0 and
            // the bottom-padding layout is used.
            arrowPosition = 0;

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            final int centerX = anchor.getWidth() / 2;
            final int centerY = anchor.getHeight() / 2;

            //anchor顶部与屏幕顶部的距离
            int spaceTop = location[1] - SystemUtils.getStatusBarHeight();
            //anchor底部与屏幕底部的距离
            int spaceBottom = SystemUtils.getScreenHeight(false) - spaceTop - centerY * 2;

            int paddingY = context.getResources().getDimensionPixelOffset(R.dimen.k9);
            // Vertical padding on both sides, plus every row collapsed, plus the reserve for the
            // largest expansion. For example, 2*8 + 60*4 + 100 = 356.
            int popupHeight = paddingY * 2 + itemHeight * itemsCount + maxExtOffset;

            int arrowCenterOffset = (int) DisplayUtils.dpToPx(7);

            pos[0] = 0;
            // Below the anchor is preferred, then above it. If neither side has room, the popup is
            // centred on screen and gets no arrow.
            if (popupHeight < spaceBottom) {
                arrowPosition = 1;
                container.setPadding(0, 0, 0, maxExtOffset);
                // The arrow is inserted at index 0, above the list, and lined up with the anchor's
                // horizontal centre.
                ImageView upArrow = addArrowView(location[0] + centerX - arrowCenterOffset, 0, R.drawable.ac0);
                // The arrow hasn't been laid out yet, so it is measured with UNSPECIFIED specs;
                // otherwise getMeasuredHeight would be 0.
                upArrow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                pos[1] = -centerY + upArrow.getMeasuredHeight(); //arrow贴着anchor
            } else if (popupHeight < spaceTop) {
                arrowPosition = 2;
                container.setPadding(0, maxExtOffset, 0, 0);
                ImageView downArrow = addArrowView(location[0] + centerX - arrowCenterOffset, -1, R.drawable.abz);

                downArrow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // The two subtractions add up to moving up by the full popupHeight plus half the
                // anchor's height plus the arrow's height, measured from the showAsDropDown
                // origin.
                pos[1] = (-(popupHeight - maxExtOffset) - centerY -
                        downArrow.getMeasuredHeight()); //anchor - maxOffset - arrowHeight
                pos[1] -= maxExtOffset;
            } else {
                arrowPosition = 3;
                container.setPadding(0, 0, 0, maxExtOffset);
                // No arrow is added here; the y offset aims to put the popup's middle at the
                // screen's vertical middle.
                pos[1] = SystemUtils.getScreenHeight(false) / 2 - spaceTop - popupHeight / 2;
            }

        } catch (Exception e) {
            // On any exception the popup is still shown, using whatever offsets were already
            // written to pos.
            e.printStackTrace();
        } finally {
            return pos;
        }
    }

    private ImageView addArrowView(int leftMargin, int pos, @DrawableRes int res) {
        ImageView view = new ImageView(context);
        CommonManager.getInstance().getDeviceManager().applyDrawable(view, res);

        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is capped at screen width - 2*arrowWidth - edgeMargin. For example, 1080
        // - 60 - 20 = 1000, so an anchor near the right edge still keeps its arrow on screen.
        params.setMargins(Math.min(leftMargin, SystemUtils.getScreenWidth() - arrowWidth * 2 - edgeMargin), 0, 0, 0);

        // A non-negative pos inserts the arrow at that index (0 puts it above the list); a
        // negative pos appends it below the list.
        if (pos >= 0) {
            container.addView(view, pos, params);
        } else {
            container.addView(view, params);
        }

        return view;
    }

    @Override
    protected float getBackgroundAlpha() {
        return 0.6f;
    }

    @Override
    protected void onPopupClicked() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected boolean isOutsideTouchable() {
        return true;
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lh;
    }

    @Override
    protected long getAnimationDuration() {
        return 200;
    }

    private class DividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The 1-pixel gap reserved under every row by getItemOffsets is where onDrawOver paints
         * the divider.
         */
        private int dividerHeight = 1;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, dividerHeight);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // A Paint is built on every draw, using the default colour of R.color.tb from the
            // device manager.
            Paint paint = new Paint();
            paint.setColor(CommonManager.getInstance().getDeviceManager().getColorStateList(context, R.color.tb).getDefaultColor());

            int dividerStartX = context.getResources().getDimensionPixelOffset(R.dimen.k6);

            int left = parent.getPaddingLeft() + dividerStartX;
            int right = parent.getWidth() - parent.getPaddingRight() - dividerStartX;

            int childCount = parent.getChildCount();
            // Every visible child except the last gets a line inset by R.dimen.k6 on both sides,
            // so no divider is drawn under the bottom row.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public interface UninterestListener {
        /**
         * Called with the bean of a row that has no sub-keys, or of a tapped sub-option.
         */
        void onUninterestClick(UninterestDataItemBean bean);
    }
}
