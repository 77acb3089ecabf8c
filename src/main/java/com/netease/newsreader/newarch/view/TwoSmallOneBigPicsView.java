/*
 * Places the three pictures of the base view: the two small ones stacked at the left edge, one
 * spacing apart, and the big one to their right. Sizes come from the earlier measure pass; only
 * positions are set here.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一大两小组图：两张小图上下排在左侧，大图在右
 */
public class TwoSmallOneBigPicsView extends BaseBigAndSmallPicsView {

    public TwoSmallOneBigPicsView(Context context) {
        this(context, null);
    }

    public TwoSmallOneBigPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int smallLeft = 0;
        // The big picture starts one spacing to the right of the small column, whose width is
        // taken from the top small picture.
        int bigLeft = smallPicTop.getMeasuredWidth() + spacing;
        bigPic.layout(bigLeft, 0, bigLeft + bigPic.getMeasuredWidth(), bigPic.getMeasuredHeight());
        int smallRight = smallLeft + smallPicTop.getMeasuredWidth();
        smallPicTop.layout(smallLeft, 0, smallRight, smallPicTop.getMeasuredHeight());
        int bottomTop = smallPicTop.getMeasuredHeight() + spacing;
        smallPicBottom.layout(smallLeft, bottomTop, smallRight, bottomTop + smallPicBottom.getMeasuredHeight());
    }
}
