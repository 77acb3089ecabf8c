/*
 * Turns AppBarLayout offset changes into expanded, collapsed or in-between states for a subclass.
 * It remembers the last state, so expanded and collapsed are reported only when first entered.
 */
package com.netease.vopen.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements
        AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, i);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, i);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            onStateChanged(appBarLayout, State.IDLE, i);
            mCurrentState = State.IDLE;
        }
    }

    /**
     * @param state   State
     * @param percent the vertical offset of the AppBarLayout
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int percent);

}
