/*
 * Shows text cut to a set number of lines with a clickable marker, and switches between the
 * trimmed and full text when that marker is tapped. setText only stores the full text and buffer
 * type. onMeasure lays out the full text, derives visibleEnd from its line ends, then swaps in the
 * text chosen by getDisplayText, which builds either the trimmed or the expanded version. The
 * shared ToggleSpan flips the collapsed flag on click, re-renders, and reports the new state to
 * the callback.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;

/**
 * 可展开/折叠的TextView
 *
 */
public class ExpandableTextView extends MyTextView {
    /**
     * 收起时显示的行数，默认为 2
     */
    private int trimLines;

    /**
     * 是否显示收起文案;默认false
     */
    private boolean showPackUp;

    /**
     * 收起文案
     */
    private CharSequence trimPackUpText;

    /**
     * 是否收起
     */
    private boolean collapsed = true;

    /**
     * 过长时显示在文字末尾的文案
     */
    private CharSequence trimExpandText;

    /**
     * 过长时显示在文字末尾的文案颜色
     */
    private int colorClickableText;

    /**
     * 夜间过长时显示在文字末尾的文案颜色
     */
    private int nightClickableColor;

    /**
     * 过长时是否在文字后面显示展开文案
     */
    private boolean trimWithText;

    /**
     * 是否可以通过点击变换状态
     */
    private boolean expandClickable;

    /**
     * 显示的全部文字
     */
    private CharSequence fullText;

    /**
     * 过长时显示文字应用的可点击Span
     */
    private ToggleSpan toggleSpan;

    /**
     * 过长时显示文字末尾的 icon 资源id
     */
    private int expandIconRes;

    /**
     * 过长时显示文字末尾的 icon
     */
    private ImageSpan imageSpan;

    /**
     * 过长时文字显大小
     */
    private int spanTextSize;

    /**
     * 收起状态下,文本可见的最后
     * 一个文字索引
     */
    private int visibleEnd;

    /**
     * 当前文本依据不同状态显示的文字bufferType
     */
    private BufferType bufferType;

    /**
     * 展开/收起 回调
     */
    private ExpandClickCallback expandCallback;

