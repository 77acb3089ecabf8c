package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the SDK's dialogs: shown without a title, closed with dismiss.
 */
public class SdkFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
