package com.netease.epay.sdk.base.ui;

import android.support.v4.app.Fragment;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseConstants;

/**
 * Shows the page at extra "url". When the extras carry a result code, leaving the page ends the
 * business with that code.
 */
public class WebViewActivity extends FragmentLayoutActivity {

    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment.newInstance(true, getIntent().getStringExtra("url"));
    }

    @Override
    public void interceptExit() {
        finish();
        String code = getIntent().getStringExtra(BaseConstants.INTENT_NEED_SHUT_SDK_AFTER_WEBPAGE_CODE);
        if (code != null) {
            ExitUtil.failCallback(code, getIntent().getStringExtra(BaseConstants.INTENT_NEED_SHUT_SDK_AFTER_WEBPAGE_DESC));
        }
    }
}
