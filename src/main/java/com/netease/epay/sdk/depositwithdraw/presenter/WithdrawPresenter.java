/*
 * Drives the withdraw amount page: it builds header texts from the DWData limits, shows the card
 * at the shared selected index with its finish description, handles card picking, and validates a
 * typed amount. A valid amount goes to BaseData.orderAmount. After that the user either gets the
 * validation fragment or is asked to complete the card info.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.model.DWData;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;

import java.math.BigDecimal;

public class WithdrawPresenter extends BaseDepositPresenter {


    public WithdrawPresenter(DepositWithdrawActivity activt) {
        super(activt);
    }

    @Override
    public void refreshInfo() {
        // The last flag is false, so the minimum-amount text is shown the same way as the charge
        // page's generic hint.
        activity.showHeaderInfo("提现",
                "单笔提现限额" + DWData.limitPerDeal + "元；" + "可提现金额" + DWData.canWithdrawAmount + "元",
                "提现金额须大于" + DWData.minAmount + "元", false);
        if (DepositWithdrawController.selectedCardIndex < 0) {
            activity.showCardInfo("", "", "", "");
        } else {
            activity.showCardInfo(Card.getSelectedCardType(DepositWithdrawController.selectedCardIndex), Card.getSelectedCardBankName(DepositWithdrawController.selectedCardIndex), Card.getSelectedCardTail(DepositWithdrawController.selectedCardIndex), Card.getSelectedCardFinishDesp(DepositWithdrawController.selectedCardIndex));
        }

    }

    @Override
    public void selectCard(int index) {
        // Same selection rules as the charge page, but the card line uses
        // Card.getSelectedCardFinishDesp instead of the limit description.
        if (index >= Card.cardsLength()) {
            ControllerRouter.route("card", activity, ControllerJsonBuilder.getCardJson(true, 3, null), activity.getCardCallback());
            activity.dismissCardList();
        } else if (Card.isSelectedCardUsable(index)) {
            DepositWithdrawController.selectedCardIndex = index;
            activity.showCardInfo(Card.getSelectedCardType(index), Card.getSelectedCardBankName(index), Card.getSelectedCardTail(index), Card.getSelectedCardFinishDesp(index));
            activity.dismissCardList();
        }
    }

    @Override
    public void submitAmount(String amount) {
        try {
            BigDecimal amountBD = new BigDecimal(amount);
            // The minimum is exclusive: with minAmount 1.00, an amount of 1.00 is rejected and
            // 1.01 moves on. Checks stop at the first failure, so an amount over both the
            // withdrawable balance and the per-deal limit reports the balance message.
            if (amountBD.compareTo(DWData.minAmount) <= 0) {
                activity.showErrorMessage("最小提现金额须大于" + DWData.minAmount + "元，请重新输入提现金额");
                return;
            }

            if (amountBD.compareTo(DWData.canWithdrawAmount) > 0) {
                activity.showErrorMessage("可提现金额为" + DWData.canWithdrawAmount + "元，请重新输入提现金额");
                return;
            }

            if (amountBD.compareTo(DWData.limitPerDeal) > 0) {
                activity.showErrorMessage("已超单笔提现限额（" + DWData.limitPerDeal + "元）" + "，请重新输入提现金额");
                return;
            }

            BaseData.orderAmount = new BigDecimal("0.00");
            BaseData.orderAmount = BaseData.orderAmount.add(amountBD);

            // With no cards, the amount is still saved but nothing else happens and no message is
            // shown.
            if (!Card.hasCards()) { //无卡
                return;
            } else {
                if (Card.isSelectedCardInfoCompleted(DepositWithdrawController.selectedCardIndex)) {
                    showValidateFragment(activity);
                } else {
                    activity.showCompleteCardInfo();
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.show(activity, "请输入正确的金额");
        }
    }

    /**
     * Does nothing on the withdraw page; only the charge presenter has a quota text to show.
     */
    @Override
    public void showQuotaDescription() {

    }


}
