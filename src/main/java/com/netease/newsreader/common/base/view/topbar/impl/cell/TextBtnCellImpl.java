/*
 * A plain text button cell for the top bar that binds a text item's resolved title, click
 * handling, key and color resource. bind stores the color, but the color is applied only when
 * applyTheme is called, so the theme must be applied after binding to pick up the item's color.
 * Overriding setText hides the button whenever its text is empty, so a bound item with no title
 * takes no space.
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

public class TextBtnCellImpl extends MyTextView implements TopBarCell {

    private String tag;

    private TopBarCallback callback;

    /**
     * Color resource from the last bind; until bind runs it holds the int default of zero.
     */
    @ColorRes
    private int colorRes;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        bind((TopBarItem.TextItem) item, callback);
    }

    public TextBtnCellImpl(Context context) {
        this(context, null);
    }

    public TextBtnCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBtnCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Wrap width and full parent height, so gravity can center the text vertically within the
        // bar.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getResources() != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_text_button_text_size));
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal spacing comes from this padding, which is why adjustMargin adds no margins.
        setPadding(getResources().getDimensionPixelSize(ResourceIds.DimenIds.top_bar_btn_default_space_lr), 0, getResources().getDimensionPixelSize(ResourceIds.DimenIds.top_bar_btn_default_space_lr), 0);
    }

    public void bind(TopBarItem.TextItem item, TopBarCallback callback) {
        // TopBarViews resolves the title from the item's text resource and text. The result goes
        // through the overridden setText, so visibility is updated here too.
        this.setText(TopBarViews.resolveTitle(item.getTextRes(), item.getText()));
        this.setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
        this.tag = item.getKey();
        this.callback = callback;
        this.colorRes = item.getTextColorRes();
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
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // text为空时，隐藏该文字按钮
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public View getSelf() {
        return this;
    }
}
