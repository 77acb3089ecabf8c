/*
 * Declares one callback per fragment lifecycle step, in the order Android runs them, from onAttach
 * to onDetach.
 */
package com.netease.nr.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Lifecycle callbacks BaseFragment forwards to the delegate from createDelegate.
 */
public interface FragmentDelegate {

    void onAttach(Context context);

    /**
     * Takes no Bundle; saved state reaches the delegate only through onViewCreated.
     */
    void onCreate();

    void onViewCreated(View view, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
