/*
 * Card-list response read by DepositWithdrawHomeRequest; its amount strings are parsed into
 * DWData, and empty ones become zero.
 */
package com.netease.epay.sdk.depositwithdraw.model;

import com.netease.epay.sdk.base.model.Card;

import java.util.ArrayList;

class WalletCard {
    //提现还需返回的参数

    public String canWithdrawAmount;  //可提现金额(提现可用的金额)
    public String limitPerDeal;       //单笔提现限制金额
    public String minAmount;          //最低提现金额
    public String mobilePhone;
    public String note;

    //充值、提现共有参数
    public String validateType;
    public ArrayList<Card> cardInfos;
}
