/*
 * Shrinks a TextView's text size until its text fits the view's width within a line limit,
 * searching between a minimum and a maximum size. create reads the enable flag, minimum size,
 * precision and width limit from the view's styled attributes, applies them, then enables the
 * helper. Enabling attaches a text watcher and a layout listener, and both call update. update
 * runs autofit, which measures the displayed text on a private copy of the view's paint. If the
 * text overflows at the maximum size, findMaxTextSize binary-searches a smaller size, the result
 * is clamped to the minimum, listeners are told of any change, and disabling restores the recorded
 * original size.
 */
package com.netease.nr.biz.tie.comment.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.netease.newsreader.activity.R;

import java.util.ArrayList;

/**
 * 根据TextView的宽度和最大行数自动调整字号
 */
public class AutofitHelper {


    /**
     * Called by update() only when the size really changed; both values are pixels as returned by
     * TextView.getTextSize().
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    /**
     * Without attrs the helper keeps the defaults set in the constructor and is simply enabled;
     * setEnabled runs last, after all attribute values have been applied.
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);

        boolean enabled = true;
        if (attrs != null) {
            Context context = view.getContext();
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();

            TypedArray ta = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.AutofitTextView,
                    defStyle, 0);
            // The AutofitTextView styleable is read by index: 3 as the enable flag (default true),
            // then 1, 2 and 0 as minimum size, precision and width limit, each falling back to the
            // current default.
            enabled = ta.getBoolean(3, true);

            // Read constructor-only attributes
            minTextSize = ta.getDimensionPixelSize(
                    1,
                    minTextSize);
            precision = ta.getFloat(
                    2,
                    precision);
            // The default of 0 means the view's own width is used, because autofit takes the
            // larger of this limit and the view width.
            int widthLimit = ta.getDimensionPixelOffset(
                    0,
                    0);

            // All values are read before recycle(); the array must not be touched after this.
            ta.recycle();

            // Apply the attributes
            helper
                    .setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision)
                    .setMaxWidth(widthLimit);
        }
        helper.setEnabled(enabled);
        return helper;
    }

    /**
     * Returned by getViewMaxLines when the line limit can't be read; autofit treats any value of 0
     * or less as no limit and leaves the size alone.
     */
    private static final int NO_LINE_LIMIT = -1;

    private TextView textView;
    /**
     * Working paint for measuring, so trial sizes never change the view's own paint; autofit
     * copies the view's paint into it on every run.
     */
    private TextPaint textPaint;

    private float minTextSize;
    private float maxTextSize;
    private float precision;
    private boolean enabled;
    private int maxWidth;
    private int maxLines;

    /**
     * Size in pixels that setEnabled(false) restores; it is recorded in the constructor and by
     * setTextSize.
     */
    private float originalTextSize;
    /**
     * True only while update() is running; setTextSize returns early during that window.
     */
    private boolean updating;

    private TextWatcher textWatcher = new AutofitTextWatcher();

    private View.OnLayoutChangeListener layoutChangeListener = new AutofitLayoutChangeListener();

    private ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * 自动设置textSize
     *
     * @param textView   TextView 待处理对象
     * @param textPaint  TextPaint 用于计算的Paint对象，可以直接用textView.getPaint获取
     * @param minTextSize 最小字号
     * @param maxTextSize 最大字号，一般也有初始化的字号统一
     * @param maxLines 最大行数
     * @param precision 精度
     */
    private void autofit(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        // Integer.MAX_VALUE is handled the same as no limit, since there is no line count to fit
        // against.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }
        int targetWidth;
        // Takes the larger of maxWidth and the view width, minus horizontal padding. Example:
        // maxWidth 0, view width 300 and padding 10 on each side give 280.
        if (maxWidth >= textView.getWidth()) {
            targetWidth = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        } else {
            targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        }


        // Before the first layout the view width is 0, so this returns without resizing; the
        // layout listener calls update again once the view has bounds.
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        // Measures the text as it is displayed, for example after a single-line transformation,
        // rather than the raw text.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics disPlayMetrics = r.getDisplayMetrics();


        float hintTextSize = maxTextSize;

        // Copies typeface and other settings from the view so the measurements match what is
        // drawn.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(hintTextSize);
        // The search runs only if the text overflows at the maximum size: for one line, when its
        // measured width exceeds the target; otherwise, when the wrapped line count exceeds
        // maxLines. Text that already fits keeps maxTextSize.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                || getLineCountForWidth(text, textPaint, hintTextSize, targetWidth, disPlayMetrics) > maxLines) {
            // The lower bound is 0, not minTextSize, so the clamp below is what enforces the
            // minimum.
            hintTextSize = findMaxTextSize(text, textPaint, targetWidth, maxLines, 0.0f, hintTextSize, precision, disPlayMetrics);
        }

