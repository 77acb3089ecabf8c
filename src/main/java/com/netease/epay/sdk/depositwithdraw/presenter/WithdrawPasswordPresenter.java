/*
 * Builds the withdraw payload from the password entered in PwdFragment and passes it to the
 * fragment's submitPay. The card id and the complete card number come from the card at the shared
 * selected index. The amount is the BaseData.orderAmount set by the withdraw amount page.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.PwdFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPasswordPresenter implements PwdFragment.PwdCallback {

    private PwdFragment view;

    public WithdrawPasswordPresenter(PwdFragment view) {
        this.view = view;
    }

    @Override
    public void submitWithdraw(String password) {
        JSONObject withdrawJson = new JSONObject();

        try {
            withdrawJson.put("cardId", Card.getSelectedCardBankQuickPayId(DepositWithdrawController.selectedCardIndex));
            withdrawJson.put("withDrawAmount", BaseData.orderAmount);
            withdrawJson.put("challengeType", "paypwd");
            withdrawJson.put("payPwd", password);
            withdrawJson.put("hasShortPwd", false);
            withdrawJson.put("bizType","withdraw");
            Card card = Card.getSelectedCard(DepositWithdrawController.selectedCardIndex);
            // completeCardNo is added only when a card exists at the index. A JSONException aborts
            // before submitPay is called.
            if (card != null) {
                withdrawJson.put("completeCardNo", card.cardNumber);//补充完整卡号
            }
            if (view != null) {
                view.submitPay(withdrawJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
