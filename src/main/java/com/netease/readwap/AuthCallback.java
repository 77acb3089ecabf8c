/*
 * Callback through which the host returns an sdkAuth string after authorization.
 */
package com.netease.readwap;

/**
 * 授权回调
 */

public interface AuthCallback {
	void onAuthResult(String sdkAuth);
}
