/*
 * Holds integer string resource ids; ReadWebView uses please_install_weixin for a toast.
 */
package com.netease.readwap;

/**
 * 字符串资源 id
 */
public final class AppResources {
	public static final class Strings {
		public static final int please_install_weixin = 2131691285;
		public static final int app_name = 2131689626;
	}
}
