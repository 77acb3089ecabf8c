/*
 * Declares the two switch kinds and the handler contract that each kind implements, where T is the
 * item type held by the payload.
 */
package com.netease.nr.biz.reader.follow.push;

import com.netease.newsreader.common.base.view.follow.params.FollowParams;

/**
 * Push Provider
 */
public interface IFollowPushProvider {

    enum Type {
        SUBS, MOTIF
    }

    /**
     * The controller passes its payload's value as T, so the payload must hold the type the
     * handler expects, such as NewsItemBean.MotifInfo for the motif handler.
     */
    interface PushHandler<T> {
        /**
         * 检查是否需要显示引导
         */
        void showGuideIfNeeded(FollowPushView view, T value);

        /**
         * 触发开关点击
         */
        void onSwitchClick(FollowPushView view, T value);

        /**
         * 关注结果回调
         */
        void onFollowResult(T value, FollowParams params);

        /**
         * 释放
         */
        void release();
    }

}
