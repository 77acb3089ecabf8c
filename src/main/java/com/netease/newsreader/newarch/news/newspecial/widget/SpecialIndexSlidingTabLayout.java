/*
 * A horizontally scrolling tab strip of index names built on AbsSlidingTabLayout. setTabs stores
 * the names and the tracking source and asks the base class for that many tabs; each tab is a
 * SpecialIndexTabView that bindTabView fills with its name. A tap reaches onTabSelected, which
 * marks the tab, scrolls to it, notifies the TabClickListener and sends a tracking event with the
 * tab name. applyTheme2 recomputes the side shadow colour and passes the theme on to the tabs.
 */
package com.netease.newsreader.newarch.news.newspecial.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.cm.ui.slidetablayout.TabStrip;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabStrip;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.bean.TabPageShowEvent;
import com.netease.newsreader.common.f.Themeable;

import java.util.List;

public class SpecialIndexSlidingTabLayout extends AbsSlidingTabLayout implements Themeable{
    private TabClickListener tabClickListener;
    private List<String> tabNames;
    private int currentIndex;

    private String source;

    public SpecialIndexSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SpecialIndexSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialIndexSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTabs();
    }

    private void initTabs() {
        // The tabs keep their own widths, which fits the WRAP_CONTENT width that createTabView
        // gives each tab.
        setDistributeEvenly(false);
        applySideShadowColor();
    }

    private void applySideShadowColor(){
        // The side shadow uses the default colour of a theme colour list, so it is read again in
        // applyTheme2 when the theme changes.
        int bgColor = CommonManager.getInstance().getDeviceManager().getColorStateList(getContext(), R.color.t0).getDefaultColor();
        setSideShadowColor(bgColor);
    }

    @Override
    @NonNull
    protected TabStrip createTabStrip() {
        return new NRSlidingTabStrip(getContext());
    }

    @Override
    @NonNull
    protected TabItem createTabView(Context context, int index) {
        SpecialIndexTabView titleView = new SpecialIndexTabView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return titleView;
    }

    /**
     * Indexes tabNames directly, so it depends on setTabs having stored the names for every tab it
     * created.
     */
    @Override
    protected void bindTabView(int position) {
        SpecialIndexTabView tabView = (SpecialIndexTabView) getTabView(position);
        tabView.getTabTitleView().setText(tabNames.get(position));
    }

    public void setTabClickCallback(TabClickListener clickCallback){
        tabClickListener = clickCallback;
    }

    /**
     * A null or empty list leaves the earlier names and tabs in place, but the source is still
     * replaced.
     */
    public void setTabs(List<String> tabNames, String source) {
        if (CollectionUtils.isNotEmpty(tabNames)) {
            this.tabNames = tabNames;
            addTabs(tabNames.size(), 0);
        }
        this.source = source;
    }

    /**
     * Only the tab at index is marked selected and every other tab is cleared; for example, index
     * 2 of 4 selects tab 2 and clears tabs 0, 1 and 3. It then scrolls to that tab and records it
     * as current.
     */
    public void setSelected(int index) {
        if (getTabViewCount() < index) {
            return;
        }
        for (int i = 0; i < getTabViewCount(); i++) {
            View tab = getTabView(i);
            tab.setSelected(index == i);
        }
        scrollToTab(index, 0, true);
        currentIndex = index;
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public String getCurrentIndexName() {
        // Returns an empty string when there are no names or the current index is past the end of
        // the list.
        return tabNames != null && currentIndex < tabNames.size() ? tabNames.get(currentIndex) : "";
    }

    @Override
    protected void onTabSelected(View tab, int position) {
        // The selection is updated first, so the listener and getCurrentIndexName below already
        // see the tapped tab.
        setSelected(position);

        if(tabClickListener != null){
            tabClickListener.onTabClick(position);
        }

        // 打点
        TabPageShowEvent event = new TabPageShowEvent("special", getCurrentIndexName(), ColumnState.getColumnName(), source);
        event.send();
    }

    @Override
    public void applyTheme2() {
        applySideShadowColor();
        // Only tabs that implement Themeable are restyled; SpecialIndexTabView does.
        for(int i = 0; i < getTabViewCount(); i++){
            View v = getTabView(i);
            if(v instanceof Themeable){
                ((Themeable)v).applyTheme2();
            }
        }
    }

    public interface TabClickListener{
        void onTabClick(int index);
    }
}
