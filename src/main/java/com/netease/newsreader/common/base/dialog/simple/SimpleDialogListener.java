package com.netease.newsreader.common.base.dialog.simple;

/**
 * Returning true from a callback keeps the dialog open; false lets it dismiss.
 */
public interface SimpleDialogListener {

    /**
     * Most listeners implement the positive click as setLongClickListener; this hands it there.
     */
    default boolean onPositiveClick(SimpleDialogDelegate content) {
        return setLongClickListener(content);
    }

    /**
     * The positive click under the name most listeners use. False: not handled.
     */
    default boolean setLongClickListener(SimpleDialogDelegate content) {
        return false;
    }

    boolean onNegativeClick(SimpleDialogDelegate content);

}
