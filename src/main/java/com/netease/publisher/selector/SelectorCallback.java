package com.netease.publisher.selector;

import android.content.ContentResolver;

import com.netease.publisher.bean.MediaInfo;

import java.util.List;

/**
 * 文件选择回调（预览回调）
 *
 */
interface SelectorCallback {
    /**
     * 更新内容
     *
     * @param data 文件内容
     */
    void onMediaUpdated(List<MediaInfo> data);

    /**
     * 选择模式改变(max limits)
     *
     * @param mode 更新后选择模式
     */
    void onSelectModeChanged(int mode);

    /**
     * 选择取消（返回列表）
     */
    void onSelectCancelled();

    /**
     * 文件选择后，回调会该列表添加。
     *
     * @param selectedMedias 被选择资源
     */
    void onMediaSelected(List<MediaInfo> selectedMedias);
    /**
     * The presenter passes this resolver to MediaLoader.
     */
    ContentResolver getContentResolver();
}
