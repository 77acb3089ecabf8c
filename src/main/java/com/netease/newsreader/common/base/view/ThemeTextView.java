/*
 * MyTextView that keeps a text color and a background resource id and applies them through the
 * device manager acting as ThemeApplier, once when set and again whenever applyTheme2 is called.
 * The ids come from XML attributes or the two setters.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.netease.res.ResourceIds;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.NRSupport;

public class ThemeTextView extends MyTextView implements Themeable {

    private ThemeApplier themeHelper;

    /**
     * Both stay 0 when built without attributes and are -1 when an attribute is missing;
     * isValidResId decides whether they are applied.
     */
    private int textColorResId, backgroundResId;

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fetched before the attributes are read because the setters below use it.
        themeHelper = CommonManager.getInstance().getDeviceManager();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.ThemeTextView);

            textColorResId = a.getResourceId(ResourceIds.StyleableIds.ThemeTextView_textColor, -1);
            backgroundResId = a.getResourceId(ResourceIds.StyleableIds.ThemeTextView_background, -1);

            a.recycle();

            if (NRSupport.getInstance().getUtils().getResUtils().isValidResId(textColorResId))
                setThemeTextColorResId(textColorResId);

            if (NRSupport.getInstance().getUtils().getResUtils().isValidResId(backgroundResId))
                setThemeBackgroundResId(backgroundResId);
        }

    }

    /**
     * Applies immediately with no validity check, and the id is kept for later applyTheme2 calls.
     */
    public void setThemeTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
        themeHelper.setTextColor(this, textColorResId);
    }

    public void setThemeBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        themeHelper.setViewBackground(this, this.backgroundResId);
    }

    @Override
    public void applyTheme2() {
        // Re-applies each stored id only when valid, so a view without a color or background keeps
        // its own.
        if (NRSupport.getInstance().getUtils().getResUtils().isValidResId(textColorResId))
            themeHelper.setTextColor(this, textColorResId);

        if (NRSupport.getInstance().getUtils().getResUtils().isValidResId(backgroundResId))
            themeHelper.setViewBackground(this, backgroundResId);
    }
}
