/*
 * Lays out a row or column of option labels for a comment popup. setOptionMenus copies the given
 * items and makes the child count match them by reusing, adding or hiding text views. It then
 * labels each visible child and tags it with its index. A click reads that index back to find the
 * item and pass it to the listener. At the ends of the row, item padding is widened by arrowSize,
 * starting from base padding captured from the first inflated item.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentPopLinearView extends LinearLayout implements View.OnClickListener {
    /**
     * Defaults to 8dp in pixels. setArrowSize changes it, but padding only picks up the new value
     * on the next setOptionMenus call.
     */
    private int arrowSize = DensityUtils.dpToPx(8);
    private List<CommentPopItem> optionMenus = new ArrayList<>();
    private OptionItemClickListener optionClickListener;

    /**
     * Base item padding, copied from the first item view created in horizontal orientation; all
     * four values stay 0 otherwise.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;


    public CommentPopLinearView(Context context) {
        this(context, null, 0);
    }

    public CommentPopLinearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentPopLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.optionMenus = new ArrayList<>();
    }

    /**
     * A null or empty list clears the menus and hides every child. Child views are reused across
     * calls, never removed.
     */
    public void setOptionMenus(List<CommentPopItem> optionMenus) {
        this.optionMenus.clear();
        if (optionMenus != null) {
            this.optionMenus.addAll(optionMenus);
        }
        ensureChildCount(this.optionMenus.size());

        int minCount = Math.min(this.optionMenus.size(), getChildCount());
        for (int i = 0; i < minCount; i++) {
            TextView itemView = (TextView) getChildAt(i);
            // The index tag is what onClick uses to look up the item, so it must match the item's
            // position in optionMenus.
            itemView.setTag(i);
            // Reads from the argument, which holds the same items in the same order as the field
            // it was copied into.
            itemView.setText(optionMenus.get(i).getTitle());
        }
    }

    public List<CommentPopItem> getOptionMenus() {
        return optionMenus;
    }

    /**
     * Example: 2 children and target 4 make both visible and create two more; 5 children and
     * target 3 leave children 0 to 2 visible and set 3 and 4 to GONE. Padding is recomputed on
     * every call.
     */
    private void ensureChildCount(int targetCount) {
        int childCount = getChildCount();
        if (childCount < targetCount) {
            for (int i = 0; i < targetCount; i++) {
                if (i < childCount) {
                    View childAt = getChildAt(i);
                    if (childAt.getVisibility() != VISIBLE) {
                        childAt.setVisibility(VISIBLE);
                    }
                } else {
                    MyTextView itemView = createItemView();
                    addView(itemView);
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setVisibility(i < targetCount ? VISIBLE : GONE);
            }
        }
        updateItemPadding();
    }

    private MyTextView createItemView() {
        // Inflated without a parent, so layout params must be set here. In horizontal orientation,
        // later items get a 1px left margin as a gap and every item fills the parent's height.
        MyTextView itemView = (MyTextView) inflate(getContext(), R.layout.e2, null);
        LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (getOrientation() == HORIZONTAL) {
            if (getChildCount() > 0) {
                itemLayoutParams.leftMargin = 1;
            } else {
                paddingLeft = itemView.getPaddingLeft();
                paddingTop = itemView.getPaddingTop();
                paddingRight = itemView.getPaddingRight();
                paddingBottom = itemView.getPaddingBottom();
            }
            itemLayoutParams.height = LayoutParams.MATCH_PARENT;
        }
        itemView.setLayoutParams(itemLayoutParams);
        itemView.setOnClickListener(this);
        return itemView;
    }

    /**
     * Example, horizontal with 3 items, arrowSize 16px and base padding 10: the first gets left 26
     * and right 10, the middle 10 and 10, the last 10 and 26. A single item gets arrowSize on both
     * sides in either orientation; with more items in vertical orientation padding is left
     * untouched. Hidden children keep their old padding.
     */
    private void updateItemPadding() {
        if (optionMenus == null) return;
        int count = getChildCount();
        int maxCount = Math.min(count, optionMenus.size());
        if (maxCount == 1) {
            View child = getChildAt(0);
            child.setPadding(paddingLeft + arrowSize, paddingTop, paddingRight + arrowSize, paddingBottom);
        }

        if (maxCount > 1) {
            View firstChild = getChildAt(0);
            View lastChild = getChildAt(maxCount - 1);

            if (getOrientation() == HORIZONTAL) {
                firstChild.setPadding(paddingLeft + arrowSize, paddingTop, paddingRight, paddingBottom);
                lastChild.setPadding(paddingLeft, paddingTop, paddingRight + arrowSize, paddingBottom);

                for (int i = 1; i < maxCount - 1; i++) {
                    View child = getChildAt(i);
                    child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
        }
    }

    public void setArrowSize(float arrowSize) {
        // Takes dp and stores pixels.
        this.arrowSize = DensityUtils.dpToPx(arrowSize);
    }

    public void setOnOptionItemsClickListener(OptionItemClickListener listener) {
        this.optionClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            // An index outside optionMenus is ignored. A view without an int tag throws on the
            // cast, which is caught and logged. The listener's boolean result is not used.
            int position = (int) v.getTag();
            if (optionClickListener != null && position >= 0 && position < optionMenus.size()) {
                optionClickListener.onOptionClick(v, optionMenus.get(position));
            }
        } catch (Exception e) {
            Log.d("CommentPopLinearView", e.getMessage(), e);
        }

    }

    /**
     * Called with the clicked view and the item at its index; this class ignores the returned
     * value.
     */
    public interface OptionItemClickListener {
        boolean onOptionClick(View v, CommentPopItem data);
    }
}
