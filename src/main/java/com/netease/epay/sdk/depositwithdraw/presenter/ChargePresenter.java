/*
 * Drives the charge amount page: it reads quota texts from the launching intent, fills the header
 * and card area, handles card picking, and validates a typed amount before opening the
 * verification step. A valid amount is stored in BaseData.orderAmount, which the password and SMS
 * presenters read when they build the charge request. The chosen card is kept in the static
 * DepositWithdrawController.selectedCardIndex.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.model.DWData;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;

import java.math.BigDecimal;

public class ChargePresenter extends BaseDepositPresenter {

    /**
     * Quota texts passed as intent extras. Each stays null when there is no intent or no extras.
     * restQuota is also parsed as a number in submitAmount.
     */
    private String totalQuotaDesc, restQuota, restQuotaDesc;

    public ChargePresenter(DepositWithdrawActivity activt) {
        super(activt);

        Intent intent = activt.getIntent();
        if (intent == null) {
            return;
        }
        Bundle b = intent.getExtras();
        if (b == null) {
            return;
        }
        totalQuotaDesc = b.getString("totalQuotaDesc");
        restQuota = b.getString("restQuota");
        restQuotaDesc = b.getString("restQuotaDesc");
    }

    @Override
    public void refreshInfo() {
        // With a remaining-quota text, that text replaces the input hint and the last flag is
        // true. Otherwise a generic hint is shown and the flag is false.
        boolean hasRestQuotaDesc = !TextUtils.isEmpty(restQuotaDesc);
        activity.showHeaderInfo("充值", DWData.note,
                hasRestQuotaDesc ? restQuotaDesc : "请输入充值金额(元)", hasRestQuotaDesc);


        // A negative index leaves all four card fields blank.
        if (DepositWithdrawController.selectedCardIndex < 0) {
            activity.showCardInfo("", "", "", "");
        } else {
            activity.showCardInfo(Card.getSelectedCardType(DepositWithdrawController.selectedCardIndex), Card.getSelectedCardBankName(DepositWithdrawController.selectedCardIndex), Card.getSelectedCardTail(DepositWithdrawController.selectedCardIndex), Card.getSelectedCardLimitDesp(DepositWithdrawController.selectedCardIndex));
        }
    }

    @Override
    public void selectCard(int index) {
        // Any index at or past Card.cardsLength() routes to the card controller and closes the
        // list without changing the selection. A card rejected by Card.isSelectedCardUsable is
        // ignored and the list stays open.
        if (index >= Card.cardsLength()) {
            ControllerRouter.route("card", activity, ControllerJsonBuilder.getCardJson(true, 3, null), activity.getCardCallback());
            activity.dismissCardList();
        } else if (Card.isSelectedCardUsable(index)) {
            DepositWithdrawController.selectedCardIndex = index;
            activity.showCardInfo(Card.getSelectedCardType(index), Card.getSelectedCardBankName(index), Card.getSelectedCardTail(index), Card.getSelectedCardLimitDesp(index));
            activity.dismissCardList();
        }
    }

    @Override
    public void submitAmount(String amount) {
        try {
            // Checks run in order and the first failure shows its message and returns: the amount
            // must be above zero, within the card's per-deal and per-day limits, and within
            // restQuota when that is present. For example, 0 fails the first check even if every
            // limit is larger.
            BigDecimal amountBD = new BigDecimal(amount);
            if (amountBD.compareTo(new BigDecimal("0.00")) <= 0) {
                activity.showErrorMessage("充值金额须大于零，请重新输入充值金额");
                return;
            }

            if (amountBD.compareTo(Card.getSelectedCardLimitDeal(DepositWithdrawController.selectedCardIndex)) > 0) {
                activity.showErrorMessage("已超该卡单笔充值限额（" + Card.getSelectedCardLimitDeal(DepositWithdrawController.selectedCardIndex) + "元）" + "，请尝试使用其他银行卡支付或重新输入充值金额");
                return;
            }

            if (amountBD.compareTo(Card.getSelectedCardLimitDay(DepositWithdrawController.selectedCardIndex)) > 0) {
                activity.showErrorMessage("已超该卡单日充值限额（" + Card.getSelectedCardLimitDay(DepositWithdrawController.selectedCardIndex) + "元）" + "，请尝试使用其他银行卡支付或重新输入充值金额");
                return;
            }

            // A restQuota that is not a number also throws NumberFormatException and reaches the
            // catch, so it gives the same toast as a badly typed amount.
            if (!TextUtils.isEmpty(restQuota) && amountBD.compareTo(new BigDecimal(restQuota)) > 0) {
                activity.showErrorMessage("根据监管部门要求，您的账户充值额度已达上限，请前往示例钱包APP首页-余额页面，加强身份验证以提升额度。");
                return;
            }
            BaseData.orderAmount = new BigDecimal("0.00");
            BaseData.orderAmount = BaseData.orderAmount.add(amountBD);

            showValidateFragment(activity);


        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.show(activity, "请输入正确的金额");
        }
    }

    @Override
    public void showQuotaDescription() {
        LogicUtil.showFragmentInActivity(TitleMessageFragment.getInstance("充值额度说明", totalQuotaDesc), activity);
    }


}
