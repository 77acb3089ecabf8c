/*
 * Handles the short payment password entered for a charge. verifyPassword encodes the password
 * with DigestUtil.encode and then takes one of two paths, depending on the selected card. One path
 * checks the password on the server and moves on to SMS verification. The other builds the charge
 * payload directly and hands it to the view's submitPay. The card and the amount come from the
 * shared static state set on the amount page.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.DWTransparentActivity;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordPresenter implements com.netease.epay.sdk.depositwithdraw.ui.PayPwdView.PayPwdListener {
    private com.netease.epay.sdk.depositwithdraw.ui.PayPwdView view;

    public PasswordPresenter(com.netease.epay.sdk.depositwithdraw.ui.PayPwdView view) {
        this.view = view;
    }

    @Override
    public void verifyPassword(final String password) {
        final Card selectedCard = Card.getSelectedCard(DepositWithdrawController.selectedCardIndex);
        // When isBankSend is true, the password is only validated through validate_pwd.htm. The
        // charge itself follows after the SMS step that netCallback opens.
        if (selectedCard.isBankSend()) {
            HttpClient.startRequest("validate_pwd.htm", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    JSONObject paramJson = new JsonBuilder().addBizType().build();
                    LogicUtil.jsonPut(paramJson, "password", DigestUtil.encode(password));
                    return paramJson;
                }
            }, false, this.view.getActivity(), netCallback);
        } else {
            requestCharge(DigestUtil.encode(password));
        }
    }

    /**
     * Callback for validate_pwd.htm. On success it opens the SMS code page. It handles retcode
     * 060006 in two hooks: onLaterDeal relaunches the transparent activity, and onUIChanged, after
     * its default handling, reopens the validation fragment chosen by DWData.validateType.
     */
    private NetCallback netCallback = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity activity, Object result) {
            LogicUtil.showFragmentInActivity(com.netease.epay.sdk.depositwithdraw.ui.SmsCodeView.newInstance(), activity);
        }

        @Override
        public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
            if (TextUtils.equals("060006", response.retcode)) {
                DWTransparentActivity.launch(activity, null);
            }
        }

        @Override
        public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
            super.onUIChanged(activity, response);
            if ("060006".equals(response.retcode)) {
                BaseDepositPresenter.showValidateFragment(activity);
            }
        }
    };

    /**
     * Receives the password already encoded. hasShortPwd is fixed to true, cardId is the selected
     * card's quick-pay id, and chargeAmount is the BigDecimal stored by the charge amount page. A
     * JSONException only prints the stack trace, so nothing is submitted.
     */
    private void requestCharge(final String password) {
        JSONObject payJson = new JSONObject();
        try {
            payJson.put("payMethod", "quickpay");
            payJson.put("challengeType", "paypwd");
            payJson.put("payPwd", password);
            payJson.put("shortPwdEncodeFactor", LogicUtil.getFactor());
            payJson.put("hasShortPwd", true);
            payJson.put("bizType","charge");
            payJson.put("chargeAmount", BaseData.orderAmount);//充值专用
            payJson.put("cardId",Card.getSelectedCardBankQuickPayId(DepositWithdrawController.selectedCardIndex));
            view.submitPay(payJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
