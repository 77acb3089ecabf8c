/*
 * Contract for a tab container: it exposes its ViewGroup and takes page position and offset.
 */
package com.netease.cm.ui.slidetablayout;

import android.view.ViewGroup;

public interface TabStrip {

    void setScrollPosition(int position, float positionOffset);

    ViewGroup getTabStripView();
}
