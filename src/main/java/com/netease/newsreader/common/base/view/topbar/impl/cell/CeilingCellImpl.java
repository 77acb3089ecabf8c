/*
 * A thin top-bar adapter over CeilingView that lets the bar place it like any other cell.
 * applyCell only records the item key and callback and gives the view a wrap-content width and a
 * fixed 25dp height. The public methods at the end pass straight through to the inherited
 * CeilingView logic. They attach a RecyclerView with or without an offset and clear its categories
 * and group titles.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.ceiling.CeilingView;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class CeilingCellImpl extends CeilingView implements TopBarCell {

    private String tag;
    private TopBarCallback callback;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // The cast throws ClassCastException unless the bar passes an EmptyItem, so this cell must
        // only be registered for that item type.
        bindCellData((TopBarItem.EmptyItem) item, callback);
    }

    public CeilingCellImpl(Context context) {
        super(context);
    }

    public CeilingCellImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CeilingCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the key and callback come from the item; the layout params are rebuilt on each bind,
     * replacing any params set earlier.
     */
    public void bindCellData(TopBarItem.EmptyItem item, TopBarCallback callback) {
        tag = item.getKey();
        this.callback = callback;
        // dpToPx returns a float that is truncated by the int cast, so for example 25dp at density
        // 2.75 gives 68.75, which becomes 68px.
        setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) DisplayUtils.dpToPx(getResources(), 25)
        ));
    }

    /**
     * Left empty, so margins come only from the params set in bindCellData, which start with all
     * margins at zero.
     */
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
        // Theme changes are handled by re-rendering the inherited children rather than by setting
        // colours here.
        refreshChildren();
    }

    @Override
    public View getSelf() {
        return this;
    }

    // ---- the names the top bar calls ----

    public void setRecyclerViewOffset(RecyclerView recyclerView, int offset) {
        // Forwards the offset unchanged to attachRecyclerView.
        attachRecyclerView(recyclerView, offset);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Same as setRecyclerViewOffset with an offset of 0.
        attachRecyclerView(recyclerView, 0);
    }

    public void reset() {
        // Categories are reset before the group titles are cleared; both are inherited CeilingView
        // operations.
        resetCategories();
        clearGroupTitles();
    }
}
