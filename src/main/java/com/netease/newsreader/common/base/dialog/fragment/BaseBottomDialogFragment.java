/*
 * Shows a dialog pinned to the bottom of the screen that slides in and out and dims what is behind
 * it. onCreate turns on theming, keeps the device theme applier and picks a frameless fullscreen
 * style. onCreateDialog makes the dialog close on a touch outside it or on the Menu key. The
 * configureWindow override lays out the window, and onApplyTheme clears the window background
 * after the parent class has applied its theme.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resources.R;

public class BaseBottomDialogFragment extends BaseDialogFragment2 {
    /**
     * Theme applier read in onCreate; it stays null until then, so subclasses that style views
     * from it check for null first.
     */
    protected ThemeApplier themeManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableTheme();
        themeManager = CommonManager.getInstance().getDeviceManager();
        // The frameless style drops the default dialog frame, so the window settings in
        // configureWindow decide how the dialog looks.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // The Menu key is consumed on both its down and its up event, so neither reaches
                // anything else, but only the down event dismisses, so one press closes the dialog
                // once.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissSafely();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims what is behind the dialog to half strength; the amount only applies because
        // FLAG_DIM_BEHIND is added next.
        lp.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Full screen width and content height, combined with bottom gravity, make the window a
        // strip along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.base_bottom_in_out_animation);
        window.setBackgroundDrawableResource(R.drawable.base_bottom_dialog_bg);
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeManager, View view) {
        super.onApplyTheme(themeManager, view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // After the parent's theming, this replaces the background drawable set in
                // configureWindow with a transparent colour.
                window.setBackgroundDrawableResource(R.color.transparent);
            }

        }
    }
}
