/*
 * Compound layout that inflates its children into itself and offers one call to drive the round
 * progress bar among them.
 */
package com.netease.nr.biz.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.nr.base.view.RoundProgressBar;

public class NextVideoTipView extends LinearLayout {

    private RoundProgressBar progressBar;

    public NextVideoTipView(Context context) {
        super(context);
        initView(context);
    }

    public NextVideoTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NextVideoTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.gf, this);
        progressBar = (RoundProgressBar) findViewById(R.id.xy);
    }

    /**
     * Both values are pushed on every call, so callers pass the total and the current amount
     * together each time.
     */
    public void updateProgress(int max, int progress) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

}
