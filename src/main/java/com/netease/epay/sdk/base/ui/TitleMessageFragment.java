/*
 * Builds an AlertDialog from a title and message kept in the fragment's arguments, which the
 * system keeps when it recreates the fragment.
 */
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A titled message with one button that closes it.
 */
public class TitleMessageFragment extends DialogFragment {

    public static TitleMessageFragment getInstance(String title, String msg) {
        TitleMessageFragment fragment = new TitleMessageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read here, so the fragment must come from getInstance; a null button
        // listener lets the button simply dismiss the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("msg"))
                .setPositiveButton("知道了", null)
                .create();
    }
}
