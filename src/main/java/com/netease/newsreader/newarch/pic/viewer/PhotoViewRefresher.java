/*
 * On each pager scroll, finds the child whose left edge equals scrollX, which is the page exactly
 * in view. It then re-sets the drawable of every other child's PhotoView (id R.id.aru) so those
 * pages redraw. A scroll that stops between pages matches no child and does nothing.
 */
package com.netease.newsreader.newarch.pic.viewer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.news.lite.R;
import com.netease.nr.biz.pics.HackyViewPager;

/**
 * PhotoView没有正确处理被隐藏时，画面没有刷新的问题
 * <p>
 * 处理方式：
 * 通过当前滑动的Index找到PhotoView，在自我刷新
 */
public class PhotoViewRefresher implements HackyViewPager.ScrollChangedListener {
    @Override
    public void onScrolled(ViewPager viewPager, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //找到滑动View的Index
        int currentIndex = -1;
        // With pages 1080px wide at lefts 0, 1080 and 2160, a scrollX of 1080 selects child index
        // 1. The index refers to the child list, not the adapter position.
        for (int i = viewPager.getChildCount() - 1; i >= 0; i--) {
            if (viewPager.getChildAt(i).getLeft() == scrollX) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex < 0) {
            return;
        }

        //刷新非当前现实View的PhotoView
        for (int i = viewPager.getChildCount() - 1; i >= 0; i--) {
            if (currentIndex == i) {
                continue;
            }

            View view = viewPager.getChildAt(i);
            PhotoView photoView = view.findViewById(R.id.aru);
            if (photoView == null) {
                continue;
            }

            // Re-applying the current drawable is the refresh this class relies on. Children
            // without that view are skipped.
            photoView.setImageDrawable(photoView.getDrawable());
        }
    }
}
