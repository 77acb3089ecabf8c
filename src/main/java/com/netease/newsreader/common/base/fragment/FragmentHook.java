package com.netease.newsreader.common.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Receives the lifecycle calls of the fragment that created it.
 */
public interface FragmentHook {

    void onAttach(Context context);

    void onCreate();

    void onViewCreated(View view, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDetach();

    void onDestroyView();

    void onDestroy();
}
