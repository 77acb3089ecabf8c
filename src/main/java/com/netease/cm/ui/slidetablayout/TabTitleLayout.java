/*
 * Tab whose content is inflated from a layout resource straight into this RelativeLayout. The
 * title TextView is found by id after inflation and exposed through getTabTitleView. The tab
 * returns itself as its view and ignores scroll progress.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TabTitleLayout extends RelativeLayout implements TabItem {

    private TextView titleView;

    public TabTitleLayout(Context context, @LayoutRes int layoutResID, @IdRes int titleViewId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResID, this, true);

        // If the layout has no view with this id, findViewById yields null and getTabTitleView
        // returns null.
        titleView = (TextView) findViewById(titleViewId);
    }

    public interface OnItemSelectedListener{
        public void onItemSelected(int position);
    }

    public TextView getTabTitleView() {
        return titleView;
    }

    @Override
    public void onScrolled(int position, float positionOffset) {
    }

    @Override
    public View getTabView() {
        return this;
    }
}
