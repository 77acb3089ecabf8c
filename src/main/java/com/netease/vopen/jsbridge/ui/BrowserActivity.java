/*
 * Screen that shows a web URL in the BrowserFragment declared in its layout and copies the page's
 * title into the toolbar title view. start packs the URL into the intent under PARAM_URL, and
 * findViews wires the fragment's title callback. onApplyTheme styles the toolbar, window and title
 * for day or night, and initData syncs login and then asks the fragment to load.
 */
package com.netease.vopen.jsbridge.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.base.BasePermissionActivity;
import com.netease.vopen.base.BaseWebViewFragment;
import com.netease.vopen.utils.ThemeSettingsHelper;

public class BrowserActivity extends BasePermissionActivity {

    private TextView mTitleTv = null;
    private BrowserFragment mBrowserFragment;

    public static void start(Context context, String url) {

        // An empty URL or a missing context launches nothing.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("PARAM_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void findViews() {
        mTitleTv = (TextView) findViewById(R.id.mid_title);
        mBrowserFragment = (BrowserFragment)
                getSupportFragmentManager().findFragmentById(R.id.web_fragment);
        // The title text received by the web view is shown in mid_title whenever that view exists.
        mBrowserFragment.setOnReceivedTitleCallback(new BaseWebViewFragment.OnReceivedTitleCallback() {

            @Override
            public void onReceivedTitle(String title) {
                if (mTitleTv != null) {
                    mTitleTv.setText(title);
                }
            }
        });
    }

    @Override
    public void onApplyTheme(ThemeSettingsHelper helper) {

        if (mToolbar != null) {
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            int resId = ThemeSettingsHelper.getInstance().getThemeDrawableResId(getContext(),
                    R.drawable.arrow_back);
            mToolbar.setNavigationIcon(resId);
        }
        getWindow().setBackgroundDrawableResource(
                helper.isNightTheme() ? R.color.night_backageground : R.color.backageground);
        initStatusBar();

        helper.setTextViewColor(mTitleTv, R.color.black33);
    }

    @Override
    protected void initData() {
        // The login sync is issued before the fragment starts loading, and loading is skipped when
        // no fragment was found.
        AccountManager.getInstance().syncLogin();

        if (mBrowserFragment != null) {
            mBrowserFragment.loadUrl();
        }
    }
}
