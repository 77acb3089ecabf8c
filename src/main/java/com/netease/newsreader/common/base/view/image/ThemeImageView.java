/*
 * An ImageView whose image and background come from resource ids resolved through a ThemeApplier,
 * so they can be reloaded when the theme changes. The ids are read from the ThemeImageView
 * styleable attributes at inflation or passed to the two setters, which store the id and apply it
 * at once. applyTheme2 later reapplies whichever stored ids pass isResIdValid.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.NRSupport;
import com.netease.resource.R;

public class ThemeImageView extends ImageView implements Themeable {

    /**
     * Field initializers run after the ImageView constructor returns but before the body below, so
     * the resolver is already set when XML ids are applied.
     */
    private ThemeApplier themeResolver = CommonManager.getInstance().getDeviceManager();

    protected int imageResId;

    private int backgroundResId;

    public ThemeImageView(Context context) {
        this(context, null);
    }

    public ThemeImageView(Context context, AttributeSet attr) {
        super(context, attr);
        if (attr != null) {
            TypedArray array = context.obtainStyledAttributes(attr, R.styleable.ThemeImageView);

            // An attribute that is absent yields -1, which the isResIdValid checks below are left
            // to reject.
            imageResId = array.getResourceId(R.styleable.ThemeImageView_src, -1);
            backgroundResId = array.getResourceId(R.styleable.ThemeImageView_background, -1);

            // The ids are plain ints, so they stay usable after the TypedArray is recycled.
            array.recycle();

            if (NRSupport.getInstance().getUtils().getResUtils().isResIdValid(imageResId)) {
                setThemeImageResource(imageResId);
            }

            if (NRSupport.getInstance().getUtils().getResUtils().isResIdValid(backgroundResId)) {
                setThemeBackgroundResId(backgroundResId);
            }
        }
    }

    public void setThemeImageResource(int resId) {
        // The id is kept so that applyTheme2 can reload the same resource after a theme change.
        imageResId = resId;
        themeResolver.setImageDrawable(this, imageResId);
    }

    public void setThemeBackgroundResId(int resId) {
        backgroundResId = resId;
        themeResolver.setViewBackground(this, backgroundResId);
    }

    @Override
    public void applyTheme2() {

        if (NRSupport.getInstance().getUtils().getResUtils().isResIdValid(imageResId)) {
            themeResolver.setImageDrawable(this, imageResId);
        }

        if (NRSupport.getInstance().getUtils().getResUtils().isResIdValid(backgroundResId)) {
            themeResolver.setViewBackground(this, backgroundResId);
        }
    }

}
