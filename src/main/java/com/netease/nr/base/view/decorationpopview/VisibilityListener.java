/*
 * Callback told when the controller shows or hides the pop-up, including the timed hide.
 */
package com.netease.nr.base.view.decorationpopview;

public interface VisibilityListener {

    void onShow();

    void onHide();
}
