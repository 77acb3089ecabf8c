package com.netease.insightar.refactor.activity.base;

import android.support.v4.app.Fragment;

/**
 * Turns hide/show, pause/resume and ViewPager visibility hints into onVisible/onInvisible calls.
 */
public abstract class AbsInsightCameraFragment extends Fragment {
    /**
     * 当隐藏和显示被切换的时候被调用
     *
     * @param hidden hidden True if the fragment is now hidden(now is invisible), false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //从可见变为不可见
            onInvisible();
        } else {
            //从不可见变为可见
            onVisible();
        }
    }

    /**
     * 如果当前Fragment可见，切换到后台时变为不可见
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is both user-visible and not hidden is notified, so hidden or
        // off-screen pages are skipped.
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
    }

    /**
     * 如果当前Fragment可见，回到前台时变为可见
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    protected abstract void onInvisible();

    protected abstract void onVisible();

    /**
     * 当setUserVisibleHint()被调用时，fragment的UI有可能还没准备好，因此只在resumed状态下分发可见性变化。
     *
     * @param isVisibleToUser Set to true if this fragment's UI is currently visible to the user (default),
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Must be computed before super stores the new value. Repeating the current value fires
        // nothing.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the hint is only stored, and onResume dispatches it.
        if (!isResumed()) {
            return;
        }

        if (!changed) {
            return;
        }

        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
