package com.netease.epay.sdk.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;

/**
 * Base of the SDK's pages: registers the page for the SDK's exit and builds it in
 * onCreateSdkActivity, unless the business data was lost (the process restarted mid-business).
 */
public abstract class SdkActivity extends FragmentActivity {

    protected boolean isBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameworkActivityManager.getInstance().addActivity(this);
        if (isTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (checkBasicDataLost()) {
            finish();
            return;
        }
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    /**
     * No business running means the SDK's data is gone.
     */
    protected boolean checkBasicDataLost() {
        return CoreData.bizType == CoreData.ORIGINAL_BIZ_TYPE;
    }

    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isBackground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameworkActivityManager.getInstance().removeActivity(this);
    }
}
