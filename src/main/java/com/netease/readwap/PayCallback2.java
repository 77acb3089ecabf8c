/*
 * Callback the host calls with payment success and a transaction id.
 */
package com.netease.readwap;

public interface PayCallback2 {
	void onPayResult(boolean isSuccess, String transactionId);
}
