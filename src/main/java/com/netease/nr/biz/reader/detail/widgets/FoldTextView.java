/*
 * Folding runs once per text. setText stores the processed source and clears preDrawDone, and the
 * next onMeasure checks the line count against foldLineCount. If there are more lines, onMeasure
 * swaps in the first lines plus an ellipsis and a clickable expand word, then measures again. The
 * folding flag lets that swap show the cut text without replacing the stored source. Tapping the
 * expand word marks the view expanded, restores the full source and notifies every listener kind.
 * Many setters here are aliases that write the same few fields.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Text view that folds long text: with more lines than the fold threshold (and while not
 * expanded) it shows only the collapsed lines, ending in "…全文". Tapping "全文" expands the text
 * when the view is expandable; the listeners hear every change of the expanded state.
 */
public class FoldTextView extends MyTextView {

    private static final String ELLIPSIS = "\u2026";
    private static final int DEFAULT_LINES = 5;

    /**
     * The full text after processText. Folding always cuts from this text, never from what is
     * currently on screen, so expanding can restore it.
     */
    private CharSequence sourceText;
    private boolean expanded;
    private boolean expandable = true;
    private boolean foldable = true;
    private int foldLineCount = DEFAULT_LINES;
    private int collapsedLineCount = DEFAULT_LINES;
    private String expandText = "全文";
    private ColorStateList expandColor;
    /**
     * True only while onMeasure sets the folded text. During that time, setText displays the text
     * without storing it as the source.
     */
    private boolean folding;
    /**
     * Set once a fold pass has run for the current text. setText, setExpanded and
     * setPreDrawDone(false) clear it so the next measure folds again.
     */
    private boolean preDrawDone;

    private OnExpandListener expandListener;
    private OnExpandChangeListener expandChangeListener;
    private OnFoldListener foldListener;

