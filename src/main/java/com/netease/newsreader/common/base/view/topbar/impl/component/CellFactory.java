/*
 * Builds the top-bar cell view that matches the runtime type of a TopBarItem, returning null for
 * types it does not handle. Callers such as LinearComponentImpl pass each item of a builder here,
 * then apply the item to the returned cell and add it to their layout. The checks run in a fixed
 * order and the first match wins, so moving one check ahead of another can change which cell an
 * item gets.
 */
package com.netease.newsreader.common.base.view.topbar.impl.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CeilingCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CircleTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CommentCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.FollowCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.GradientBackCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.HorizontalNameAuthCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.LineTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ReaderProfileCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.SelectableOrderCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellWithDotImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TopBarCell;

/**
 * A factory used to create all kinds of {@link TopBarCell}
 */
class CellFactory {

    /**
     * Using different item type to create the specified {@link TopBarCell}
     * @return the created {@link TopBarCell}, or null if the item type is not supported
     */
    public static TopBarCell createCell(@NonNull Context context, TopBarItem item) {
        // Icon items are matched before anything else. A null item fails every instanceof check
        // and ends up at the final return null.
        if (item instanceof TopBarItem.IconItem) {
            return new ImageBtnCellImpl(context);
        }

        // The three narrower text checks below are only reached for items that are also TextItem
        // instances. Any other TextItem falls through to the plain TextBtnCellImpl at the end of
        // this block.
        if (item instanceof TopBarItem.TextItem) {
            if (item instanceof TopBarItem.AltTextItem) {
                return new CommentCellImpl(context);
            }
            if (item instanceof TopBarItem.LinkTextItem) {
                return new SelectableOrderCellImpl(context);
            }
            if (item instanceof TopBarItem.DefaultTextItem) {
                return new TextBtnCellWithDotImpl(context);
            }
            return new TextBtnCellImpl(context);
        }

        // The remaining checks run only when the item is neither an IconItem nor a TextItem.
        if (item instanceof TopBarItem.ToggleTextItem) {
            return new TitleCellImpl(context);
        }
        if (item instanceof TopBarItem.VisibleItem) {
            return new LineTabCellImpl(context);
        }
        if (item instanceof TopBarItem.EmptyItem) {
            return new CeilingCellImpl(context);
        }
        if (item instanceof TopBarItem.FlagItem) {
            return new CircleTabCellImpl(context);
        }
        if (item instanceof TopBarItem.SpaceItem) {
            return new FollowCellImpl(context);
        }
        if (item instanceof TopBarItem.ClickItem) {
            return new ReaderProfileCellImpl(context);
        }
        if (item instanceof TopBarItem.LinkClickItem) {
            return new HorizontalNameAuthCellImpl(context);
        }

        if (item instanceof TopBarItem.ViewClickItem) {
            return new GradientBackCellImpl(context);
        }
        // Callers must handle null; LinearComponentImpl skips the item and adds no view for it.
        return null;
    }

}
