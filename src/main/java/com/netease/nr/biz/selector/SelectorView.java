/*
 * Compound FrameLayout that inflates an icon and a label. All three constructors end in the one
 * that inflates the layout. Text goes to the label, and selected and enabled states go only to the
 * icon.
 */
package com.netease.nr.biz.selector;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;

public class SelectorView extends FrameLayout {

    private ImageView icon;
    private TextView label;

    public SelectorView(@NonNull Context context) {
        this(context, null);
    }

    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        inflate(context, R.layout.xc, this);
        icon = (ImageView) findViewById(R.id.ah6);
        label = (TextView) findViewById(R.id.ah7);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Without a call to super, the frame's own selected state and isSelected() stay unchanged.
        // Only the icon's drawable state follows.
        icon.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The frame itself stays enabled, so isEnabled() and click handling on this view are
        // unaffected. Only the icon's enabled state changes.
        icon.setEnabled(enabled);
    }
}
