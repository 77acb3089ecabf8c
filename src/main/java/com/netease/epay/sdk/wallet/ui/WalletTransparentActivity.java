/*
 * Opens a transparent activity that, on creation, sets its transparent layout and starts an
 * AccountDetailRequest bound to itself.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.wallet.AccountDetailRequest;
import com.netease.epay.sdk.wallet.R;

public class WalletTransparentActivity extends SdkActivity {
    public static void startTransparentActivity(Context context) {
        Intent intent = new Intent(context, WalletTransparentActivity.class);
        // CLEAR_TOP finishes any activities above an existing instance of this activity in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        AccountDetailRequest request = new AccountDetailRequest(this);
        request.requestDetail();
    }

}
