/*
 * Builds the withdraw payment request for password verification from the selected card and
 * BaseData.orderAmount, then passes it to PayPwdView.submitPay.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.PayPwdView;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwdPresenter implements PayPwdView.PayPwdListener {

    private PayPwdView view;

    public PayPwdPresenter(PayPwdView view) {
        this.view = view;
    }

    @Override
    public void verifyPassword(String realPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payMethod", "quickpay");
            jsonObject.put("challengeType", "paypwd");

            // The raw password is encoded with DigestUtil and sent with the factor from LogicUtil.
            // hasShortPwd is always true here, unlike the SMS presenter, which sends
            // BaseData.hasShortPwd.
            jsonObject.put("payPwd", DigestUtil.encode(realPwd));
            jsonObject.put("shortPwdEncodeFactor", LogicUtil.getFactor());
            jsonObject.put("hasShortPwd", true);
            jsonObject.put("bizType", "withdraw");
            jsonObject.put("withDrawAmount", BaseData.orderAmount);
            jsonObject.put("cardId", Card.getSelectedCardBankQuickPayId(DepositWithdrawController.selectedCardIndex));

            // completeCardNo is added only when a card is selected; cardId is put either way.
            Card card = Card.getSelectedCard(DepositWithdrawController.selectedCardIndex);
            if (card != null) {
                jsonObject.put("completeCardNo", card.cardNumber);
            }

            view.submitPay(jsonObject);

        } catch (JSONException e) {
            // If any put fails, submitPay is not called and the error is only printed.
            e.printStackTrace();
        }
    }


}
