/*
 * Item decoration that adds a fixed left inset to the first adapter item only, giving the
 * horizontal menu and share lists a starting margin.
 */
package com.netease.newsreader.newarch.news.detailpage.menu;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;

public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed once when the class loads, from the application's resources, so later changes in
     * screen density are not picked up.
     */
    private static final int leftOffset = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(),6);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns -1 for a view that is being removed, so such a view gets
        // no inset; every other item keeps outRect unchanged.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = leftOffset;
        }
    }
}
