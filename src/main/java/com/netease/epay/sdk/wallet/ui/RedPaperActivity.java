/*
 * Shows the red-paper web page whose URL arrives in the "key_redpaper_url" extra, and leaving it
 * only finishes this activity.
 */
package com.netease.epay.sdk.wallet.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;

public class RedPaperActivity extends FragmentLayoutActivity {

    private String redPaperUrl;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {

        if (getIntent() != null) {
            redPaperUrl = getIntent().getStringExtra("key_redpaper_url");
        }
        // The URL is read before calling the base method, so it is already set if the base setup
        // asks getFirstFragment for its fragment.
        super.onCreateSdkActivity(savedInstanceState);
    }

    @Override
    public Fragment getFirstFragment() {

        // If the extra was missing, the fragment receives a null URL.
        return WebViewFragment.newInstance(true, redPaperUrl);
    }

    @Override
    public void interceptExit() {

        finish();
    }
}
