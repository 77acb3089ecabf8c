/*
 * Contract for top bar cells: applyCell binds an item of type T with a callback, and adjustMargin
 * adjusts the cell's spacing.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.common.base.view.topbar.impl.TopBarComponent;

public interface TopBarCell<T extends TopBarItem> extends TopBarComponent {

    void applyCell(T item, TopBarCallback callback);

    void adjustMargin();

}