        // 不小于最小字号
        if (hintTextSize < minTextSize) {
            hintTextSize = minTextSize;
        }
        // Reached with a size in pixels even when it is unchanged; update() compares the sizes
        // before and after to decide whether to notify.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
    }

    /**
     * 二分查找能放入目标宽度和最大行数的最大textSize
     *
     * @param startTextSize, 查找区间的下限
     * @param endTextSize, 查找区间的上限
     * @param precision, 精度
     */

    private static float findMaxTextSize(CharSequence text, TextPaint paint,
                                         float targetWidth, int maxLines, float startTextSize, float endTextSize, float precision, DisplayMetrics displayMetrics) {
        //长度的最大值和最小值的中位数
        float targetTextSize = (startTextSize + endTextSize) / 2;

        // Each call lays the text out at the midpoint and recurses into the lower or upper half.
        // Example: with range 0 to 40 and precision 0.5, the range shrinks through 20, 10, 5, 2.5,
        // 1.25, 0.625 and 0.3125, and a call whose range is below 0.5 returns its lower bound.
        int linesCount = 0;
        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so every size here is
        // in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, targetTextSize, displayMetrics));
        StaticLayout staticLayout = null;
        // For a single line the count is fixed at 1, and only the measured width below decides the
        // direction.
        if (maxLines != 1) {
            staticLayout = new StaticLayout(text, paint, (int) targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            //实际行数
            linesCount = staticLayout.getLineCount();
        } else {
            linesCount = 1;
        }

        if (linesCount > maxLines) {
            // Too big
            if (endTextSize - startTextSize < precision) {
                // 大于最大限制，但是比较最大最小值精度已接近，视为找到答案。
                return startTextSize;
            }
            // 如果还是大于最大限制，继续二分查找较小的
            return findMaxTextSize(text, paint, targetWidth, maxLines, startTextSize, targetTextSize, precision, displayMetrics);
        }

        //实际行数，小于限制行数。
        else if (linesCount < maxLines) {
            // Too small
            //那么重新根据中位数区间，确定最大最小值。
            return findMaxTextSize(text, paint, targetWidth, maxLines, targetTextSize, endTextSize, precision, displayMetrics);
        }


        // Capture the current max width.
        float maxWidth = 0;
        //单行直接获取长度，多行则通过layout方式获取长度
        if (maxLines == 1) {
            maxWidth = paint.measureText(text, 0, text.length());
        } else {
            // Reached only when the line count equals maxLines; the widest laid-out line is
            // compared with targetWidth below.
            for (int i = 0; i < linesCount; i++) {
                if (staticLayout.getLineWidth(i) > maxWidth) {
                    maxWidth = staticLayout.getLineWidth(i);
                }
            }
        }

        // 最大值和最小值已接近精度，返回startTextSize
        if (endTextSize - startTextSize < precision) {
            // The lower bound is returned because it only ever moves to sizes that fitted, or
            // stays at 0.
            return startTextSize;
        }
        if (maxWidth > targetWidth) {
            // Too big
            //那么重新根据中位数区间，确定最大最小值。
            return findMaxTextSize(text, paint, targetWidth, maxLines, startTextSize, targetTextSize, precision, displayMetrics);
        } else if (maxWidth < targetWidth) {
            // Too small
            //那么重新根据中位数区间，确定最大最小值。
            return findMaxTextSize(text, paint, targetWidth, maxLines, targetTextSize, endTextSize, precision, displayMetrics);
        }

        // Equal, we found the textSize we were looking for.
        return targetTextSize;
    }

    /**
     * Counts the lines the text wraps into at the given size and width, and leaves that size set
     * on workingPaint.
     */
    private static int getLineCountForWidth(CharSequence source, TextPaint workingPaint, float targetTextSize, float measuredWidth,
                                            DisplayMetrics displayMetrics) {
        workingPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, targetTextSize, displayMetrics));
        StaticLayout staticLayout = new StaticLayout(source, workingPaint, (int) measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return staticLayout.getLineCount();
    }

    private static int getViewMaxLines(TextView textView) {
        // TextView#getMaxLines() is only available on API 16+
        TransformationMethod method = textView.getTransformationMethod();
        // A single-line transformation overrides any max-lines value and yields 1.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            return 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return textView.getMaxLines();
        } else {
            return NO_LINE_LIMIT;
        }
    }

    private AutofitHelper(TextView textView) {
        // scaledDensity converts sp to pixels, so the default minimum set below is 8sp.
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;

        this.textView = textView;
        this.textPaint = new TextPaint();

        // Retrieve the textView's TextSize to initialize the current size.
        //初始化文本大小
        setOriginalTextSizeInPx(textView.getTextSize());

        //初始化最大行数
        this.maxLines = getViewMaxLines(textView);

        //初始化最小最大文本大小
        minTextSize = scaledDensity * 8.0f;
        // The maximum starts at the view's initial size, so fitting only shrinks the text unless
        // setMaxTextSize raises the maximum.
        maxTextSize = originalTextSize;

        maxWidth = 0;

        //越小识别精度越高
        precision = 0.5f;
    }

    /**
     * Listeners are kept in the order added and duplicates are not filtered, so a listener added
     * twice is notified twice.
     */
    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
        return this;
    }

    /**
     * {@link OnTextSizeChangeListener#onTextSizeChange(float, float)} will be
     * called during the recalculation.
     */
    private void update() {
        float oldTextSize = textView.getTextSize();
        // Set for the whole recalculation so that a setTextSize call arriving meanwhile is not
        // recorded as the original size.
        updating = true;
        //设置文本大小
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        //设置重力
        textView.setGravity(textView.getGravity());
        updating = false;


        // Notify the listener if the size has changed
        //通知listener大小有所改变
        float newTextSize = textView.getTextSize();
        // A re-run that lands on the same size notifies nobody.
        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    private void notifyTextSizeChanged(float newTextSize, float oldTextSize) {
        // The list is created only when the first listener is added, so null means there are no
        // listeners.
        if (listeners == null) return;

        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChange(newTextSize, oldTextSize);
        }
    }

    //手动设置精度
    public float getPrecision() {
        return precision;
    }

    /**
     * Each setter stores the value and re-runs update() only when it differs from the current one,
     * then returns this for chaining.
     */
    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            update();
        }
        return this;
    }

    //手动设置最大宽度
    public AutofitHelper setMaxWidth(int maxWidth) {
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth;
            update();
        }
        return this;
    }

    //手动设置最小文本大小
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Shortcut for setMaxTextSize with the size given in sp.
     */
    public AutofitHelper setMaxTextSizeSp(float size) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Converts to pixels with the view's display metrics, or the system metrics when there is no
     * context. Example: 12sp at scaledDensity 2 gives 24px.
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMinTextSizeInPx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }


    private void setMinTextSizeInPx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            update();
        }
    }

    //手动设置最大文本大小
    public float getMaxTextSize() {
        return maxTextSize;
    }

    public AutofitHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMaxTextSizeInPx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    private void setMaxTextSizeInPx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            update();
        }
    }
    //设置最大行数
    public AutofitHelper setMaxLines(int lines) {
        // A limit of 0 or less, or Integer.MAX_VALUE, makes autofit leave the size alone.
        if (maxLines != lines) {
            maxLines = lines;
            update();
        }
        return this;
    }

    //设置enable状态，
    // true 设置监听器 TextChangedListener 和 OnLayoutChangeListener
    // 然后 update
    //false 移除监听器，然后设置textSize为初始值
    public AutofitHelper setEnabled(boolean enabled) {
        // The field starts false, so the first setEnabled(true) attaches the listeners and a fresh
        // helper ignores setEnabled(false). Disabling restores originalTextSize, not the last
        // fitted size.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                update();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }


    /**
     * 设置原始文本大小，关闭自动调整时恢复为该大小。
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    //设置文本大小
    public void setTextSize(int unit, float size) {
        // Only records the size to restore on disable; it does not resize the view itself.
        if (updating) {
            return;
        }
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setOriginalTextSizeInPx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    private void setOriginalTextSizeInPx(float originalTextSize) {
        if (originalTextSize != this.originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    /**
     * Re-sizes the textSize of the TextView so that the text fits within the
     * bounds of the View.
     */
    private class AutofitTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit to the text re-fits it against the current bounds.
            update();
        }
    }

    /**
     * Re-sizes the textSize of the TextView when the bounds change.
     */
    private class AutofitLayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // This is also what fits text that was set before the view had any width.
            update();
        }
    }
}
