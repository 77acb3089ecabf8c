/*
 * Declares hooks that take a Context for start, stop, pause and resume, plus setters for the
 * auto-start and looping flags.
 */
package com.netease.insightar.refactor.listener;

import android.content.Context;

public interface LifecycleListener {

  void setAutoStart(Context context, boolean autoStart);

  void setLooping(Context context, boolean looping);

  void onStop(Context context);

  void onStart(Context context);

  void onResume(Context context);

  void onPause(Context context);
}
