/*
 * Video-tab top bar inflated from a layout holding a circle-tab cell and a search icon. bind feeds
 * the tab cell a new FlagItem with a fixed key and flag false, and wires the search icon to the
 * config's click listener through the callback. Only the tab cell is themed in applyTheme.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CircleTabCellImpl;
import com.netease.resource.ResourceIds;

public class VideoTabTopBarStateImpl extends LinearLayout implements TopBarStateView<TopBarConfig.SingleClickTopBar> {

    private String tag;
    private TopBarCallback callback;

    private CircleTabCellImpl tabs;
    private ImageView searchView;

    public VideoTabTopBarStateImpl(Context context) {
        this(context, null);
    }

    public VideoTabTopBarStateImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTabTopBarStateImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.LayoutRes2.news_video_tab_top_bar_state, this);

        // The casts assume the inflated layout puts a CircleTabCellImpl at the tabs id and an
        // ImageView at the search id. Otherwise init throws ClassCastException.
        tabs = (CircleTabCellImpl) findViewById(ResourceIds.IdRes2.tabs);
        searchView = (ImageView) findViewById(ResourceIds.IdRes2.iv_ic_video_search);
    }

    @Override
    public void bind(TopBarConfig.SingleClickTopBar data, TopBarCallback callback) {
        // The item is built here, not taken from the config. The config supplies only the click
        // listener and the tag.
        TopBarItem.FlagItem item = new TopBarItem.FlagItem();
        item.setKey("top_bar_circle_tab");
        item.setFlag(false);
        tabs.bindCellData(item, callback);

        searchView.setOnClickListener(TopBarViews.bindCallback(data.getClickListener(), callback));
        this.tag = data.getTag();
        this.callback = callback;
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
        // applyTheme2 is used here instead of applyTheme, and the search icon receives no theme
        // call from this method.
        tabs.applyTheme2();
    }

    @Override
    public View getSelf() {
        return this;
    }
}
