/*
 * A FrameLayout that holds one child view per state config, shows at most one of them, and routes
 * calls to tagged cells anywhere inside them. setData keeps the config, rebuilds the children
 * through TopBarUtils.createStateView, binds each with this bar as callback, and picks whole-bar
 * click handling from bit 1 of the position value. The tag-based setters search the whole tree
 * through TopBarUtils.forEachTagged, so they reach matching cells in every state, hidden ones
 * included. handleEvent with event 1 switches the visible state, and a bar click forwards event 2
 * to the config's fragment.
 */
package com.netease.newsreader.common.base.view.topbar.impl.bar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;
import com.netease.newsreader.common.base.view.topbar.impl.TopBarItem;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CeilingCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CircleTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CommentCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.LineTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.component.TopBarComponent;
import com.netease.newsreader.common.base.view.topbar.impl.state.TopBarStateView;
import com.netease.newsreader.common.base.view.topbar.impl.state.TopBarStates;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

import java.util.List;

/**
 * 一个 TopBar
 */

public class BaseTopBarImpl extends FrameLayout implements TopBarCallback, TopBarContainer {
    /** TopBar 数据。 */
    private FragmentTopBar topBarData;

    /** TopBar 样式标记。 */
    private int style;

    /**
     * Index of the visible child, or -1 when none is visible; only showChild writes it after
     * construction.
     */
    private int currentState;

