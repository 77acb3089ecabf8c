/*
 * Callbacks for the positive and negative buttons; returning true keeps the dialog open.
 */
package com.netease.newsreader.common.base.dialog.simple;

public interface SimpleDialogListener {

    boolean onPositiveClick(SimpleDialogDelegate content);

    boolean onNegativeClick(SimpleDialogDelegate content);

}
