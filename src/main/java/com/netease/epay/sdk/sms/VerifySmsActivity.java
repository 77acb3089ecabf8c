/*
 * Hosts the verify-SMS flow in a transparent activity. On first creation it requests account info
 * from get_account_info.htm. Once a mobile number comes back, it shows SmsCodeFragment with the
 * uuid and tips taken from the launch intent. Missing account data reports SERVER_ERROR, and a
 * failed request forwards the server's retcode and retdesc. Both go to the "verifySms"
 * controller's deal method.
 */
package com.netease.epay.sdk.sms;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

public class VerifySmsActivity extends SdkActivity {

    @Override
    protected boolean checkBasicDataLost() {
        return false;
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        // Skipped when restoring from saved state, so the account request and the fragment are not
        // repeated on recreation.
        if (savedInstanceState == null) {
            // Read now and captured by the callback, because the response arrives later.
            final String uuid = getIntent().getStringExtra("uuid");
            final String tips = getIntent().getStringExtra("tips");
            HttpClient.startRequest("get_account_info.htm", new JsonBuilder().build(), false, this, new NetCallback<AccountInfoDto>() {
                @Override
                public void success(FragmentActivity context, AccountInfoDto accountInfoDto) {
                    showSmsFragment(context, accountInfoDto);
                }

                public void showSmsFragment(FragmentActivity context, AccountInfoDto accountInfoDto) {
                    // 异常处理
                    if (accountInfoDto == null || TextUtils.isEmpty(accountInfoDto.getMobile())) {
                        VerifySmsController verifySmsController = (VerifySmsController) ControllerRouter.getController("verifySms");
                        if (verifySmsController != null) {
                            verifySmsController.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SERVER_ERROR));
                        }
                        return;
                    }

                    SmsCodeFragment fragment = SmsCodeFragment.newInstance(accountInfoDto.getMobile(), uuid, tips);
                    LogicUtil.showFragmentInActivity(fragment, context);
                }

                @Override
                public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
                    VerifySmsController verifySmsController = (VerifySmsController) ControllerRouter.getController("verifySms");
                    if (verifySmsController != null) {
                        verifySmsController.deal(new BaseEvent(newBaseResponse.retcode, newBaseResponse.retdesc));
                    }
                    // Returns true, unlike the SMS send and validate callbacks, which return false
                    // after their own handling.
                    return true;
                }
            });

        }
    }
}
