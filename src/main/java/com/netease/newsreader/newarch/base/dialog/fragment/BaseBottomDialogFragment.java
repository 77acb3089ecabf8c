/*
 * Bottom-anchored, full-width dialog fragment that reworks the base dialog's window and input
 * handling. It forces cancel-on-touch-outside and replaces the base key listener with one that
 * dismisses on the menu key. It docks the window at the bottom with its own animation and
 * background. Whenever the theme is applied, it swaps that background for a theme color.
 */
package com.netease.newsreader.newarch.base.dialog.fragment;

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

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.base.BaseDialogFragment2;
import com.netease.util.theme.ThemeManager;

public class BaseBottomDialogFragment extends BaseDialogFragment2 {

    protected ThemeManager themeManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestThemeUpdate();
        // Cached here for subclasses to use.
        themeManager = ThemeManager.getInstance();
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Overrides the "params_cancel" value the base class just applied.
        dialog.setCanceledOnTouchOutside(true);
        // Replaces the listener installed by the base class, so one passed to setKeyListener has
        // no effect here.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // The menu key is consumed on both down and up but dismisses only on down, so one
                // press dismisses once. Other keys return false and keep default handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    handled = true;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissSelf();
                    }
                }
                return handled;
            }
        });
        return dialog;
    }

    @Override
    protected void applyWindowStyle(@NonNull Window window) {
        // Unlike the base version, this ignores "params_dim_amount".
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.k3);
        window.setBackgroundDrawableResource(R.drawable.n_);
    }

    @Override
    protected void onApplyTheme(ThemeManager manager, View contentView) {
        super.onApplyTheme(manager, contentView);
        Dialog d = getDialog();
        if (d != null) {
            Window window = d.getWindow();
            if (window != null) {
                // After each theme pass this color replaces the drawable set in applyWindowStyle.
                window.setBackgroundDrawableResource(R.color.a1a);
            }
        }
    }
}
