/*
 * Host hooks that the reading web view calls; requestAuth and startPayment expect their answer
 * through the AuthCallback or PayCallback2 passed in.
 */
package com.netease.readwap;

public interface ReadWapCallback {
	void onLoginSuccess(String sdkAuth);

	void requestAuth(AuthCallback authCallback, String loginFrom);

	void startPayment(String bid,int amount, int payMethod, PayCallback2 payCallback);

	void reportProgress(String bookId, String bookName, double progress);

	/**
	 * 主题切换回调
	 *
	 * @param isNightMode 是否夜间模式
	 */
	void onThemeChanged(boolean isNightMode);
}
