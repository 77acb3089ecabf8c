/*
 * Sets the logo image of a loading view through a ThemeApplier, with one method for the regular
 * logo and one for the night logo; applyTheme simply forwards to the regular one.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.netease.res.ResourceIds;
import com.netease.newsreader.common.f.ThemeApplier;

public class LoadingViewHelper {
    public static void setLoadingLogo(Context context, ThemeApplier themeApplier, View loadingView) {
        // Any null argument makes the call a no-op; the context is only checked, never used.
        if (loadingView == null || context == null || themeApplier == null) {
            return;
        }
        ImageView loadingIcon = (ImageView) loadingView.findViewById(ResourceIds.IdRes2.base_loading_icon);
        // Views without the base_loading_icon child are left unchanged.
        if (loadingIcon != null) {
            themeApplier.setImageDrawable(loadingIcon, ResourceIds.ActionBarIconIds.biz_news_loading_logo);
        }
    }

    /**
     * Themes the loading view: the theme applier picks the day or night logo.
     */
    public static void applyTheme(Context context, ThemeApplier themeApplier, View loadingView) {
        setLoadingLogo(context, themeApplier, loadingView);
    }

    public static void setNightLoadingLogo(Context context, ThemeApplier themeApplier, View loadingView) {
        if (loadingView == null || context == null || themeApplier == null) {
            return;
        }
        ImageView loadingIcon = (ImageView) loadingView.findViewById(ResourceIds.IdRes2.base_loading_icon);
        if (loadingIcon != null) {
            // Passes the night logo resource id instead of the regular one.
            themeApplier.setImageDrawable(loadingIcon, ResourceIds.ActionBarIconIds.night_biz_news_loading_logo);
        }
    }
}
