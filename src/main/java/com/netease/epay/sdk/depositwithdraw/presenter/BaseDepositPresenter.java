/*
 * Shared base for the charge and withdraw presenters of the amount page: it keeps the activity it
 * drives and forwards confirm back to it. The static showValidateFragment picks the next
 * verification screen from DWData.validateType, so that value must be set before an amount is
 * submitted.
 */
package com.netease.epay.sdk.depositwithdraw.presenter;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.depositwithdraw.model.DWData;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.depositwithdraw.ui.PayPwdView;
import com.netease.epay.sdk.depositwithdraw.ui.PwdFragment;
import com.netease.epay.sdk.depositwithdraw.ui.SmsCodeView;

/**
 * 充值/提现页面的 presenter，充值与提现行为的父类
 */
public abstract class BaseDepositPresenter implements DepositWithdrawActivity.ActivityCallback {

    DepositWithdrawActivity activity;


    public BaseDepositPresenter(DepositWithdrawActivity activt) {
        this.activity = activt;
    }

    @Override
    public void confirm() {
        activity.confirmAmount();
    }


    /**
     * Only the values sms, shortPwd and pwd are recognised. Any other value, including null, shows
     * no fragment and leaves the user on the current page.
     */
    public static void showValidateFragment(FragmentActivity activity) {
        if ("sms".equals(DWData.validateType)) {
            LogicUtil.showFragmentInActivity(SmsCodeView.newInstance(), activity);
        } else if ("shortPwd".equals(DWData.validateType)) {
            LogicUtil.showFragmentInActivity(PayPwdView.newInstance(), activity);
        } else if ("pwd".equals(DWData.validateType)) {
            LogicUtil.showFragmentInActivity(PwdFragment.newInstance(), activity);
        }
    }


}
