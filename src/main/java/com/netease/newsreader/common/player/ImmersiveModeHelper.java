/*
 * Hides the system bars while rotation is allowed and shows them again when it is not, working
 * through the decor view of the fragment's activity. From API 19 the bars go into sticky immersive
 * mode and the earlier visibility flags are saved and later restored; between API 12 and 18 they
 * are hidden plainly and restored by clearing all flags. Nothing happens when the fragment has no
 * activity, and API 11 and below are left unchanged.
 */
package com.netease.newsreader.common.player;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

public class ImmersiveModeHelper extends PlayerListenerAdapter {
    private Fragment fragment;
    private boolean fullScreen;
    /**
     * Flags saved just before entering immersive mode, for restore; only meaningful while
     * fullScreen is true.
     */
    private int savedUiVisibility;

    public ImmersiveModeHelper(Fragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRotationAllowedChanged(boolean enabled) {
        // Keeps the adapter's behaviour before switching the bars.
        super.onRotationAllowedChanged(enabled);
        if (enabled) {
            hideSystemUi();
        } else {
            restoreSystemUi();
        }
    }

    private void restoreSystemUi()
    {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        // Below 19 there is nothing saved, so all flags are cleared; from 19 the saved flags are
        // put back only after a hide set fullScreen.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            decorView.setSystemUiVisibility(0);
        } else if (Build.VERSION.SDK_INT >= 19 && fullScreen) {
            decorView.setSystemUiVisibility(savedUiVisibility);
            fullScreen = false;
        }
    }

    private void hideSystemUi()
    {
        // fullScreen is set only on API 19 and up, so there a repeated hide keeps the first saved
        // flags; on 12 to 18 a repeat sets the flags again.
        if (fragment == null || fragment.getActivity() == null || fullScreen) {
            return;
        }
        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Read before the new flags are set, so restore returns to the state seen before
            // hiding.
            savedUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Hide status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            fullScreen = true;
        }
    }

    private View getDecorView(){
        // Null when the fragment is missing or detached from its activity.
        return (fragment != null && fragment.getActivity() != null) ?
               fragment.getActivity().getWindow().getDecorView() : null;
    }
}
