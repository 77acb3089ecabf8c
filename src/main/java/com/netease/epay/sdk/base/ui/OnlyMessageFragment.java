/*
 * Reuses TitleMessageFragment's dialog and gives it only a message.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;

/**
 * A message with one button that closes it.
 */
public class OnlyMessageFragment extends TitleMessageFragment {

    public static OnlyMessageFragment getInstance(String msg) {
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        Bundle args = new Bundle();
        // No title key is set, so the inherited dialog reads a null title.
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }
}
