package com.netease.nr.base.misc.location;

import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;

/**
 * City switch dialog listener for screens that must follow the new city: the confirmed city is
 * saved as by CitySwitchDialogListener, then onCitySelected lets the screen reload.
 */
public class LocationDialogListener extends CitySwitchDialogListener {

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        super.onPositiveClick(delegate);
        return onCitySelected(delegate);
    }

    /**
     * Called after the user confirmed the switch and the city was saved. Returns what
     * onPositiveClick returns (false: the dialog closes as usual).
     */
    public boolean onCitySelected(SimpleDialogDelegate delegate) {
        return false;
    }
}
