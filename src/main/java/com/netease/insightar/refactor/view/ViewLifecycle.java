/*
 * Hooks for a view's creation and destruction, plus a cloud-mode query.
 */
package com.netease.insightar.refactor.view;

import android.view.View;

public interface ViewLifecycle {

  boolean isCloudMode();

  void onViewCreated(View view);

  void onViewDestroy(View view);
}
