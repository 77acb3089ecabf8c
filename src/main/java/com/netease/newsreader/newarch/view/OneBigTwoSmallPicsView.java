/*
 * Places the three pictures of the base view: the big one at the top-left corner, and the two
 * small ones stacked to its right, one spacing away from it and from each other. Sizes come from
 * the earlier measure pass; only positions are set here.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一大两小组图：大图在左，两张小图上下排在右侧
 */
public class OneBigTwoSmallPicsView extends BaseBigAndSmallPicsView {

    public OneBigTwoSmallPicsView(Context context) {
        this(context, null);
    }

    public OneBigTwoSmallPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int bigRight = bigPic.getMeasuredWidth();
        bigPic.layout(0, 0, bigRight, bigPic.getMeasuredHeight());
        // The small column starts one spacing right of the big picture's measured width.
        int smallLeft = bigRight + spacing;
        int smallRight = smallLeft + smallPicTop.getMeasuredWidth();
        smallPicTop.layout(smallLeft, 0, smallRight, smallPicTop.getMeasuredHeight());
        int bottomTop = smallPicTop.getMeasuredHeight() + spacing;
        smallPicBottom.layout(smallLeft, bottomTop, smallRight, bottomTop + smallPicBottom.getMeasuredHeight());
    }
}
