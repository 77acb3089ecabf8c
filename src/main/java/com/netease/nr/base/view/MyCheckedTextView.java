/*
 * A CheckedTextView whose font size and typeface are applied by the shared font manager from
 * CommonManager, and whose text passes through ChineseConvertUtils.localizeText before display. On
 * attach it asks the manager to apply the font and registers for font-change callbacks. It
 * unregisters on detach. The bold flag and font style string are state the manager reads back
 * through the FontInterface getters, and changing either one asks the manager to apply the font
 * again.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.FontInterface;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;

public class MyCheckedTextView extends CheckedTextView implements IFontManager.FontChangeListener, FontInterface {
    private boolean bold;
    private String fontStyle;

    public MyCheckedTextView(Context context) {
        super(context);
        initBold();
    }

    public MyCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBold();
    }

    public MyCheckedTextView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initBold();
    }

    /**
     * Seeds bold from any typeface the super constructor set during inflation, so isFontBold
     * reports it; with no typeface, bold stays false.
     */
    private void initBold() {
        Typeface tf = getTypeface();
        if (tf != null) {
            bold = tf.isBold();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The font is applied on every attach because the listener is removed on detach, so font
        // changes made while detached arrive through no callback.
        CommonManager.getInstance().getFontManager().setFont(this);
        CommonManager.getInstance().getFontManager().addFontChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonManager.getInstance().getFontManager().removeFontChangeListener(this);
    }

    @Override
    public boolean isFontBold() {
        return bold;
    }

    public void setFontBold(boolean bold) {
        // Only a real change triggers a typeface refresh.
        if (this.bold != bold) {
            this.bold = bold;
            CommonManager.getInstance().getFontManager().setFontTypeface(this);
        }
    }

    @Override
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String style) {
        // TextUtils.equals treats two nulls as equal, so setting null over a null style does
        // nothing.
        if (!TextUtils.equals(fontStyle, style)) {
            fontStyle = style;
            CommonManager.getInstance().getFontManager().setFontSize(this);
        }
    }

    @Override
    public void setTextSize2(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void setFontTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
    }

    @Override
    public void setFontTypefaceStyle(int typefaceStyle) {
        super.setTypeface(null, typefaceStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView routes its other setText overloads through this one, so all displayed text is
        // localized.
        super.setText(ChineseConvertUtils.localizeText(text), type);
    }

    @Override
    public void onFontChanged(boolean sizeNotTypeface) {
        // True means a size change, applied only when the parsed style allows resizing; false
        // reapplies the typeface.
        if (sizeNotTypeface) {
            if (isSizeChangeable()) {
                CommonManager.getInstance().getFontManager().setFontSize(MyCheckedTextView.this);
            }
        } else {
            CommonManager.getInstance().getFontManager().setFontTypeface(this);
        }
    }

    private boolean isSizeChangeable() {
        IFontManager.FontField field = CommonManager.getInstance().getFontManager().parseFontStyle(fontStyle);
        // When parseFontStyle yields no valid field, the size is treated as fixed.
        return CollectionUtils.isValid(field) && field.isFontSizeChangeable();
    }
}
