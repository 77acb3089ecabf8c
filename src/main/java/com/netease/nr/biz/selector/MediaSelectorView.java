/*
 * Callbacks the selector presenter uses to drive its screen: show, append or refresh media, warn
 * about limits, close, offer camera options and supply a ContentResolver.
 */
package com.netease.nr.biz.selector;

import android.content.ContentResolver;

import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.List;

interface MediaSelectorView {

    void notifySelectionChanged();

    void notifyDataChanged();

    void finishSelection();

    void showCameraOptions();

    void showMedia(List<MediaInfo> mediaInfoList);

    void appendMedia(List<MediaInfo> mediaInfoList);

    void showLimitWarning(int operationType);

    ContentResolver getContentResolver();
}
