/*
 * Context host that also exposes a support-library FragmentActivity.
 */
package com.netease.newsreader.common.base.viper.d;

import android.support.v4.app.FragmentActivity;

/**
 * 用于获取FragmentActivity
 */

public interface FragmentActivityHost extends ContextHost {
    FragmentActivity getActivity();
}
