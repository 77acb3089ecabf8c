/*
 * Click handler that passes its preset view and position, not the clicked view, to the layout's
 * tabSelectListener when one is set.
 */
package com.netease.cm.ui.slidetablayout;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
        int targetPosition;
        View targetView;
        AbsSlidingTabLayout layout;

        @Override
        public void onClick(View v) {
            if (layout.tabSelectListener != null) {
                layout.tabSelectListener.onTabSelected(targetView, targetPosition);
            }
        }
    }
