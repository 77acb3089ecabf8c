package com.netease.publisher.detail;

import com.netease.publisher.bean.MediaInfo;

import java.util.List;

/**
 * 显示页面所用的listener
 */
interface MediaDetailListener {
    // 显示当前页所在的page
    void showPage(int position);
    // 显示当前页的item的内容
    void showItem(MediaInfo info, int mode);
    // 更新列表
    void updateItems(List<MediaInfo> items);
    // 当前确认内容
    void onConfirmed(boolean needResult);
    // 当前是否超过选择数
    void onSelectionLimit(int mode);
    // 请求返回
    void onBackRequested();
}
