package com.netease.vopen.payment.view;

public interface IPayView {

    void onBuySuc();

    /**
     * @param message text to show, or null for a silent failure (e.g. the user cancelled)
     */
    void onBuyFail(String message);
}
