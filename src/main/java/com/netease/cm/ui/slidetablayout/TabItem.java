/*
 * Contract for one tab: it supplies its view and receives pager scroll progress.
 */
package com.netease.cm.ui.slidetablayout;

import android.view.View;

public interface TabItem {

    View getTabView();

    void onScrolled(int position, float positionOffset);
}
