/*
 * Adapts NRSlidingTabLayout into a top-bar cell whose tab text size depends on the bound item's
 * flag. It has only the context and context-plus-attributes constructors, and both call the empty
 * initTabs hook. Binding turns off even distribution, stores the key and callback, and sets the
 * inherited tabTextSize. Theme updates are passed to the inherited applyTheme2.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;

public class CircleTabCellImpl extends NRSlidingTabLayout implements TopBarCell {

    private String tag;
    private TopBarCallback callback;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // Only a FlagItem is accepted; any other TopBarItem subtype fails at this cast.
        bindCellData((TopBarItem.FlagItem) item, callback);
    }

    public CircleTabCellImpl(Context context) {
        super(context);
        initTabs();
    }

    public CircleTabCellImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    private void initTabs() {

    }

    public void bindCellData(TopBarItem.FlagItem item, TopBarCallback callback) {
        // With even distribution off, tabs keep their own widths instead of sharing the bar width
        // equally.
        setDistributeEvenly(false);
        tag = item.getKey();
        this.callback = callback;
        // A flagged item gets 17sp tabs and an unflagged one 15sp. The value is converted to
        // pixels once here, so it does not follow later font-scale changes until the next bind.
        tabTextSize = DensityUtils.spToPx(item.isFlag() ? 17 : 15);
    }

    @Override
    public void adjustMargin() {

    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        // Routes the top-bar theme hook to the layout's own applyTheme2.
        applyTheme2();
    }

    @Override
    public View getSelf() {
        return this;
    }
}
