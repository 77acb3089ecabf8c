/*
 * Listener whose callbacks all return false, so every click dismisses; only subclasses of it
 * receive hint-button clicks.
 */
package com.netease.newsreader.common.base.dialog.simple;

public class SimpleDialogListenerAdapter implements SimpleDialogListener{

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate content) {
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate content) {
        return false;
    }

    /**
     * Called only by SimpleDialogDelegate for the hint button.
     */
    public boolean onHintClick(SimpleDialogDelegate content){
        return false;
    }
}
