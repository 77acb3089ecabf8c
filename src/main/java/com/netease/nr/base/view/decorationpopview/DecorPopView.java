/*
 * Contract for a pop-up the controller drives: a follow type, a shown flag, and show and hide
 * actions.
 */
package com.netease.nr.base.view.decorationpopview;

import com.netease.nr.base.view.decorationpopview.DecorPopViewController.FollowType;

public interface DecorPopView {

    FollowType getFollowType();

    public boolean isShown();

    public void show();

    public void hide();
}
