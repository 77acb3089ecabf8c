/*
 * A small square text cell whose background switches between two drawables depending on whether it
 * holds any text. applyCell casts the item to a link text item and binds its text, key and click
 * handling. applyTheme then colors the text and refreshes the background. Because setText is
 * overridden, every text change also re-picks the background, so the selected look follows the
 * text without extra calls.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.resource.ResourceIds;

public class SelectableOrderCellImpl extends MyTextView implements TopBarCell {

    private String tag;

    private TopBarCallback callback;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // The cast throws ClassCastException if a different item type is passed.
        bind((TopBarItem.LinkTextItem) item, callback);
    }

    public SelectableOrderCellImpl(Context context) {
        this(context, null);
    }

    public SelectableOrderCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableOrderCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Fixed 20dp by 20dp box; with the 1dp padding on each side, 18dp remains for the text.
        setLayoutParams(new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F)));
        setGravity(Gravity.CENTER);
        setPadding(DensityUtils.dp2px(1.0F), DensityUtils.dp2px(1.0F), DensityUtils.dp2px(1.0F), DensityUtils.dp2px(1.0F));
    }

    public void bind(TopBarItem.LinkTextItem item, TopBarCallback callback) {
        this.setText(item.getText());
        // The listener is built by TopBarViews.bindCallback from the item's listener and the
        // callback.
        this.setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
        this.callback = callback;
        this.tag = item.getKey();
    }

    @Override
    public void adjustMargin() {
        // Replaces only the left and right margins; the 20dp size set in initView stays as long as
        // those params are still in place.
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
        CommonManager.getInstance().getDeviceManager().setTextColor(this, ResourceIds.ColorIds.milk_Text);
        updateBackground();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Runs after the superclass stores the text, so updateBackground reads the new value.
        updateBackground();
    }

    // 无文字时显示未选中背景，否则显示选中背景
    private void updateBackground() {
        CommonManager.getInstance().getDeviceManager().setViewBackground(this,
                TextUtils.isEmpty(getText().toString()) ? ResourceIds.ActionBarIconIds.biz_input_pic_select_preview_normal_bg : ResourceIds.ActionBarIconIds.biz_input_pic_select_preview_selected_bg);
    }

    @Override
    public View getSelf() {
        return this;
    }
}