    /**
     * Attribute defaults are 2 trim lines, 14dp span text, no pack-up text, the icon marker
     * instead of a text marker, and clickable toggling.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.ExpandableTextView);
        int trimExpandTextId = ta.getResourceId(R.styleable.ExpandableTextView_expandableTextView_expandText, R.string.g5);
        int trimPackUpTextId = ta.getResourceId(R.styleable.ExpandableTextView_expandableTextView_packUpText, R.string.mx);
        spanTextSize = ta.getDimensionPixelSize(R.styleable.ExpandableTextView_expandableTextView_spanTextSize, DensityUtils.dpToPx(14));
        trimExpandText = getResources().getString(trimExpandTextId);
        trimPackUpText = getResources().getString(trimPackUpTextId);
        trimLines = ta.getInt(R.styleable.ExpandableTextView_expandableTextView_trimLines, 2);
        trimWithText = ta.getBoolean(R.styleable.ExpandableTextView_expandableTextView_trimWithText, false);
        colorClickableText = ta.getColor(R.styleable.ExpandableTextView_expandableTextView_clickableColor, ContextCompat.getColor(context, R.color.sn));
        nightClickableColor = ta.getColor(R.styleable.ExpandableTextView_expandableTextView_nightClickableColor, ContextCompat.getColor(context, R.color.night_sn));
        showPackUp = ta.getBoolean(R.styleable.ExpandableTextView_expandableTextView_showPackUp, false);
        expandClickable = ta.getBoolean(R.styleable.ExpandableTextView_expandableTextView_expandClickable, true);
        expandIconRes = ta.getResourceId(R.styleable.ExpandableTextView_expandableTextView_expandIcon, R.drawable.alz);
        ta.recycle();

        // One ImageSpan and one ToggleSpan are created here and reused for every rebuilt display
        // text.
        imageSpan = new ImageSpan(getContext(), expandIconRes);
        toggleSpan = new ToggleSpan();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lays out the full text, whose line ends give visibleEnd. Then the display
        // text is swapped in, and the second pass sizes the view to it.
        super.setText(fullText, bufferType);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeVisibleEnd();
        updateDisplayText();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据当前状态更新显示的文本
     */
    private void updateDisplayText() {
        // super.setText is used so the overridden setText does not replace fullText with the
        // trimmed text.
        super.setText(getDisplayText(fullText), bufferType);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // stops the pressed span from being tinted.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 是否开启循环展开/折叠功能,Default value if true
     */
    public void setExpandClickable(boolean expandClickable) {
        this.expandClickable = expandClickable;
    }

    /**
     * 设置展开/折叠回调
     */
    public void setExpandClickCallback(ExpandClickCallback callback) {
        this.expandCallback = callback;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Nothing is trimmed here unless visibleEnd is already set from an earlier measure; the
        // next onMeasure recomputes it for this text.
        fullText = text;
        this.bufferType = type;
        updateDisplayText();
    }

    /**
     * 获取最终显示的文本
     */
    private CharSequence getDisplayText(CharSequence fullText) {
        // visibleEnd is positive only after computeVisibleEnd has found enough lines, so before
        // the first measure the full text is shown as is. When collapsed, trimming also needs the
        // current layout to have more lines than trimLines; inside onMeasure that layout is the
        // one built for the full text.
        if (fullText != null && visibleEnd > 0) {
            if (!collapsed) {
                return buildExpandedText();
            } else if (getLayout().getLineCount() > trimLines) {
                return buildTrimmedText();
            }
        }
        return fullText;
    }

    /**
     * 折叠后新建一个可展开状态的文本
     */
    private CharSequence buildTrimmedText() {
        if (TextUtils.isEmpty(fullText))
            return "";
        CharSequence displayText;
        if (trimWithText) {
            // The cut leaves room for the ellipsis, the space and the marker, so the result has as
            // many characters as the visible part. Example: visibleEnd 40 and a four-character
            // marker give end 34, and 34 + 2 + 4 = 40. A cut outside the text leaves it untrimmed.
            int end = visibleEnd - ("\u2026 ".length() + trimExpandText.length());
            if (end < 0 || end > fullText.length() - 1)
                return fullText;
            displayText = new SpannableStringBuilder(fullText, 0, end)
                    .append("\u2026 ").append(trimExpandText);
            displayText = appendToggleSpan((SpannableStringBuilder) displayText, trimExpandText);
        } else {
            // Two characters are reserved for the ellipsis and space, and two for the placeholder
            // that the icon span covers; visibleEnd 40 gives end 36, again 40 characters in total.
            int end = visibleEnd - "\u2026 ".length() - 2;
            if (end < 0 || end > fullText.length() - 1)
                return fullText;

            SpannableStringBuilder builder = new SpannableStringBuilder(fullText, 0, end)
                    .append("\u2026 ").append("图片");

            displayText = appendIconSpans(builder);
        }

        return displayText;
    }

    private CharSequence appendIconSpans(SpannableStringBuilder builder) {
        // Returns an empty string when there are not two characters to cover; from
        // buildTrimmedText the builder always has at least four.
        if (builder == null || builder.length() < 2)
            return "";

        // The image span draws the icon over the two placeholder characters, and the toggle span
        // on the same range makes the icon clickable.
        builder.setSpan(imageSpan, builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(toggleSpan, builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * 展开后新建一个可折叠状态的文本
     */
    private CharSequence buildExpandedText() {
        CharSequence displayText;
        if (showPackUp) {
            displayText = new SpannableStringBuilder(fullText, 0, fullText.length()).append(trimPackUpText);
            displayText = appendToggleSpan((SpannableStringBuilder) displayText, trimPackUpText);
        } else {
            // Without a pack-up text no toggle span is attached, so the expanded text has no tap
            // target to collapse it again.
            displayText = fullText;
        }
        return displayText;
    }

    /**
     * 在文字最后一部分应用支持点击的自定义Span
     */
    private CharSequence appendToggleSpan(SpannableStringBuilder builder, CharSequence originText) {
        // The span covers only the last originText.length() characters, which is the appended
        // marker.
        builder.setSpan(toggleSpan, builder.length() - originText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 在过长文字的提示文字颜色
     */
    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    /**
     * 在过长文字的提示文案
     */
    public void setTrimExpandText(CharSequence trimExpandText) {
        // Only the field changes here; trimmed text built afterwards, at the next measure or
        // setText, uses the new marker.
        this.trimExpandText = trimExpandText;
    }

    /**
     * 展开状态下的收起文案
     */
    public void setTrimPackUpText(CharSequence trimPackUpText) {
        this.trimPackUpText = trimPackUpText;
    }

    /**
     * 在过长文字的折叠状态下TextView的行数
     */
    public void setTrimLines(int trimLines) {
        // Takes effect when computeVisibleEnd runs in the next onMeasure.
        this.trimLines = trimLines;
    }

    /**
     * 获取折叠状态文本可见的最后一个字符索引
     */
    private void computeVisibleEnd() {

        try {
            // trimLines 0 keeps only the first line. A positive trimLines uses the end offset of
            // line trimLines - 1; with 2, that is the end of the second line. Any other case,
            // including fewer lines than trimLines, gives -1, which getDisplayText treats as no
            // trimming.
            if (trimLines == 0)
                visibleEnd = getLayout().getLineEnd(0);
            else if (trimLines > 0 && getLineCount() >= trimLines)
                visibleEnd = getLayout().getLineEnd(trimLines - 1);
            else
                visibleEnd = -1;
        } catch (Exception e) {
            // On any exception the trace is printed and visibleEnd keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * 指定支持点击展开/折叠的过长文字
     */
    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // When toggling is disabled, the click is ignored and the callback is not called.
            if (expandClickable) {
                collapsed = !collapsed;
                updateDisplayText();
                // The callback receives the new collapsed flag, so true means the text is now
                // collapsed.
                if (expandCallback != null)
                    expandCallback.onExpandChanged(collapsed);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is chosen from the current theme at each draw, so a theme change only
            // needs a redraw.
            if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                ds.setColor(nightClickableColor);
            } else {
                ds.setColor(colorClickableText);
            }
            ds.setTextSize(spanTextSize);
        }
    }

    public interface ExpandClickCallback {

        /**
         * 展开/折叠 回调
         */
        void onExpandChanged(boolean expand);

    }
}
