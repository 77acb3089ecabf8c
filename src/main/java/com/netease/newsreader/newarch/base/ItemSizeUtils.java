/*
 * Sizes RecyclerView items as a fixed fraction of the screen width, computed once when the class
 * loads.
 */
package com.netease.newsreader.newarch.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.common.utils.app.ScreenUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class ItemSizeUtils {

    public static final int screenWidth = ScreenUtils.getScreenWidthPixels(true);

    /**
     * For a 1080 px screen, the width is 1080*75/360 = 225 px and the height is 225*94/67.33,
     * truncated to 314 px.
     */
    public static final int itemWidth = screenWidth * 75 / 360;

    public static final int itemHeight = (int) (itemWidth * 94 / 67.33);

    public static View setItemSize(View view){
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * The width shrinks only when startSpan is positive and the two spans exceed 4. Example:
     * startSpan 3 with moreSize 2 overflows by 1, giving screen width minus 225 px minus 8 dp;
     * otherwise the params are reapplied unchanged.
     */
    public static void adjustSpanWidth(View view,int startSpan,int moreSize){
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (startSpan>0 && startSpan+moreSize>4){
            startSpan = startSpan >4 ?4:startSpan;
            moreSize = moreSize >4 ?4:moreSize;
            int overflowSize = startSpan+moreSize-4;
            lp.width = ScreenUtils.getScreenWidth()  - overflowSize*itemWidth - (int)DisplayUtils.dpToPx(8);
        }
        view.setLayoutParams(lp);
    }

}
