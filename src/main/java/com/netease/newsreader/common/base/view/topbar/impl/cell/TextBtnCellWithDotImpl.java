/*
 * A top bar text button that inflates a layout containing a text view and a red dot image.
 * initView finds both child views, so every constructor calls it before any bind or theming uses
 * them. bind puts the resolved title on the inner text view but attaches the click listener to the
 * whole layout. setDotVisibility toggles the dot independently of binding.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.resource.ResourceIds;

public class TextBtnCellWithDotImpl extends RelativeLayout implements TopBarCell {

    private String tag;

    private TopBarCallback callback;

    private TextView textView;

    private ImageView redDotView;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // Casts to a default text item; any other type throws ClassCastException.
        bind((TopBarItem.DefaultTextItem) item, callback);
    }

    public TextBtnCellWithDotImpl(Context context) {
        super(context);
        initView();
    }

    public TextBtnCellWithDotImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextBtnCellWithDotImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated children directly to this layout, which is passed as the root.
        inflate(getContext(), ResourceIds.LayoutRes2.base_top_bar_text_btn_with_red_dot, this);
        textView = (TextView) findViewById(ResourceIds.IdRes2.my_fb);
        redDotView = (ImageView) findViewById(ResourceIds.IdRes2.new_fb_tag);
    }

    public void bind(TopBarItem.DefaultTextItem item, TopBarCallback callback) {
        this.tag = item.getKey();
        this.callback = callback;
        textView.setText(TopBarViews.resolveTitle(item.getTextRes(), item.getText()));
        // Set on the container rather than the text view, so the whole cell area receives taps.
        setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
    }

    @Override
    public void adjustMargin() {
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
        // Colors come from ThemeManager rather than the device manager the other cells use.
        ThemeManager.getInstance().setTextColor(textView, ResourceIds.ColorIds.base_action_bar_title_color);
        ThemeManager.getInstance().setImageDrawable(redDotView, ResourceIds.ActionBarIconIds.base_action_bar_text_btn_red_dot);
    }

    public void setDotVisibility(boolean isVisible) {
        redDotView.setVisibility(
                isVisible ? View.VISIBLE : View.INVISIBLE
        );
    }

    @Override
    public View getSelf() {
        return this;
    }
}
