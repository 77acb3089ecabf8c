/*
 * Fetches the wallet account summary from main.htm for the given SdkActivity, then opens
 * AccountDetailActivity with the result and finishes the caller. The constructor stores the host
 * activity and requestDetail sends the request; the NetCallback held in the field receives the
 * response. On success the response fields are copied one by one into a Bundle under the keys
 * AccountDetailActivity reads back. On an unhandled failure the host is finished and the return
 * code is passed to the "wallet" WalletController so the wallet flow can end.
 */
package com.netease.epay.sdk.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.model.AccountDetail;
import com.netease.epay.sdk.wallet.ui.AccountDetailActivity;

import org.json.JSONObject;

public class AccountDetailRequest {
    /**
     * Callback for the summary request; despite its name this field is the network callback, not
     * an activity.
     */
    NetCallback<AccountDetail> activity = new NetCallback<AccountDetail>() {

        @Override
        public void success(FragmentActivity activity, AccountDetail result) {
            showAccountDetail(activity, result);
        }

        public void showAccountDetail(FragmentActivity activity, AccountDetail accountDetail) {
            Intent intent = new Intent(activity, AccountDetailActivity.class);
            Bundle bundle = new Bundle();
            // hasProtect needs a protect phone plus either a protect card or a general token:
            // phone=true, card=false, token=true gives true, while phone=false gives false
            // whatever the other two are.
            if (accountDetail.hasProtectPhone && (accountDetail.hasPassProtectCard || accountDetail.hasGeneralToken))
                bundle.putBoolean("hasProtect", true);
            else bundle.putBoolean("hasProtect", false);
            bundle.putBoolean("hasShortPwd", accountDetail.hasShortPwd);
            bundle.putBoolean("isProtectPass", accountDetail.isFreePassProtect);
            bundle.putBoolean("isAllowCharge", accountDetail.isAllowCharge);

            // The balanceAmount key is left out when balanceInfo or its amount is null, so the
            // detail screen reads null for it.
            if (accountDetail.balanceInfo != null && accountDetail.balanceInfo.amount != null)
                bundle.putString("balanceAmount", accountDetail.balanceInfo.amount.toString());
            bundle.putString("cardCount", accountDetail.cardCount);
            bundle.putString("hongbaoCount", accountDetail.hongbaoCount);
            // These lines read the two permission objects directly, so the response must carry
            // both fingerprintPermissionDto and certificatePermissionDto.
            bundle.putBoolean("isCanSetFingerprintPay", accountDetail.fingerprintPermissionDto.isCanSetFingerprintPay);
            bundle.putBoolean("isOpenFingerprintPay", accountDetail.fingerprintPermissionDto.isOpenFingerprintPay);
            bundle.putBoolean("isCanUseCertificate", accountDetail.certificatePermissionDto.isCanUseCertificate);
            // Without balanceInfo, isUseable is absent, and the detail screen then shows the
            // balance as unavailable because only the exact string "USEABLE" counts.
            if (accountDetail.balanceInfo != null) {
                bundle.putString("isUseable", accountDetail.balanceInfo.useable);
                bundle.putString("msg", accountDetail.balanceInfo.msg);
            }
            bundle.putString("couponMainUrl", accountDetail.couponMainUrl);
            intent.putExtras(bundle);
            // The detail screen is started before the caller is finished, so it replaces the
            // caller on the back stack.
            activity.startActivity(intent);
            activity.finish();
        }

        @Override
        public void onUnhandledFail(FragmentActivity activity, NewBaseResponse res) {
            // After the default failure handling, the host is finished only if it is still alive,
            // which avoids a second finish.
            super.onUnhandledFail(activity, res);
            if (activity != null && !activity.isFinishing())
                activity.finish();

            // WalletController.deal either exits the SDK or reports the return code through the
            // controller callback, so a failed load ends the wallet flow.
            WalletController controller = (WalletController) ControllerRouter.getController("wallet");
            if (controller != null) {
                controller.deal(new BaseEvent(res.retcode, res.retdesc, activity));
            }
        }

    };
    private SdkActivity sdkActivity;

    public AccountDetailRequest(SdkActivity sdkActivity) {
        this.sdkActivity = sdkActivity;
    }

    public void requestDetail() {
        JSONObject jsonObject = new JsonBuilder().build();
        // AccountDetailActivity calls the same endpoint for its later refreshes.
        HttpClient.startRequest("main.htm", jsonObject, true, sdkActivity, activity);
    }
}
