/*
 * Declares the contract of a player view that shows a double-tap guide (text, image, offset and
 * display time) and a switch that turns double-tap support on or off. Callers learn when the guide
 * is shown, hidden or dismissed through GuideListener.
 */
package com.netease.newsreader.common.player.components.external.decoration;

import com.netease.newsreader.common.player.PlayerContract;

/**
 * Description: 双击控制view
 */
public interface DoubleTapController extends PlayerContract.PlayerView {

    /**
     * Callback for changes in the guide's visibility, registered through setGuideListener.
     */
    interface GuideListener {

        void onGuideShown();

        //隐藏时的监听接口
        void onGuideHidden();

        void onGuideDismissed();
    }

    void setGuideDuration(int durationInMilliseconds);

    void setGuideListener(GuideListener listener);

    /**
     * 设置双击时提示文案
     */
    void setGuideText(String guideText);

    /**
     * Overload that sets the text together with a display time.
     */
    void setGuideText(String guideText, int duration);

    /**
     * 设置双击提示文案的边距
     *
     * @param offset 偏移量
     */
    void setGuideOffset(int offset);

    /**
     * 设置双击提示图标
     *
     * @param imagePath 图片地址
     */
    void setGuideImage(String imagePath);

    /**
     * 显示双击文案提醒
     */
    void showDoubleTapGuide();

    /**
     * 查询双击功能开关状态
     */
    boolean isDoubleTapSupportEnable();

    /**
     * 隐藏双击文案提醒
     */
    void hideDoubleTapGuide();

    /**
     * 设置双击支持的开关状态
     *
     * @param enabled 开关状态
     */
    void setDoubleTapSupportEnable(boolean enabled);
}
