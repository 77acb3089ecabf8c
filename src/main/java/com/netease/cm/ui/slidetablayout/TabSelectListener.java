/*
 * Callback that receives a tab view and its position on selection.
 */
package com.netease.cm.ui.slidetablayout;

import android.view.View;

public interface TabSelectListener {
    void onTabSelected(View clickedTab, int position);
}
