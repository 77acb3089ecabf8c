/*
 * Edit text that keeps the caret from resting before a ReplacementSpan at the start of the text
 * and pushes it to forbidEnd instead. setForbidRange sets both positions and turns the rule on.
 * Both setSelection(int) and onSelectionChanged then look for spans in [0, forbidEnd) before
 * moving the caret.
 */
package com.netease.nr.biz.vote;

import android.content.Context;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.MyEditText;

/**
 * 开启限制后，光标不会停在开头的ReplacementSpan之前，而是移动到forbidEnd位置
 */

public class ForbidCaretSelectEditText extends MyEditText {

    private int forbidStart = 0; // 只做检测光标位置使用
    private int forbidEnd = 0;  // 光标被移动到的位置
    private boolean forbidSelectEnable = false;         // 是否限制光标位置

    public ForbidCaretSelectEditText(Context context) {
        super(context);
    }

    public ForbidCaretSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidCaretSelectEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int index) {
        // 光标落在forbidStart且[0, forbidEnd)内只有一个span时，移动到forbidEnd
        if (index == forbidStart && forbidSelectEnable
                && getText().getSpans(0, forbidEnd, ReplacementSpan.class).length == 1) {
            // Example: with one span over [0, 8), forbidStart 0 and forbidEnd 8, setSelection(0)
            // lands at 8; with no span, or with two spans, the index is kept.
            index = forbidEnd;
        }
        super.setSelection(index);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if(forbidSelectEnable){
            int selectionEnd = selEnd;

            // getSpans returns every span overlapping [0, forbidEnd), and unlike in
            // setSelection(int), one or more spans is enough here.
            ReplacementSpan[] replacements = getText().getSpans(0, forbidEnd, ReplacementSpan.class);
            boolean replacementComplete = replacements.length != 0;

            //span已被删除时不处理；否则在最左端的时候，要移动到forbidEnd位置
            if (selStart == 0 && replacementComplete) {
                // Example: with a span over [0, 8), a selection of (0, 12) becomes (8, 12) and (0,
                // 0) becomes (8, 8).
                selStart = forbidEnd;
                if (selectionEnd < selStart) {
                    selectionEnd = forbidEnd;
                }
            }
            // This branch does not call the superclass handler; it reapplies the selection through
            // the two-argument setSelection, which this class does not override, so forbidStart
            // plays no part here.
            setSelection(selStart, selectionEnd);
        }else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setForbidRange(int forbidStart,int forbidEnd){
        this.forbidStart = forbidStart;
        this.forbidEnd = forbidEnd;
        setForbidSelectEnable(true);
    }

    public void setForbidSelectEnable(boolean forbidSelectEnable) {
        this.forbidSelectEnable = forbidSelectEnable;
        // Disabling resets forbidEnd to 0 but keeps forbidStart, so enabling again with this
        // method alone leaves an empty range; setForbidRange restores both positions.
        this.forbidEnd = forbidSelectEnable ? forbidEnd : 0;
    }

    public boolean isForbidSelectEnable() {
        return forbidSelectEnable;
    }

}
