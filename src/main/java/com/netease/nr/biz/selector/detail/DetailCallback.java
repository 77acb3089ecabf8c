/*
 * Callback set through which DetailController reports page-indicator, selection, list, limit and
 * finish events to the activity that implements it.
 */
package com.netease.nr.biz.selector.detail;

import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.List;

interface DetailCallback {

    void updatePageIndicator(int currentPage);

    void onExitRequested();

    void onMediaUpdated(MediaInfo info, int adapterPage);

    void onListUpdated(List<MediaInfo> selectedList);

    void onFinish(boolean withResult);

    void onLimitReached(int adapterPage);
}
