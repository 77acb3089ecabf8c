/*
 * Contract for the content delegate that NRDialogFragment drives. It receives the arguments and
 * the fragment before the view is returned, then view-created, theme and release callbacks.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.f.ThemeApplier;

public interface DialogContent {

    /**
     * 主动处理arguments
     */
    void bindArguments(@NonNull Bundle arguments, BaseDialogFragment2 fragment);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onApplyTheme(Context context, ThemeApplier themeApplier, View view);

    /**
     * The returned view becomes the fragment's view; returning the argument unchanged keeps the
     * inflated layout.
     */
    View decorateView(View view, Context context);

    void release();
}
