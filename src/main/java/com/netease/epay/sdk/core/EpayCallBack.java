package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Receives the result of an epay business started through EpayHelper.
 */
public interface EpayCallBack {

    void result(EpayEvent event);
}
