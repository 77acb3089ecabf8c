/*
 * View contract for login screens: an AccountView bound to presenter type T that also exposes its
 * hosting FragmentActivity and Fragment.
 */
package com.netease.newsreader.common.account.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.account.ui.base.AccountView;
import com.netease.newsreader.common.base.callback.VisibilityCallback;

public interface BaseLoginView<T extends VisibilityCallback> extends AccountView<T> {
    FragmentActivity getFragmentActivity();
    Fragment getFragment();
}
