/*
 * Sends the final charge or withdraw request for the deposit fragment. The endpoint is fixed at
 * construction from CoreData.bizType: 2 selects charge.htm and any other value selects
 * finish_withdraw.htm. sendPayRequest merges the fragment's payload into the base biz-type params.
 * Failures go back either to the fragment or to the dw controller, which ends the flow.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.model.DepositWithdraw;
import com.netease.epay.sdk.depositwithdraw.model.PayCallback;
import com.netease.epay.sdk.depositwithdraw.ui.DepositFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.Iterator;

import org.json.JSONObject;

public class PayPresenter2 implements DepositFragment.DepositCallback {
    private DepositFragment view;
    private SdkActivity activity;
    private String payUrl;

    public PayPresenter2(DepositFragment view) {
        this.view = view;
        // The cast needs the fragment to be attached to an SdkActivity when the presenter is
        // built. A fragment that is not attached gives null here.
        activity = (SdkActivity) this.view.getActivity();
        if (CoreData.bizType == 2) {
            payUrl = "charge.htm";
        } else {
            payUrl = "finish_withdraw.htm";
        }
    }

    @Override
    public void sendPayRequest(JSONObject jsonData) {//充&提支付接口的请求
        JSONObject paramsJson = new JsonBuilder().addBizType().build();
        if (jsonData != null) {
            Iterator<String> keys = jsonData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                LogicUtil.jsonPut(paramsJson, key, jsonData.opt(key));
            }
            // The payMethod set from the shared card index overrides any payMethod in jsonData.
            // For example, the "quickpay" put by the password and SMS presenters becomes "balance"
            // when the index is negative. When jsonData is null, no payMethod is added.
            if (DepositWithdrawController.selectedCardIndex < 0) {
                LogicUtil.jsonPut(paramsJson, "payMethod", "balance");
            } else {
                LogicUtil.jsonPut(paramsJson, "payMethod", "quickpay");
            }
        }

        HttpClient.startRequest(payUrl, paramsJson, false, activity, new PayCallback<DepositWithdraw>() {
            @Override
            protected void other_toast_issue(final NewBaseResponse response, final FragmentActivity activity) {
                super.other_toast_issue(response, activity);
                // 延迟处理：页面仍在时交给页面处理，否则结束流程
                UIDispatcher.runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the failure. If the fragment is gone, the response
                        // becomes a BaseEvent for the dw controller, whose deal resets
                        // selectedCardIndex to -100 and exits. If no dw controller is registered,
                        // nothing happens.
                        if (view == null || !view.isAdded()) {
                            DepositWithdrawController controller = (DepositWithdrawController) ControllerRouter.getController("dw");
                            if (controller != null) {
                                controller.deal(new BaseEvent(response, activity));
                            }
                        } else {
                            view.onPayFailed(response.flagAuthCodeEffective);

                        }
                    }
                }, 1000);
            }

        });
    }


}
