/*
 * Callback that receives a position, a page number and a flag for whether the selection came from
 * touch.
 */
package com.netease.nr.base.view;

public interface PageSelectListener {

    public void onPageSelected(int position, int page, boolean isTouch);

}
