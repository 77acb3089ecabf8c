/*
 * An edit text that follows the shared font manager like the other My widgets and localizes
 * Chinese text on setText. It also adds two input-method hooks. A ClickBackListener gets the first
 * back key press before the input method does and may consume it. A ComposingListener is called
 * each time the input method finishes composing text, through the wrapper that
 * onCreateInputConnection returns. From Oreo on, the field and its children are excluded from
 * autofill.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.FontInterface;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

public class MyEditText extends EditText implements IFontManager.FontChangeListener, FontInterface {


    private boolean fontBold;
    private String fontStyle;

    public MyEditText(Context context) {
        super(context);
        initBold();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBold();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBold();
    }

    private void initBold() {
        // The autofill setter exists only from API 26, hence the version check. The flag excludes
        // this view and its descendants.
        if (DeviceStateUtils.isOreoOrAbove()) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        Typeface typeface = getTypeface();
        if (typeface != null) {
            fontBold = typeface.isBold();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the font before subscribing, so the field is styled without waiting for a
        // change.
        CommonManager.getInstance().getFontManager().setFont(this);
        CommonManager.getInstance().getFontManager().addFontChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching unsubscribes, so font changes reach the field only while it is attached.
        CommonManager.getInstance().getFontManager().removeFontChangeListener(this);
    }

    @Override
    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        // Only an actual change reapplies the typeface.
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
        // Compares null-safely, so repeating the same style, null included, does nothing.
        if (!TextUtils.equals(this.fontStyle, fontStyle)) {
            this.fontStyle = fontStyle;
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
    public void setFontTypefaceStyle(int style) {
        super.setTypeface(null, style);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(ChineseConvertUtils.localizeText(text), type);
    }

    /**
     * Optional. While null, composing finishes are not reported.
     */
    private ComposingListener composingListener;

    public void setComposingListener(ComposingListener listener) {
        composingListener = listener;
    }

    /**
     * Optional. Asked first on each back press.
     */
    private ClickBackListener clickBackListener;
    public void setClickBackListener(ClickBackListener clickBackListener) {
        this.clickBackListener=clickBackListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the first down event of a back press is offered, not repeats or the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Returning true consumes the key, so the input method never receives it. False or no
            // listener passes the key on.
            if (clickBackListener != null && clickBackListener.onClickBack()) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection con = super.onCreateInputConnection(outAttrs);
        // A null connection means the view takes no text input, so there is nothing to wrap.
        if (con == null)
            return con;
        // mutable false fixes the wrapper's target to this connection.
        return new ComposingInputConnection(con, false);
    }


    // Notifies the composing listener whenever the input method finishes composing text
    public class ComposingInputConnection extends InputConnectionWrapper {
        public ComposingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            // The wrapped call's result is ignored, and true is always returned after the listener
            // runs.
            super.finishComposingText();
            // The listener is read at call time, so one set after the connection was made is still
            // notified.
            if (null != composingListener) {
                composingListener.onComposingFinished();
            }
            return true;
        }
    }

    public interface ComposingListener {
        void onComposingFinished();
    }

    public interface ClickBackListener {
        boolean onClickBack();
    }


    @Override
    public void onFontChanged(boolean sizeChanged) {
        // A size change applies only if the style allows it. Any other event reapplies the
        // typeface.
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
        // An invalid parse result, as judged by CollectionUtils.valid, keeps the size as it is.
        return CollectionUtils.valid(font) && font.isFontSizeChangeable();
    }
}
