/*
 * Supplies a view's style string, such as "28_notfixed_B", and its bold flag for the font manager.
 */
package com.netease.newsreader.common.font;

/**
 * 字体样式提供接口
 */
interface FontStyleProvider {

    /**
     * "28_notfixed_B" 这种样式
     */
    String getFontStyle();

    /**
     * 常规字体还是加粗字体
     */
    boolean isFontBold();

    /**
     * Returns isFontBold(); FontManagerImpl passes this value as its isBoldTypeface argument.
     */
    default boolean isRegularTypeface2() {
        return isFontBold();
    }

}
