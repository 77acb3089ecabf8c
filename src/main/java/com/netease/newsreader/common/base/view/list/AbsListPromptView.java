/*
 * Abstract base for a RelativeLayout prompt shown with a list; each subclass decides how the
 * prompt text is set, how it is themed through a ThemeApplier and how it animates in.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.f.ThemeApplier;

public abstract class AbsListPromptView extends RelativeLayout{

    public AbsListPromptView(Context context) {
        super(context);
    }

    public AbsListPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void startAnimation();

    public abstract void applyTheme(ThemeApplier applier);

    public abstract void setText(String text);
}