    /** TopBar 的响应 */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped unless a config is set and its fragment is still added.
            if (topBarData != null && topBarData.getFragment() != null && topBarData.getFragment().isAdded()) {
                // Sends event 2 with no data; dispatchEvent calls sendEvent only for the known
                // base fragment classes and ignores other fragments.
                TopBarUtils.dispatchEvent(topBarData.getFragment(), 2, null);
            }
        }
    };

    /**
     * Each constructor starts with style 0 and state -1, so getCurrentState reports -1 until
     * showChild runs.
     */
    public BaseTopBarImpl(@NonNull Context context) {
        super(context);
        style = 0;
        currentState = -1;
        initView();
    }

    public BaseTopBarImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        style = 0;
        currentState = -1;
        initView();
    }

    public BaseTopBarImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        style = 0;
        currentState = -1;
        initView();
    }

    /**
     * 初始化。
     */
    private void initView() {
        // Every instance gets the same fixed id from ResourceIds.
        setId(ResourceIds.IdRes2.news_top_bar);
    }

    public void setData(FragmentTopBar builder) {
        // builder must not be null. The style is the raw position value, so position 3 gives 3 & 1
        // = 1 (bar not clickable) and position 2 gives 0 (whole bar clickable).
        style = builder.getPosition();
        topBarData = builder;

        // Passing this as callback lets the state views reach handleEvent, for example to switch
        // states.
        buildCells(builder.getItems(), this);

        // 样式不含该标记位时，整个 Bar 响应点击
        if ((style & 1) == 0) {
            // A later setData where bit 1 is set clears a listener set earlier.
            setOnClickListener(clickListener);
        } else {
            setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) must come after it.
            setClickable(false);
        }
    }

    /**
     * 构造子 Bar View。
     *
     * @param data Data 对象。
     */
    private void buildCells(List<TopBarConfig> data, TopBarCallback callback) {
        // Clearing first means a repeated setData replaces the states rather than appending to
        // them.
        removeAllViews();

        if (data != null) {
            for (TopBarConfig cell : data) {
                // The concrete state view class is chosen by the config's subtype.
                TopBarStateView view = TopBarUtils.createStateView(getContext(), cell);
                view.bindConfig(cell, callback);
                // Children are added in list order, so a child's index equals its config's
                // position, which is the index showChild, handleEvent and updateCell use.
                addView(view.getSelf());
            }
        }

        // The first state is shown by default. With an empty or null list, -1 is stored as
        // the current state, and no child becomes visible.
        showChild(0);
    }

    @Override
    public void showChild(int index) {
        // An index outside the child range stores -1 and shows nothing.
        // Every child is hidden first, so at most one child is visible afterwards.
        if (index < 0 || index >= getChildCount()) {
            currentState = -1;
        } else {
            currentState = index;
        }

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public <T> void forEachCell(String tag, CellConsumer<T> consumer) {
        // The search includes this bar and descends through TopBarItem children; every cell
        // carrying the tag must be of type T, because matches are cast without a check.
        TopBarUtils.forEachTagged(this, tag, consumer);
    }

    @Override
    public void updateCell(int index, final String tag, final TopBarBuilder builder) {
        // An index at or past the child count does nothing; a negative index makes getChildAt
        // return null, which fails the instanceof check below, so it does nothing as well.
        if (getChildCount() <= index) {
            return;
        }

        if (getChildAt(index) instanceof TopBarStateView) {
            TopBarStateView component = (TopBarStateView) getChildAt(index);
            // One replacement component is built from the builder before the search starts.
            final TopBarComponent target = TopBarStates.createComponent(getContext(), builder);

            TopBarUtils.forEachTagged(component, tag, new CellConsumer<TopBarComponent>() {
                @Override
                public void accept(@NonNull TopBarComponent obj) {
                    // The new component gets the id for this tag before it takes the old view's
                    // place.
                    TopBarStates.setComponentId(tag, target);
                    ViewUtils.replaceView(obj.getSelf(), target.getSelf());

                    // The builder's key is set to the replaced tag before binding, and the bar is
                    // passed as callback.
                    builder.setKey(tag);
                    target.bindBuilder(builder, BaseTopBarImpl.this);
                    target.applyTheme();
                }
            });
        }
    }

    @Override
    public void setCellVisible(final String tag, final boolean visible) {
        this.forEachCell(tag, new CellConsumer<TopBarItem>() {
            @Override
            public void accept(@NonNull TopBarItem obj) {
                // GONE also removes the cell from layout, not just from drawing.
                obj.setVisibility(visible ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void setTitle(final String str) {
        // Title cells in every state are updated, not only in the visible one.
        this.forEachCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl obj) {
                obj.setText(str);
            }
        });
    }

    @Override
    public void applyTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            // Children that are not state views are skipped.
            if (getChildAt(i) instanceof TopBarStateView) {
                ((TopBarStateView) getChildAt(i)).applyTheme();
            }
        }
    }

    @Override
    public void setLineTabData(final ViewPager pager) {
        // Every line-tab cell in every state is given the same pager.
        this.forEachCell("top_bar_line_tab", new CellConsumer<LineTabCellImpl>() {
            @Override
            public void accept(@NonNull LineTabCellImpl obj) {
                obj.setViewPager(pager);
            }
        });
    }

    @Override
    public void setCircleTabData(final ViewPager pager) {
        // Every circle-tab cell in every state is given the same pager.
        this.forEachCell("top_bar_circle_tab", new CellConsumer<CircleTabCellImpl>() {
            @Override
            public void accept(@NonNull CircleTabCellImpl obj) {
                obj.setViewPager(pager);
            }
        });
    }

    @Override
    public void setCeilingRecyclerOffset(final RecyclerView recyclerView, final int offset) {
        // The same RecyclerView and pixel offset go to each ceiling cell.
        this.forEachCell("top_bar_comment_ceiling", new CellConsumer<CeilingCellImpl>() {
            @Override
            public void accept(@NonNull CeilingCellImpl obj) {
                obj.setRecyclerViewOffset(recyclerView, offset);
            }
        });
    }

    @Override
    public void setCeilingRecycler(final RecyclerView recyclerView) {
        // Each ceiling cell in every state is bound to the same RecyclerView.
        this.forEachCell("top_bar_comment_ceiling", new CellConsumer<CeilingCellImpl>() {
            @Override
            public void accept(@NonNull CeilingCellImpl obj) {
                obj.setRecyclerView(recyclerView);
            }
        });
    }

    @Override
    public void clearCeiling() {
        // Each ceiling cell is reset, including those in hidden states.
        this.forEachCell("top_bar_comment_ceiling", new CellConsumer<CeilingCellImpl>() {
            @Override
            public void accept(@NonNull CeilingCellImpl obj) {
                obj.reset();
            }
        });
    }

    @Override
    public void setCollectState(final boolean collected) {
        this.forEachCell("top_bar_collect", new CellConsumer<ImageBtnCellImpl>() {
            @Override
            public void accept(@NonNull ImageBtnCellImpl obj) {
                // true loads the collected icon, false the plain collect icon.
                int resId = collected ? ResourceIds.ActionBarIconIds.base_actionbar_collected : ResourceIds.ActionBarIconIds.base_actionbar_collect;
                obj.loadImageByResId(resId);
            }
        });
    }

    @Override
    public void setCommentText(final String str) {
        this.forEachCell("top_bar_comment_view", new CellConsumer<CommentCellImpl>() {
            @Override
            public void accept(@NonNull CommentCellImpl obj) {
                obj.setText(str);
            }
        });
    }

    @Override
    public void setOverlayTopBarClickable(boolean clickable) {
        // This overrides the listener chosen by setData's style bit; passing false only removes
        // the listener and does not clear the clickable flag.
        this.setOnClickListener(clickable ? clickListener : null);
    }

    @Override
    public boolean handleEvent(int event, Object data) {
        switch (event) {
            case 1:
                // data must be an Integer; null or another type throws here.
                int index = (int) data;
                // With 2 children, data 5 is ignored, while data -1 passes this check and
                // showChild hides every child.
                if (index < this.getChildCount()) {
                    showChild(index);
                }
                // The event counts as consumed even when the index was ignored.
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getStyle() {
        // Returns the raw position value taken in setData, or 0 before it.
        return style;
    }

    public TopBarCallback getCallback() {
        return this;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        // Because the tag search includes its root, forEachCell("top_bar") on this bar matches the
        // bar itself.
        return "top_bar";
    }
}
