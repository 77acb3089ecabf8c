/*
 * Passes an optional quickPayId through an intent extra to this page, which shows a transparent
 * layout and at once runs DepositWithdrawHomeRequest with that id; the page does nothing more
 * itself.
 */
package com.netease.epay.sdk.depositwithdraw.ui;

import android.content.Context;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.depositwithdraw.model.DepositWithdrawHomeRequest;
import com.netease.epay.sdk.wallet.R;

/**
 * Invisible host that loads the deposit/withdraw data, then hands over to DepositWithdrawActivity.
 */
public class DWTransparentActivity extends SdkActivity {

    public static void launch(Context context, String quickPayId) {
        Bundle extras = new Bundle();
        extras.putString("quickPayId", quickPayId);
        // go2Activity adds FLAG_ACTIVITY_NEW_TASK for a non-activity context, so launch also works
        // from an application context.
        JumpUtil.go2Activity(context, DWTransparentActivity.class, extras);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        // getStringExtra gives null when the page was started without the extra that launch sets.
        new DepositWithdrawHomeRequest(this, getIntent().getStringExtra("quickPayId")).execute();
    }
}
