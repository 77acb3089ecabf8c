/*
 * Passes fragment resume and pause to QMWrapper's page start and stop, using the fragment's
 * Activity.
 */
package com.netease.thirdsdk.manager;

import android.support.v4.app.Fragment;

import com.netease.thirdsdk.qm.QMWrapper;

/**
 * Tells the third-party page statistics (QM) when a page is shown and left.
 */
public class ThirdSdkManager {
    private static final ThirdSdkManager instance = new ThirdSdkManager();

    public static ThirdSdkManager getInstance() {
        return instance;
    }

    public void onResume(Fragment fragment) {
        // getActivity is null while the fragment is detached, so the call is skipped then.
        if (fragment.getActivity() != null) {
            QMWrapper.pageStart(fragment.getActivity());
        }
    }

    public void onPause(Fragment fragment) {
        if (fragment.getActivity() != null) {
            QMWrapper.pageStop(fragment.getActivity());
        }
    }

    /**
     * Same as onResume and onPause.
     */
    public void onFragmentResume(Fragment fragment) {
        onResume(fragment);
    }

    public void onFragmentPause(Fragment fragment) {
        onPause(fragment);
    }
}
