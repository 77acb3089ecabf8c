package com.netease.news.lite;

/**
 * Resources the code reads through this holder (ProgressRing's styleable, read by position).
 */
public final class AppResources {
	public static final class Styleable {
		public static final int[] ProgressRing = R.styleable.ProgressRing;
	}
}
