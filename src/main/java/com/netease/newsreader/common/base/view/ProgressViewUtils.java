/*
 * Forwards theming of a loading progress view to LoadingViewHelper.applyTheme with the same
 * context, applier and view.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.view.View;

import com.netease.newsreader.common.f.ThemeApplier;

/**
 * Theming of the loading progress views.
 */
public class ProgressViewUtils {

    public static void applyTheme(Context context, ThemeApplier themeApplier, View progressView) {
        LoadingViewHelper.applyTheme(context, themeApplier, progressView);
    }
}
