/*
 * Shows a web page, inside a fragment, for filling in an address or for payment success. The two
 * static entry points format a NetConstants URL with the course id and start this activity with it
 * in the PARAM_URL extra. findViews looks up the fragment from the layout, and initData syncs
 * login before asking the fragment to load. A first back press goes to the fragment.
 */
package com.netease.vopen.datacollection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.netease.vopen.R;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.base.BasePermissionActivity;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.pay.ui.DataCollectFragment;

/**
 * 填写地址、支付成功的base页
 */
public class DataCollectionActivity extends BasePermissionActivity {

    DataCollectFragment mBaseWebViewFragment;

    public static void gotoRight(Context context, String courseId) {
        String url = String.format(NetConstants.URL_COLLECTOR_RIGHT_URL, courseId);
        start(context, url);
    }

    public static void gotoPaySuccess(Context context, String courseId, int price) {
        // The price is turned into a string because the template uses %2$s. For example, courseId
        // "7" and price 1990 end in ...courseId=7&price=1990&platform=opensdk.
        String url = String.format(NetConstants.URL_COLLECTOR_PAYSUCCESS_URL, courseId, String.valueOf(price));
        start(context, url);
    }

    /**
     * A null context or an empty URL starts nothing and gives no sign to the caller.
     */
    private static void start(Context context,String url) {
        if (TextUtils.isEmpty(url) || context == null)
            return;

        Intent intent = new Intent(context, DataCollectionActivity.class);
        intent.putExtra("PARAM_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_data_collection;
    }

    @Override
    protected void findViews() {
        // The fragment is declared in the layout, so this cast expects the web_fragment element to
        // hold a DataCollectFragment.
        mBaseWebViewFragment = (DataCollectFragment) getSupportFragmentManager()
                .findFragmentById(R.id.web_fragment);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event, with repeat count 0, is passed to the fragment and consumed.
        // Repeats from a held key, and any press when no fragment was found, fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && mBaseWebViewFragment != null) {
            mBaseWebViewFragment.eventBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // Login sync is started before the page load is requested.
        AccountManager.getInstance().syncLogin();
        mBaseWebViewFragment.loadUrl();
    }
}
