/*
 * Reports an integer state change and a boolean flag change to implementers.
 */
package com.netease.insightar.refactor.view;

public interface ViewStateCallback {

  void onStateChanged(int state);

  void onFlagChanged(boolean flag);
}
