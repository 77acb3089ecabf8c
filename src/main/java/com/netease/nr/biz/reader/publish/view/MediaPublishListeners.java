package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.nr.biz.selector.bean.MediaInfo;

/**
 * Callback interfaces between the media grid view and the media picker logic.
 */
public class MediaPublishListeners {
    /**
     * 多媒体图文混合发布回调
     */
    interface MediaGridActions {

        /**
         * 没有任何媒体资源时的通知
         */
        void notifyEmpty();

        /**
         * mode is the publish mode. The grid uses it to reapply its column count and the add-slot
         * rule.
         */
        void onMediaRemoved(int removePos, int mode);
    }

    /**
     * 发布页媒体选配功能回调
     */
    public interface MediaPickerCallbacks {

        /**
         * 打开媒体选择器
         *
         * @param context 上下文
         */
        void openPicker(Context context);

        /**
         * 预览指定位置的媒体资源
         *
         * @param context  上下文
         * @param position 预览位置
         */
        void previewAt(Context context, int position);

        /**
         * 移除指定的媒体文件
         *
         * @param removeVO 移除项
         */
        void removeMedia(@NonNull MediaInfo removeVO);

        /**
         * 是否可开启媒体选择
         *
         * @return 选择器是否可开启
         */
        boolean isPickerEnabled();
    }
}
