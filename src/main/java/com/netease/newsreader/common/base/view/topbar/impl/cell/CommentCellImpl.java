/*
 * Shows a small text badge in the top bar, built on MyTextView. All three constructors chain to
 * the last one, which applies a fixed style: wrap-content size, 12sp text and 8dp by 5dp padding.
 * Binding sets the text and click listener from an AltTextItem, and the overridden setText keeps
 * visibility in step with the text. applyTheme sets the badge background and text colour through
 * the device manager.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.resource.R;

public class CommentCellImpl extends MyTextView implements TopBarCell {

    private String tag;
    private TopBarCallback callback;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        bindCellData((TopBarItem.AltTextItem) item, callback);
    }

    public CommentCellImpl(Context context) {
        // Passes null attributes down the chain so initStyle always runs from the three-argument
        // constructor.
        this(context, null);
    }

    public CommentCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    /**
     * Runs after super, so these size and padding values replace anything the attributes set.
     */
    private void initStyle(){
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding(
                DensityUtils.dpToPx(8),
                DensityUtils.dpToPx(5),
                DensityUtils.dpToPx(8),
                DensityUtils.dpToPx(5));
    }

    public void bindCellData(TopBarItem.AltTextItem item, TopBarCallback callback) {
        // resolveTitle picks between the item's string resource and its literal text. Because
        // setText is overridden, an empty result hides the cell.
        setText(TopBarViews.resolveTitle(item.getTextRes(), item.getText()));
        // bindCallback combines the item's own click listener with the bar callback into the
        // listener installed here.
        setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
        tag = item.getKey();
        this.callback = callback;
    }

    @Override
    public void adjustMargin() {
        // Uses the shared default margins, unlike the ceiling and tab cells, which leave margins
        // alone.
        CellMarginHelper.applyDefaultMargins(this);
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        // The cast makes the call resolve to the overload that takes a View, and the background is
        // applied before the text colour.
        CommonManager.getInstance().getDeviceManager().setBackgroundDrawable((View) this, R.drawable.news_page_action_bar_comment_number_bg);
        CommonManager.getInstance().getDeviceManager().setTextColor(this, R.color.milk_Text);
    }

    /**
     * TextView sends the one-argument setText through this overload, so both bindCellData and
     * outside callers pass here. Null or "" gives GONE and any other text gives VISIBLE.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The parent updates the text before visibility is decided, so the new text is in place
        // when the view reappears.
        super.setText(text, type);
        // 无内容时隐藏
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public View getSelf() {
        return this;
    }

}
