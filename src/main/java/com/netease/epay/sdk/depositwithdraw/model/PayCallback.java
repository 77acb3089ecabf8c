/*
 * Handles the result of a deposit or withdraw submission. On success it stores the expected
 * arrival text on the selected card and routes to short-password setup when BaseData.hasShortPwd
 * is false. It then shows a result toast and, for an SdkActivity, either opens
 * WithdrawSuccActivity for a withdraw or reports 000000 to the dw controller for a deposit.
 * Retcode 060006 brings up validation through onUIChanged and onLaterDeal. Balance and bank-change
 * failures get a dialog to pick another card; other failures get two toasts.
 */
package com.netease.epay.sdk.depositwithdraw.model;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.presenter.BaseDepositPresenter;
import com.netease.epay.sdk.depositwithdraw.ui.DWTransparentActivity;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.depositwithdraw.ui.WithdrawSuccActivity;

public class PayCallback<T> extends NetCallback<DepositWithdraw> {

    @Override
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
        // For retcode 060006 the validation fragment is shown over the current screen; other codes
        // change nothing here.
        if ("060006".equals(response.retcode)) {
            BaseDepositPresenter.showValidateFragment(activity);
        }
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
        // The same code, handled later, opens DWTransparentActivity with no extras instead.
        if (TextUtils.equals("060006", response.retcode)) {
            DWTransparentActivity.launch(activity, null);
        }
    }

    @Override
    public void success(final FragmentActivity activity, DepositWithdraw response) {
        // finishTimeDesc is copied to the selected card only when it is non-empty and a card is
        // found at DepositWithdrawController.selectedCardIndex.
        if (!TextUtils.isEmpty(response.finishTimeDesc) && Card.getSelectedCard(DepositWithdrawController.selectedCardIndex) != null) {
            Card.getSelectedCard(DepositWithdrawController.selectedCardIndex).finishTimeDesc = response.finishTimeDesc;
        }

        // hasShortPwd comes from the card-list response; without a short password the user is sent
        // to set one, and succ_exit runs whatever the setPwd result.
        if (BaseData.hasShortPwd) {
            succ_exit(activity);
        } else {
            // 去设简单密码
            ControllerRouter.route("setPwd", activity, ControllerJsonBuilder.getSetPwdJson(false, false), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult controllerResult) {
                    succ_exit(activity);
                }
            });

        }

    }


    /**
     * Static so the setPwd callback can call it with only the activity. The toast text depends on
     * bizType: 2 reports a deposit success, and any other value a withdraw request success.
     */
    private static void succ_exit(final FragmentActivity activity) {
        LogicUtil.showFragmentInActivity(null, activity);
        ToastResult.makeToast(activity, true, CoreData.bizType == 2 ? "充值成功" : "提现申请成功").show();

        // The follow-up runs only for an SdkActivity and is scheduled through UIDispatcher with
        // 1000 as its delay argument; other activities just get the toast.
        if (activity instanceof SdkActivity) {
            UIDispatcher.runOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    // A withdraw finishes the page and opens WithdrawSuccActivity; a deposit
                    // reports success code 000000 to the dw controller if it is registered.
                    if (CoreData.bizType == 3) {
                        activity.finish();
                        JumpUtil.go2Activity(activity, WithdrawSuccActivity.class,null);
                    } else {
                        DepositWithdrawController dwController = (DepositWithdrawController) ControllerRouter.getController("dw");
                        if (dwController != null) {
                            dwController.deal(new BaseEvent("000000", null, activity));
                        }
                    }

                }
            }, 1000);
        }
    }


    @Override
    public void onUnhandledFail(final FragmentActivity activity, final NewBaseResponse response) {

        // Retcodes in either ErrorCode list get a dialog. Its right button, labelled to change the
        // payment method, reopens the card list when the activity is a DepositWithdrawActivity;
        // its left button hands the full response to the dw controller.
        if (ErrorCode.balanceErrorList.contains(response.retcode) || ErrorCode.changeBankList.contains(response.retcode)) {

            LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    if (activity instanceof DepositWithdrawActivity) {
                        ((DepositWithdrawActivity) activity).showCardList();
                    }
                }

                @Override
                public void leftClick() {

                    DepositWithdrawController dwController = (DepositWithdrawController) ControllerRouter.getController("dw");
                    if (dwController != null) {
                        dwController.deal(new BaseEvent(response, activity));
                    }
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public String getRight() {
                    return "更换支付方式";
                }
            }), activity);

        } else {
            // All other failures fall through to the pair of toasts.
            other_toast_issue(response, activity);
        }
    }

    /**
     * Protected, so a subclass can replace it; it shows a failure result toast chosen by bizType,
     * then the server message retdesc.
     */
    protected void other_toast_issue(NewBaseResponse response, FragmentActivity activity) {
        ToastResult.makeToast(activity, false, CoreData.bizType == 2 ? "充值失败" : "提现申请失败").show();
        ToastUtil.show(activity, response.retdesc);
    }
}
