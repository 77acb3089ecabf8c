/*
 * A single-fragment activity whose backdrop color resource comes from the activity_bg_color extra
 * and falls back to transparent.
 */
package com.netease.newsreader.common.base.activity;

public class TransparentActivity extends SingleFragmentActivity {
    @Override
    public int getBackgroundColor() {
        int bgColor = getIntent().getIntExtra(
                "activity_bg_color", -1);
        if (bgColor != -1) {
            return bgColor;
        }
        return android.R.color.transparent;
    }

}
