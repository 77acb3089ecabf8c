/*
 * Composite selection badge that inflates a check image and a number label into itself. Every
 * constructor chains to the three-argument one, which runs initView.
 */
package com.netease.publisher.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.publisher.PublisherRes;

public class SelectorView extends FrameLayout{

    private ImageView checkImage;
    private TextView numberText;

    public SelectorView(@NonNull Context context) {
        this(context,null);
    }

    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        inflate(context, PublisherRes.LayoutRes2.media_base_selectorview_layout,this);
        checkImage = (ImageView) findViewById(PublisherRes.IdRes2.media_selectorview_img);
        numberText = (TextView) findViewById(PublisherRes.IdRes2.media_selectorview_number);
    }

    /**
     * Shows the sort number written by bindMedia, or an empty string for unselected items.
     */
    public void setText(CharSequence text) {
        numberText.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected and enabled state are passed only to the check image; super is not called, so
        // the frame keeps its own state unchanged.
        checkImage.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        checkImage.setEnabled(enabled);
    }
}
