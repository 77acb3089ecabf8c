/*
 * A TextView whose size, text, text size, spacing, padding, alignment and style come from fields
 * that applyStyle copies onto the view. It can also be rendered into an alpha-only bitmap and then
 * into raw bytes. The long constructor fills the fields and reapplies them. The public setters
 * only store values, and applyStyle, which reads them, runs only from the constructors.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.nio.ByteBuffer;

public class StyledTextView extends TextView {
    private int viewWidth;
    private int viewHeight;
    private String text;
    private int singleTextWidth;
    private int singleTextHeight;

    private String fontName;
    private float wordSpacing;
    private float lineSpacing;

    private int wordDirection;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int alignment;
    private int textStyle;
    private byte[] imageBytes;

    public StyledTextView(Context context) {
        this(context, null);
    }

    public StyledTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * applyStyle runs here with every field still at its default of zero or null, so the
     * XML-inflated and short constructors end with zero width and height settings and empty text.
     */
    public StyledTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Note the padding order: left, bottom, right, top. The fields are set after this(context) has
     * already applied the defaults, so applyStyle runs a second time to push the real values.
     */
    public StyledTextView(Context context, String text, int viewWidth, int viewHeight, byte[] imageBytes, int paddingLeft, int paddingBottom, int paddingRight, int paddingTop, String fontName, int singleTextWidth, int singleTextHeight, int textStyle, float wordSpacing, float lineSpacing, int wordDirection, int alignment) {
        this(context);
        this.text = text;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.imageBytes = imageBytes;
        this.paddingLeft = paddingLeft;
        this.paddingBottom = paddingBottom;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.fontName = fontName;
        this.singleTextWidth = singleTextWidth;
        this.singleTextHeight = singleTextHeight;
        this.textStyle = textStyle;
        this.wordSpacing = wordSpacing;
        this.lineSpacing = lineSpacing;
        this.wordDirection = wordDirection;
        this.alignment = alignment;
        applyStyle();
    }

    private void applyStyle() {
        setWidth(viewWidth);
        setHeight(viewHeight);
        setText(text);
        // The text size is taken from singleTextWidth, in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, singleTextWidth);
        // lineSpacing is used as a line-spacing multiplier with no extra spacing added, and
        // wordSpacing is used as letter spacing in ems.
        setLineSpacing(0, lineSpacing);
        setLetterSpacing(wordSpacing);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // alignment and textStyle go straight to setTextAlignment and setTypeface, so they must
        // hold View text-alignment constants and Typeface style constants.
        setTextAlignment(alignment);
        setTypeface(null, textStyle);
    }


    /**
     * Returns null until the view has a positive laid-out size. ALPHA_8 keeps only alpha, one byte
     * per pixel, so colour is dropped. Laying out at the origin before drawing places the content
     * at the bitmap's top-left corner.
     */
    public Bitmap toBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                getWidth(), getHeight(), Bitmap.Config.ALPHA_8
        );
        Canvas canvas = new Canvas(bitmap);
        layout(0, 0, getWidth(), getHeight());
        draw(canvas);
        return bitmap;
    }

    /**
     * The buffer is sized by getByteCount, for example 4000 bytes for a 100 by 40 ALPHA_8 bitmap,
     * and receives the bitmap's pixel data. A null bitmap gives null.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setImageByteContainer(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setInsightAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setInsightLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setInsightPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setInsightPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setInsightPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setInsightPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setInsightTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setInsightViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setInsightViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setInsightWordDirection(int wordDirection) {
        this.wordDirection = wordDirection;
    }

    public void setInsightWordSpacing(float wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public void setShowText(String text) {
        this.text = text;
    }

    public void setSingleTextHeight(int singleTextHeight) {
        this.singleTextHeight = singleTextHeight;
    }

    public void setSingleTextWidth(int singleTextWidth) {
        this.singleTextWidth = singleTextWidth;
    }
}
