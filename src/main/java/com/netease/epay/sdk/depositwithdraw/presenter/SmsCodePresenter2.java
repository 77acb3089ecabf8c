/*
 * Drives SMS verification for a withdraw. requestSmsCode posts send_withdraw_auth_code.htm for the
 * selected card and amount, and smsCallback reports the send result to the view. submitSms builds
 * the challenge payload with the entered code and hands it to view.submitPay.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.SmsCode;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.SmsCodeView;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodePresenter2 implements SmsCodeView.SmsCodeListener {

    private SmsCodeView view;

    public SmsCodePresenter2(SmsCodeView view) {
        this.view = view;
    }

    @Override
    public void onSmsRequested() {
        // Only disables the send button here.
        view.setSmsSendEnabled(false);
    }

    @Override
    public void submitSms(final String smsCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardId", Card.getSelectedCardBankQuickPayId(DepositWithdrawController.selectedCardIndex));
            jsonObject.put("withDrawAmount", BaseData.orderAmount);
            jsonObject.put("challengeType", "sms");
            jsonObject.put("authcode", smsCode);
            // Sends the stored short-password flag from the card-list response, where
            // PayPwdPresenter always sends true.
            jsonObject.put("hasShortPwd", BaseData.hasShortPwd);
            jsonObject.put("bizType", "withdraw");

            Card card = Card.getSelectedCard(DepositWithdrawController.selectedCardIndex);
            if (card != null) {
                jsonObject.put("completeCardNo", card.cardNumber);
            }

            view.submitPay(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSmsCode() {
        JSONObject json = new JsonBuilder().addBizType().build();
        // cardId is added only when a card is selected; the amount is added either way.
        Card card = Card.getSelectedCard(DepositWithdrawController.selectedCardIndex);
        if (card != null) {
            LogicUtil.jsonPut(json, "cardId", card.getBankQuickPayId());
        }
        LogicUtil.jsonPut(json, "withDrawAmount", BaseData.orderAmount);
        HttpClient.startRequest("send_withdraw_auth_code.htm", json, false, view.getActivity(), smsCallback);
    }

    /**
     * Initialised before the constructor body runs, but it reads view only when a callback fires,
     * by which time view is set.
     */
    private NetCallback<SmsCode> smsCallback = new NetCallback<SmsCode>() {

        // Not an override; success calls it to report the send along with the stored account
        // mobile.
        public void onSmsSent(FragmentActivity activity, SmsCode smsCode) {
            view.showSendResult(true, "已发送至:" + BaseData.accountMobile);
        }

        @Override
        public void success(FragmentActivity activity, SmsCode response) {
            onSmsSent(activity, response);
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse response) {
            // Shows a failure prompt and returns false, so the failure is not marked as handled
            // here.
            view.showSendResult(false, "请先获取验证码");
            return false;
        }
    };
}
