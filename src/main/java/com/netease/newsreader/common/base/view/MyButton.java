/*
 * A button that gets its typeface and size from the shared font manager and localizes Chinese text
 * on each setText. Attaching applies the font and subscribes to font changes, and detaching
 * unsubscribes. fontBold and fontStyle are what the manager reads through FontInterface, and
 * setting either to a new value triggers a reapply. The three FontInterface setters pass straight
 * through to TextView.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.FontInterface;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;

public class MyButton extends Button implements IFontManager.FontChangeListener, FontInterface {

    private boolean fontBold;
    private String fontStyle;

    public MyButton(Context context) {
        super(context);
        initBold();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBold();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBold();
    }

    /**
     * Starts fontBold from the typeface the layout gave the button. With no typeface it stays
     * false.
     */
    private void initBold() {
        Typeface typeface = getTypeface();
        if (typeface != null) {
            fontBold = typeface.isBold();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the current font first, so the button is styled even if no change event ever
        // fires.
        CommonManager.getInstance().getFontManager().setFont(this);
        CommonManager.getInstance().getFontManager().addFontChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing on detach keeps the manager from updating a button that is off screen.
        CommonManager.getInstance().getFontManager().removeFontChangeListener(this);
    }

    @Override
    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        // Setting the same value again skips the reapply.
        if (this.fontBold != fontBold) {
            this.fontBold = fontBold;
            CommonManager.getInstance().getFontManager().setFontTypeface(this);
        }
    }

    @Override
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        // Null-safe compare: two nulls count as equal, so no size update runs.
        if (!TextUtils.equals(this.fontStyle, fontStyle)) {
            this.fontStyle = fontStyle;
            CommonManager.getInstance().getFontManager().setFontSize(this);
        }
    }

    @Override
    public void setTextSize2(int unit, float size) {
        // Calls the TextView setter directly.
        super.setTextSize(unit, size);
    }

    @Override
    public void setFontTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
    }

    @Override
    public void setFontTypefaceStyle(int style) {
        super.setTypeface(null, style);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(ChineseConvertUtils.localizeText(text), type);
    }

    @Override
    public void onFontChanged(boolean sizeChanged) {
        // A size event changes the size only if the style permits it. A non-size event always
        // reapplies the typeface.
        if (sizeChanged) {
            if (isSizeChangeable()) {
                CommonManager.getInstance().getFontManager().setFontSize(this);
            }
        } else {
            CommonManager.getInstance().getFontManager().setFontTypeface(this);
        }
    }

    private boolean isSizeChangeable() {
        IFontManager.FontField font = CommonManager.getInstance().getFontManager().parseFontStyle(fontStyle);
        // An invalid parse result, as judged by CollectionUtils.valid, means the size stays fixed.
        return CollectionUtils.valid(font) && font.isFontSizeChangeable();
    }
}
