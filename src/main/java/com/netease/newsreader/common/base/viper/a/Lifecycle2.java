/*
 * Declares the page lifecycle callbacks, including state save and restore, that presenters and
 * their delegates implement so a host can forward each event.
 */
package com.netease.newsreader.common.base.viper.a;

import android.os.Bundle;

/**
 * 包含页面基本的生命周期，包括SaveState和RestoreState
 */

public interface Lifecycle2 {
    void onStart();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onSaveState(Bundle outState);

    void onPause();

    void onRestoreState(Bundle savedInstanceState);

    void onStop();

    void onRestart();

    void onDestroy();

    void onDetach();
}
