/*
 * Pins a dialog window to its current measured height and can later let it fill the screen.
 * adjustHeight(false) records the decor view height and fixes the window to it; adjustHeight(true)
 * expands only after a positive height was recorded.
 */
package com.netease.newsreader.common.base.dialog;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog高度调整器
 */
public class DialogHeightAdjuster {
    private Dialog dialog;
    private int savedHeight = 0;

    public DialogHeightAdjuster(Dialog dialog) {
        this.dialog = dialog;
    }

    public void adjustHeight(boolean maximize) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (maximize) {
            // E.g. after pinning at 800 px, maximize sets match-parent both ways; savedHeight
            // still holds 800, so later calls can maximize again.
            if (savedHeight > 0) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            // Before layout the decor height can be 0, so the window is only pinned to a
            // positive height.
            savedHeight = window.getDecorView() == null ? 0 : window.getDecorView().getHeight();
            if (savedHeight > 0) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, savedHeight);
            }
        }
    }

}
