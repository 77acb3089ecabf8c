/*
 * A single-line bold title cell for the top bar, bound from a toggle text item. bind sets the
 * resolved title, key and color resource, and sets bold from whether the item is enabled.
 * applyTheme then applies the stored color.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.resource.ResourceIds;

/**
 * Desc: 用于显示标题的通用场景
 */
public class TitleCellImpl extends MyTextView implements TopBarCell {

    private String tag;

    private TopBarCallback callback;

    @ColorRes
    int colorRes = ResourceIds.ColorIds.milk_black33;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // Casts to a toggle text item; other types throw ClassCastException.
        bind((TopBarItem.ToggleTextItem) item, callback);
    }

    public TitleCellImpl(Context context) {
        this(context, null);
    }

    public TitleCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Text size is set in exact pixels from the title size dimension, and only when resources
        // are available.
        if (getResources() != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_title_size));
        }
        // Bold by default; bind later replaces this with the item's enabled state.
        setFontBold(true);
        setSingleLine();
        // A title longer than the available width is cut at the end with an ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bind(TopBarItem.ToggleTextItem item, TopBarCallback callback) {
        this.setText(TopBarViews.resolveTitle(item.getTextRes(), item.getText()));
        this.tag = item.getKey();
        this.callback = callback;
        this.colorRes = item.getTextColorRes();
        // A disabled item shows a regular-weight title, and an enabled one shows a bold title.
        setFontBold(item.isEnabled());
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
        CommonManager.getInstance().getDeviceManager().setTextColor(this, colorRes);
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public View getSelf() {
        return this;
    }
}
