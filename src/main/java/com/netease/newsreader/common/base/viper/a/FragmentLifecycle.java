/*
 * Declares one method per fragment lifecycle step, plus configuration changes, so an implementer
 * can receive each event a fragment passes on. The interface keeps no state and does not enforce a
 * call order.
 */
package com.netease.newsreader.common.base.viper.a;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The fragment lifecycle callbacks that a fragment forwards to its presenter.
 */
public interface FragmentLifecycle {

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    /**
     * The saved state may be null here and in onActivityCreated.
     */
    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onActivityCreated(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    void onConfigurationChanged(Configuration newConfig);
}
