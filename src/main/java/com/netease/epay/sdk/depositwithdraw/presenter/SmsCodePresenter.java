/*
 * Runs the SMS-code step of a charge. requestSmsCode asks send_charge_authcode.htm for a code for
 * the selected card and amount. The success callback keeps the returned chargeId and oriMerchSeq,
 * and submitSms echoes them with the typed code in the charge payload it gives the view. Calling
 * submitSms before any code has been sent leaves both ids null. A 016011 failure offers to add a
 * bank card instead.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.SmsCode;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.SmsCodeView;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入短信验证码 的 Presenter
 */

public class SmsCodePresenter implements SmsCodeView.SmsCodeListener {


    /**
     * Both ids are overwritten on each successful send, so after a resend the next submit carries
     * the newest ids.
     */
    private String chargeId, oriMerchSeq;//充值短信码接口返回的id
    private SmsCodeView view;

    public SmsCodePresenter(SmsCodeView view) {
        this.view = view;
    }


    @Override
    public void onSmsRequested() {

        view.startCountDown();

        view.setCodeRequested(true);
    }

    @Override
    public void submitSms(String authCode) {
        JSONObject payJson = new JSONObject();
        try {
            payJson.put("challengeType", "sms");
            payJson.put("payMethod", "quickpay");
            payJson.put("chargeId", chargeId);
            payJson.put("oriMerchSeq", oriMerchSeq);
            payJson.put("authcode", authCode);
            // hasShortPwd is read from BaseData here; it is not fixed as it is in the password
            // path.
            payJson.put("hasShortPwd", BaseData.hasShortPwd);
            payJson.put("bizType","charge");
            payJson.put("chargeAmount",BaseData.orderAmount);
            view.submitPay(payJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSmsCode() {
        JSONObject jsonData = new JsonBuilder().addBizType().build();

        LogicUtil.jsonPut(jsonData, "cardId", Card.getSelectedCardBankQuickPayId(DepositWithdrawController.selectedCardIndex));
        LogicUtil.jsonPut(jsonData, "chargeAmount", BaseData.orderAmount);

        HttpClient.startRequest("send_charge_authcode.htm", jsonData, false, view.getActivity(), sendCodeCallback);
    }

    private NetCallback<SmsCode> sendCodeCallback = new NetCallback<SmsCode>() {
        @Override
        public void success(FragmentActivity activity, SmsCode smsCode) {
            chargeId = smsCode.chargeId;
            oriMerchSeq = smsCode.oriMerchSeq;
            // The mobile number shown is read from the card at the current shared index.
            view.showSendResult(true, "已发送至:" + Card.getSelectedCardMobile(DepositWithdrawController.selectedCardIndex));
        }

        @Override
        public boolean parseFailureBySelf(final NewBaseResponse response) {
            // A 016011 response is tracked, opens a two-button dialog and returns true, marking
            // the failure as handled here. The right button routes to the card controller, and
            // whatever result comes back, the dw controller ends the flow with this response's
            // code and message. Any other failure shows a send error and returns false.
            if ("016011".equals(response.retcode)) {//显示添加银行卡的对话框
                DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", response.retcode, response.retdesc);
                TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                    @Override
                    public String getRight() {
                        return view.getString(R.string.epaysdk_add_bankcard);
                    }

                    @Override
                    public void rightClick() {
                        DATrackUtil.trackSuggestActionOccur("addCard", response.retcode, response.retdesc);
                        ControllerRouter.route("card", view.getActivity(), ControllerJsonBuilder.getCardJson(false, 3, null), new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                DepositWithdrawController controller = (DepositWithdrawController) ControllerRouter.getController("dw");
                                if (controller != null) {
                                    controller.deal(new BaseEvent(response.retcode, response.retdesc));
                                }
                            }
                        });
                    }

                    @Override
                    public String getMsg() {
                        return response.retdesc;
                    }

                    @Override
                    public void leftClick() {
                        // Closing only records the tracking event and starts no route.
                        DATrackUtil.trackSuggestActionOccur("close", response.retcode, response.retdesc);
                    }
                }).show(view.getActivity().getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
                return true;
            } else {
                view.showSendResult(false, "请先获取验证码");
                return false;
            }

        }
    };


}
