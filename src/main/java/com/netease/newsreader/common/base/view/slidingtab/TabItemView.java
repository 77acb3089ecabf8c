/*
 * Declares what a tab item view exposes beyond TabItem: its title, a fit-size count view and a dot
 * image.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.newsreader.common.base.view.FitSizeTextView;

public interface TabItemView extends TabItem {

    public FitSizeTextView getTabTagCountView();

    public ImageView getTabTagDotView();

    TextView getTabTitleView();

}
