/*
 * Receives the size and typeface that the font manager computes; FontManagerImpl passes pixel
 * sizes to setTextSize2 and uses setFontTypefaceStyle only when it has no loaded typeface.
 */
package com.netease.newsreader.common.font;

import android.graphics.Typeface;
import android.support.annotation.Nullable;

/**
 *  字体接口
 */
public interface FontInterface extends FontStyleProvider {
    void setTextSize2(int unit, float size);
    void setFontTypeface(@Nullable Typeface typeface);
    void setFontTypefaceStyle(int style);
}
