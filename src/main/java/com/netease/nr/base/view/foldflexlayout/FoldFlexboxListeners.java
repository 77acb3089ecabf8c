package com.netease.nr.base.view.foldflexlayout;

/**
 * Listeners of FoldFlexboxLayout.
 */
public class FoldFlexboxListeners {

    public interface OnFoldListener {
        /**
         * Called from layout when the folded layout hides lines past its fold line count.
         */
        void onFoldCollapsed();
    }
}
