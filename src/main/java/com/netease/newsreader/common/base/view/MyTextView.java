/*
 * TextView that takes its typeface and size from the shared font manager in CommonManager, passes
 * text set on it through ChineseConvertUtils, and can dim itself while pressed. On attach it
 * applies the current font and registers as a listener, and on detach it unregisters, so font
 * changes reach it only while attached. The font manager reads isFontBold and getFontStyle from it
 * and writes back through setTextSize2, setFontTypeface and setFontTypefaceStyle.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.res.ResourceIds;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.FontInterface;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;

public class MyTextView extends android.widget.TextView implements IFontManager.FontChangeListener, FontInterface {
    private boolean pressedState;
    /**
     * -1 marks that the resting alpha has not yet been captured.
     */
    private float pressedAlpha = -1f;
    private boolean isFontBold;
    private String fontStyle;

    public MyTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Read from the typeface the superclass constructor set from XML attributes, before the
        // font manager touches it.
        isFontBold = getTypefaceIsBold();
        //get attributes from xml file
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.MyTextView);
        pressedState = a.getBoolean(ResourceIds.StyleableIds.MyTextView_pressed_state, false);
        // Null when the attribute is absent; the font manager parses it to decide whether size
        // changes apply.
        fontStyle = a.getString(ResourceIds.StyleableIds.MyTextView_font_style);
        a.recycle();
    }

    private boolean getTypefaceIsBold() {
        Typeface typeface = getTypeface();
        return typeface != null ? typeface.isBold() : false;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getFontManager().setFont(this);
        CommonManager.getInstance().getFontManager().addFontChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IFontManager fontManager = CommonManager.getInstance().getFontManager();
        if (fontManager != null) {
            fontManager.removeFontChangeListener(this);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressedState) {
            // The baseline alpha is captured once, on the first press change, so later setAlpha
            // calls do not move it; e.g. baseline 1.0 gives 0.6 while pressed.
            if (pressedAlpha == -1f)
                pressedAlpha = getAlpha();
            if (pressed) {
                setAlpha(pressedAlpha * 0.6f);
            } else {
                setAlpha(pressedAlpha);
            }
        }

        super.setPressed(pressed);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(ChineseConvertUtils.localizeText(text), type);
    }

    @Override
    public boolean isFontBold() {
        return isFontBold;
    }

    public void setFontBold(boolean fontBold) {
        // Only a real change makes the font manager recompute the typeface.
        if (isFontBold != fontBold) {
            isFontBold = fontBold;
            CommonManager.getInstance().getFontManager().setFontTypeface(this);
        }
    }

    @Override
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        // TextUtils.equals treats two nulls as equal, so only a real change re-applies the font
        // size.
        if (!TextUtils.equals(this.fontStyle, fontStyle)) {
            this.fontStyle = fontStyle;
            CommonManager.getInstance().getFontManager().setFontSize(this);
        }
    }

    @Override
    public void setTextSize2(int unit, float size) {
        // These three call TextView's versions directly, bypassing any subclass overrides of
        // setTextSize and setTypeface.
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
    public void onFontChanged(boolean isFontSizeChanged) {
        // A size change is applied only when the font style allows it; any other change re-applies
        // the typeface.
        if (isFontSizeChanged) {
            if (canChangeFontSize()) {
                CommonManager.getInstance().getFontManager().setFontSize(this);
            }
        } else {
            CommonManager.getInstance().getFontManager().setFontTypeface(this);
        }
    }

    private boolean canChangeFontSize() {
        IFontManager.FontField fontField = CommonManager.getInstance().getFontManager().parseFontStyle(fontStyle);
        // Changeable only when parseFontStyle yields a field accepted by CollectionUtils.valid
        // that also reports isFontSizeChangeable.
        return CollectionUtils.valid(fontField) && fontField.isFontSizeChangeable();
    }

}
