/*
 * A plain text view that acts as its own tab view and ignores pager scroll progress.
 */
package com.netease.nr.base.view.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.newsreader.common.base.view.MyTextView;

public class SimpleSlidingTabView extends MyTextView implements TabItem {


    public SimpleSlidingTabView(Context context) {
        super(context);
    }

    public SimpleSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public void onScrolled(int position, float positionOffset) {
        //do nothing
    }

}
