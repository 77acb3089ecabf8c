/*
 * Loads the deposit or withdraw card list, keeps the limits and card data in static holders, and
 * opens DepositWithdrawActivity. execute picks the endpoint from CoreData.bizType and posts the
 * request. On success the response is copied into BaseData and DWData; a withdraw then goes
 * straight to responseSucc, while a deposit first calls queryDepositQuota, which always ends in
 * responseSucc with a quota bundle. responseSucc sets DepositWithdrawController.selectedCardIndex
 * from the stored cards and the quickPayId passed in, then replaces the current activity. Failures
 * either get an add-card dialog or are handed to the "dw" controller as a BaseEvent.
 */
package com.netease.epay.sdk.depositwithdraw.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import java.math.BigDecimal;

public class DepositWithdrawHomeRequest {

    private SdkActivity actv;
    /**
     * Bank quick-pay id of the card to preselect; when it is empty the first card is tried.
     */
    private String quickPayId;

    public DepositWithdrawHomeRequest(SdkActivity activity, String quickPayId) {
        this.actv = activity;
        this.quickPayId = quickPayId;
    }

    public void execute() {

        JsonBuilder jsonBuilder = new JsonBuilder().addBizType();

        // bizType 2 selects the deposit list and 3 the withdraw list; for any other value the path
        // stays empty.
        String path = "";
        if (CoreData.bizType == 2) {
            path = "get_charge_quickPay_list.htm";// 2=充值
        } else if (CoreData.bizType == 3) {
            path = "get_withdraw_quickPay_list.htm";// 3=取现
        }

        // The ternary binds looser than &&, so loading is false only when not in wallet mode and
        // running inside the epay app; for example, wallet mode true gives true. The same flag is
        // passed on to the quota request.
        final boolean loading = !CoreData.isOnWalletMode && AppUtils.isEpayApp(actv) ? false : true;

        HttpClient.startRequest(path, jsonBuilder.build(), true, actv, new NetCallback<WalletCard>() {

            @Override
            public boolean parseFailureBySelf(NewBaseResponse resp) {
                // Sends the start broadcast before either failure path, matching the one sent in
                // responseSucc.
                LocalBroadcastManager.getInstance(actv).sendBroadcast(new Intent("com.netease.epaysdk.pay.start"));
                // Only retcode 080003 is handled here: a dialog offers to add a bank card and true
                // is returned; any other code returns false.
                if ("080003".equals(resp.retcode)) {
                    final NewBaseResponse response = resp;

                    DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", resp.retcode, resp.retdesc);

                    TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                        @Override
                        public void rightClick() {
                            DATrackUtil.trackSuggestActionOccur("addCard", response.retcode, response.retdesc);
                            // After the card controller reports back, whatever its result, the dw
                            // controller receives the original error without an activity;
                            // leftClick below sends it with actv.
                            ControllerRouter.route("card", actv, ControllerJsonBuilder.getCardJson(false, 4, null), new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult controllerResult) {
                                    DepositWithdrawController dwController = (DepositWithdrawController) ControllerRouter.getController("dw");
                                    if (dwController != null) {
                                        dwController.deal(new BaseEvent(response.retcode, response.retdesc));
                                    }
                                }
                            });
                        }

                        @Override
                        public void leftClick() {
                            DATrackUtil.trackSuggestActionOccur("close", response.retcode, response.retdesc);
                            DepositWithdrawController dwController = (DepositWithdrawController) ControllerRouter.getController("dw");
                            if (dwController != null) {
                                dwController.deal(new BaseEvent(response.retcode, response.retdesc, actv));
                            }
                        }

                        @Override
                        public String getMsg() {
                            return response.retdesc;
                        }

                        @Override
                        public String getRight() {
                            return actv.getString(R.string.epaysdk_add_bankcard);
                        }
                    }).show(actv.getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
                    return true;
                }
                return false;
            }
            @Override
            public void success(FragmentActivity activity, final WalletCard response) {
                // Copies the card list, note and validation type into shared static state;
                // PayCallback and the presenters later read BaseData.hasShortPwd and
                // accountMobile.
                BaseData.cardInfos = response.cardInfos;
                DWData.note = response.note;
                // Each amount defaults to zero when the field is null or empty and is parsed
                // otherwise; for example, "" gives 0 and "100.50" gives 100.50. Non-numeric text
                // makes the BigDecimal constructor throw NumberFormatException.
                DWData.minAmount = new BigDecimal("0");
                if (!TextUtils.isEmpty(response.minAmount)) {
                    DWData.minAmount = new BigDecimal(response.minAmount);
                }
                DWData.canWithdrawAmount = new BigDecimal("0");
                if (!TextUtils.isEmpty(response.canWithdrawAmount)) {
                    DWData.canWithdrawAmount = new BigDecimal(response.canWithdrawAmount);
                }
                DWData.limitPerDeal = new BigDecimal("0");
                if (!TextUtils.isEmpty(response.limitPerDeal)) {
                    DWData.limitPerDeal = new BigDecimal(response.limitPerDeal);
                }
                DWData.validateType = response.validateType;
                // True only for the exact text shortPwd; null or any other type gives false, which
                // later makes PayCallback route to password setup.
                BaseData.hasShortPwd = "shortPwd".equals(DWData.validateType) ? true : false;
                BaseData.accountMobile = response.mobilePhone;

                // A withdraw opens the page with no extras; a deposit first fetches its quota.
                if (CoreData.bizType == 3) {
                    responseSucc(null);
                } else {
                    queryDepositQuota(loading);
                }


            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                // Runs the default failure handling first, then lets the dw controller end the
                // flow with the response and actv.
                super.onUnhandledFail(activity, response);
                DepositWithdrawController dwController = (DepositWithdrawController) ControllerRouter.getController("dw");
                if (dwController != null) {
                    dwController.deal(new BaseEvent(response.retcode, response.retdesc, actv));
                }
            }
        }, loading);

    }

    /**
     * Every outcome opens the page: success carries the quota fields, while a null or quota-less
     * response, or any parsed failure, gives a bundle of four nulls.
     */
    private void queryDepositQuota(boolean loading) {

        HttpClient.startRequest("get_charge_quota.htm", new JsonBuilder().build(), false, actv, new NetCallback<GetQuota>() {
            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                responseSucc(getBundle(null, null, null, null));
                return true;
            }

            @Override
            public void success(FragmentActivity activity, GetQuota response) {
                if (response != null && response.chargeQuota != null) {
                    responseSucc(getBundle(response.chargeQuota.totalQuota, response.chargeQuota.totalQuotaDesc, response.chargeQuota.restQuota, response.chargeQuota.restQuotaDesc));
                } else {
                    responseSucc(getBundle(null, null, null, null));
                }
            }
        }, loading);

    }

    /**
     * Packs the quota values under the keys totalQuota, totalQuotaDesc, restQuota and
     * restQuotaDesc; null values are stored as null.
     */
    private Bundle getBundle(String totalQuota, String totalQuotaDesc, String restQuota, String restQuotaDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("totalQuota", totalQuota);
        bundle.putString("totalQuotaDesc", totalQuotaDesc);
        bundle.putString("restQuota", restQuota);
        bundle.putString("restQuotaDesc", restQuotaDesc);
        return bundle;
    }

    private void responseSucc(Bundle bundle) {
        LocalBroadcastManager.getInstance(actv).sendBroadcast(new Intent("com.netease.epaysdk.pay.start"));
        // Index rule: -1 when there are no cards; otherwise 0, or the first card whose quick-pay
        // id equals quickPayId; then -1 again if that card is not usable. For example, a
        // quickPayId matching card 2 gives 2, and no match keeps 0.
        DepositWithdrawController.selectedCardIndex = -1;
        if (Card.hasCards()) {
            DepositWithdrawController.selectedCardIndex = 0;
            if (!TextUtils.isEmpty(quickPayId)) {
                for (int i = 0; i < Card.cardsLength(); i++) {
                    if (quickPayId.equals(Card.getSelectedCardBankQuickPayId(i))) {
                        DepositWithdrawController.selectedCardIndex = i;
                        break;
                    }
                }
            }
            if (!Card.isSelectedCardUsable(DepositWithdrawController.selectedCardIndex)) {
                DepositWithdrawController.selectedCardIndex = -1;
            }
        }

        Intent intent;
        intent = new Intent(actv, DepositWithdrawActivity.class);
        // CLEAR_TOP reuses an existing DepositWithdrawActivity in the task and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The bundle is null for a withdraw, so no quota extras are attached.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        actv.startActivity(intent);
        // Closes the launching activity so it does not stay behind the new page.
        actv.finish();
    }


}