    public FoldTextView(Context context) {
        super(context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hook for subclasses to decorate the text before it is shown (e.g. tags).
     */
    protected CharSequence processText(CharSequence sourceText) {
        return sourceText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (folding) {
            super.setText(text, type);
            return;
        }
        // processText runs before the text is stored, so subclass decorations are part of both
        // what gets cut and what expanding restores.
        sourceText = processText(text);
        preDrawDone = false;
        super.setText(sourceText, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (preDrawDone || sourceText == null) {
            return;
        }
        preDrawDone = true;
        Layout layout = getLayout();
        // The text is left whole if it is short (for example 5 lines with foldLineCount 5), if the
        // view is expanded, or if no layout exists yet.
        if (!foldable || expanded || layout == null || layout.getLineCount() <= foldLineCount) {
            return;
        }
        // getShownLineCount decides how many lines stay, and the cut falls at the end of the last
        // kept line. With 5 shown lines that is index 4, and Math.max turns a result of 0 into
        // index 0 instead of -1.
        int end = layout.getLineEnd(Math.max(0, getShownLineCount(layout.getLineCount()) - 1));
        // Room for the ellipsis and the expand word is made by dropping that many characters. For
        // example, with end 120, the 2-character "全文" and the 1-character ellipsis give keep =
        // 117. The value is clamped to the source length and to 0.
        int keep = Math.max(0, Math.min(end, sourceText.length()) - expandText.length() - ELLIPSIS.length());
        SpannableStringBuilder folded = new SpannableStringBuilder(sourceText.subSequence(0, keep));
        folded.append(ELLIPSIS);
        int start = folded.length();
        folded.append(expandText);
        // EXCLUSIVE_EXCLUSIVE stops the span from extending to text inserted at its edges.
        folded.setSpan(new ExpandSpan(), start, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // While folding is true, any call that reaches this class's setText only displays the text
        // and leaves sourceText and preDrawDone untouched.
        folding = true;
        super.setText(folded, BufferType.SPANNABLE);
        folding = false;
        if (expandable) {
            // LinkMovementMethod routes taps to the ExpandSpan; without it, the expand word shows
            // but does not react. A view that is not expandable keeps whatever movement method it
            // already had.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The view is measured again because the folded text has fewer lines and therefore a
        // different height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lines shown while folded, for a text of lineCount lines.
     */
    protected int getShownLineCount(int lineCount) {
        // The base version ignores lineCount. ExtendFoldTextView overrides this method to keep
        // more lines for texts of moderate length.
        return collapsedLineCount;
    }

    /**
     * Width in pixels of text drawn with this view's paint.
     */
    protected float getTextWidth(String text) {
        return text == null ? 0 : getPaint().measureText(text);
    }

    /**
     * Touch downs and ups go through onTouchDown and onTouchUp, which subclasses override to take
     * taps on parts of the text.
     */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        switch (event.getActionMasked()) {
            case android.view.MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case android.view.MotionEvent.ACTION_UP:
                return onTouchUp(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    protected boolean onTouchDown(android.view.MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    protected boolean onTouchUp(android.view.MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * The fold listener gets both of its callbacks, onToggle first and then onFoldToggled. Only
     * the expand span calls this method, always with true, so setExpanded on its own notifies
     * nobody.
     */
    private void notifyExpanded(boolean value) {
        if (expandListener != null) {
            expandListener.onExpandChanged(value);
        }
        if (expandChangeListener != null) {
            expandChangeListener.onExpandChanged(value);
        }
        if (foldListener != null) {
            foldListener.onToggle(value);
            foldListener.onFoldToggled(value);
        }
    }

    private class ExpandSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (!expandable) {
                return;
            }
            // setExpanded(true) must come before setText, so the measure pass that setText
            // triggers sees the view as expanded and leaves the restored text whole.
            setExpanded(true);
            setText(sourceText);
            notifyExpanded(true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses Color.BLUE for any state that expandColor does not cover, and the paint's link
            // color when no fold color has been set.
            ds.setColor(expandColor != null ? expandColor.getColorForState(getDrawableState(), Color.BLUE) : ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * This does not change the text itself. A folded view set to true keeps its cut text until
     * setText runs again, because the next onMeasure returns early when expanded. Setting false on
     * a view showing its full text folds it on the next measure.
     */
    public FoldTextView setExpanded(boolean expanded) {
        this.expanded = expanded;
        preDrawDone = false;
        requestLayout();
        return this;
    }

    public FoldTextView setExpandable(boolean expandable) {
        this.expandable = expandable;
        return this;
    }

    public FoldTextView setFoldable(boolean foldable) {
        this.foldable = foldable;
        return this;
    }

    /**
     * More lines than this fold the text.
     */
    public FoldTextView setFoldLineCount(int count) {
        this.foldLineCount = count;
        return this;
    }

    public FoldTextView setMaxLineCount(int count) {
        return setFoldLineCount(count);
    }

    public FoldTextView setCollapseThreshold(int count) {
        return setFoldLineCount(count);
    }

    /**
     * Lines shown while folded.
     */
    public FoldTextView setCollapsedLineCount(int count) {
        this.collapsedLineCount = count;
        return this;
    }

    public FoldTextView setFoldLines(int count) {
        return setCollapsedLineCount(count);
    }

    public FoldTextView setCollapsedLines(int count) {
        return setCollapsedLineCount(count);
    }

    /**
     * Passing false makes the next measure fold again. Passing true skips folding for the current
     * text.
     */
    public void setPreDrawDone(boolean preDrawDone) {
        this.preDrawDone = preDrawDone;
    }

    public String getExpandText() {
        return expandText;
    }

    /**
     * Colors only the expand word, through ExpandSpan.updateDrawState.
     */
    public FoldTextView setFoldTextColor(ColorStateList colors) {
        this.expandColor = colors;
        return this;
    }

    public FoldTextView setFoldTextColor(int color) {
        return setFoldTextColor(ColorStateList.valueOf(color));
    }

    public FoldTextView setFoldColor(ColorStateList colors) {
        return setFoldTextColor(colors);
    }

    public FoldTextView setFoldColor(int color) {
        return setFoldTextColor(color);
    }

    public FoldTextView setExpandTextColor(int color) {
        return setFoldTextColor(color);
    }

    public FoldTextView setExpandHintColor(int color) {
        return setFoldTextColor(color);
    }

    /**
     * Sets the TextView link color, which ExpandSpan uses only when no fold color has been set.
     */
    public void setLinkColor(ColorStateList colors) {
        setLinkTextColor(colors);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setExpandListener(OnExpandListener listener) {
        setOnExpandListener(listener);
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        this.expandChangeListener = listener;
    }

    public void setOnFoldListener(OnFoldListener listener) {
        this.foldListener = listener;
    }

    public void setFoldListener(OnFoldListener listener) {
        setOnFoldListener(listener);
    }

    public interface OnExpandListener {
        void onExpandChanged(boolean expanded);
    }

    public interface OnExpandChangeListener {
        void onExpandChanged(boolean expanded);
    }

    /**
     * Implementers override the callback they use; both are called on every toggle.
     */
    public interface OnFoldListener {
        default void onToggle(boolean expand) {
        }

        default void onFoldToggled(boolean isExpanded) {
        }
    }
}
