package com.netease.nr.biz.reader.detail.widgets.tag;

import com.netease.nr.biz.reader.detail.widgets.RoundedTagSpan;
import com.netease.news.lite.R;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * The answer mark before an answer's text: a filled tag, taller than the text by 1dp on each side.
 */
public class AnswerTag extends TagSpan {

    public AnswerTag(String text) {
        super(text);
    }

    @Override
    protected Object[] createSpans() {
        int color = themeColor(R.color.kt);
        int padding = (int) DisplayUtils.dp2px(1);
        return new Object[]{new RoundedTagSpan(padding, padding, color, themeColor(R.color.t1), (int) DisplayUtils.dp2px(10),
                (int) DisplayUtils.dp2px(2), (int) DisplayUtils.dp2px(5), false, 0)};
    }
}
