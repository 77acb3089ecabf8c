/*
 * Prompt view for list messages. Both constructors inflate layout m9 into the view and keep its
 * text view, which setText fills and applyTheme colors and gives a themed background.
 * startAnimation fades the whole view in from transparent over 200 ms with deceleration.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.list.AbsListPromptView;
import com.netease.newsreader.common.f.ThemeApplier;

public class ZhiFouPromptView extends AbsListPromptView {

    private MyTextView textView;

    public ZhiFouPromptView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.m9, this, true);
        textView = (MyTextView) findViewById(R.id.avh);
    }

    public ZhiFouPromptView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.m9, this, true);
        textView = (MyTextView) findViewById(R.id.avh);
    }

    @Override
    public void applyTheme(ThemeApplier applier) {
        applier.setTextColor(textView, R.color.v5);
        applier.setViewBackground((View) textView, R.drawable.ea);
    }

    @Override
    public void startAnimation() {
        // Alpha is reset to 0 first, so every call replays the full fade even if the view is
        // already visible.
        setAlpha(0.f);
        animate().alpha(1.f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
