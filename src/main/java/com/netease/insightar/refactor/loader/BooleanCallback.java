/*
 * Callback interface that delivers one boolean success flag to its caller.
 */
package com.netease.insightar.refactor.loader;

public interface BooleanCallback {
	void onResult(boolean succ);
}
