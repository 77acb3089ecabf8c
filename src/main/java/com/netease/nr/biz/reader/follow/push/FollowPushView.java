/*
 * Contract between a push-switch handler and the UI that shows it. The handler uses these methods
 * to show or hide the switch, the follow button and the guide popup and to set the switch state,
 * while the payload supplies the item the switch belongs to. Extending StatusCallback lets
 * follow-state updates come in here, and setStatusListener lets another callback receive them too.
 */
package com.netease.nr.biz.reader.follow.push;

import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.nr.base.view.GuidePopupView;

public interface FollowPushView extends StatusView.StatusCallback<FollowParams> {

    void setStatusListener(StatusView.StatusCallback<FollowParams> statusListener);

    /**
     * The shown callers read hasValue as whether the switch should be on and pass getValue to the
     * handler as its item.
     */
    interface PayloadHolder<T> {
        boolean hasValue();

        T getValue();
    }

    /**
     * 播放开关的入场动画
     */
    void animateIn();

    /**
     * 按需显示引导
     */
    void showGuideIfNeeded();

    /**
     * 设置推送开关是否显示
     */
    void setLottieVisible(boolean isFollow);

    /**
     * 设置开关状态，true为打开，反之则关闭
     *
     * @param aBoolean 是否打开开关
     * @param animate  为true时直接设置进度，否则根据当前进度处理动画
     */
    void setPushSwitch(boolean aBoolean, boolean animate);

    /**
     * 设置推送开关按钮状态，不会触发开关动画
     *
     * @param aBoolean 是否为打开
     */
    void setPushSwitchImmediate(boolean aBoolean);

    /**
     * 隐藏引导
     */
    void hideGuidePopup();

    /**
     * 释放
     */
    void release();


    /**
     * 加载开关动画并设置开关状态
     */
    void playSwitchAnimation();

    /**
     * 设置关注按钮显示状态
     */
    void setFollowViewVisible(boolean aBoolean);

    /**
     * 显示引导
     *
     * @param popupInfo 引导所需信息
     */
    void showGuidePopup(GuidePopupView.PopupInfo popupInfo);

    /**
     * 获取负载数据
     */
    PayloadHolder getPayload();
}
