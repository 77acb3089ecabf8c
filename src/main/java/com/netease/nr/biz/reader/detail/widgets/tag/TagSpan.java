package com.netease.nr.biz.reader.detail.widgets.tag;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.detail.widgets.PlainTagSpan;

/**
 * A tag laid over its own text at the head of a {@link com.netease.nr.biz.reader.detail.widgets.TagFoldTextView}:
 * the text is put into the builder by the caller, the tag only styles it. The plain tag draws its
 * text in a stroked round rect.
 */
public class TagSpan {

    protected final String text;

    public TagSpan(String text) {
        this.text = text == null ? "" : text;
    }

    public int length() {
        return text.length();
    }

    /**
     * Styles [start, start + length) of the builder. Nothing happens when the builder is shorter.
     */
    public void attach(int start, SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(text) || start < 0 || start + length() > builder.length()) {
            return;
        }
        for (Object span : createSpans()) {
            builder.setSpan(span, start, start + length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    protected Object[] createSpans() {
        int color = themeColor(R.color.kt);
        return new Object[]{new PlainTagSpan(color, color, (int) DisplayUtils.dp2px(10),
                (int) DisplayUtils.dp2px(2), (int) DisplayUtils.dp2px(5), true)};
    }

    protected static int themeColor(int colorRes) {
        return CommonManager.getInstance().getDeviceManager().getThemeColor(CoreContext.getContext(), colorRes);
    }
}
