/*
 * Shows a count badge. setText passes numbers up to 99 through unchanged, swaps larger ones for a
 * capped label string and clears anything that is not an integer. It then picks one of three
 * background resources from the length of the shown text. setBackgrounds stores the three ids and
 * applies the matching one at once.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.resource.ResourceIds;

public class FitSizeTextView extends TextView {

    @DrawableRes
    private int defaultBackground;
    @DrawableRes
    private int twoDigitBackground;
    @DrawableRes
    private int manyDigitBackground;

    public FitSizeTextView(Context context) {
        super(context);
    }

    public FitSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Counts above 99 are shown with a capped label; non-numeric text is cleared
    @Override
    public void setText(CharSequence text, BufferType type) {
        String result;
        try {
            // "5" stays "5" and "120" becomes the capped label. Null text or "abc" throws, and the
            // catch turns that into an empty string.
            result = Integer.parseInt(text.toString()) > 99 ? getResources().getString(ResourceIds.StringIds.tag_count_above_99) : text.toString();
        } catch (Exception e) {
            result = "";
        }
        super.setText(result, type);
        // The background follows the final shown text, not the text passed in.
        updateBackground();
    }

    public void setBackgrounds(@DrawableRes int defaultBackground, @DrawableRes int twoDigitBackground, @DrawableRes int manyDigitBackground) {
        this.defaultBackground = defaultBackground;
        this.twoDigitBackground = twoDigitBackground;
        this.manyDigitBackground = manyDigitBackground;
        updateBackground();
    }

    private void updateBackground() {
        String text = getText().toString();
        int background = defaultBackground;
        // An empty or one-character text uses the default, "42" uses the two-digit background, and
        // three or more characters use the many-digit one.
        if (text.length() == 2) {
            background = twoDigitBackground;
        } else if (text.length() > 2) {
            background = manyDigitBackground;
        }
        // An id of 0, as before setBackgrounds is first called, leaves the current background as
        // it is.
        if (background > 0) {
            setBackgroundResource(background);
        }
    }
}
