/*
 * Folding text view that lays the added tag spans over the start of the text each time it is
 * processed. The tag list lives until clearTags, so a rebind that does not clear it keeps earlier
 * tags.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nr.biz.reader.detail.widgets.tag.TagSpan;

import java.util.ArrayList;
import java.util.List;

public class TagFoldTextView extends FoldTextView {

    private List<TagSpan> tags = new ArrayList<>();

    public TagFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagFoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addTag(@NonNull TagSpan tagSpan) {
        tags.add(tagSpan);
    }

    public void clearTags() {
        tags.clear();
    }

    @Override
    protected CharSequence processText(CharSequence sourceText) {
        // Empty text gets no tags.
        if (TextUtils.isEmpty(sourceText)) {
            return sourceText;
        }

        int pos = 0;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceText);
        // Tags are attached back to back in insertion order: lengths 2 and 3 give offsets 0 and 2.
        for (TagSpan span : tags) {
            span.attach(pos, spannableStringBuilder);
            pos += span.length();
        }

        return spannableStringBuilder;
    }
}
