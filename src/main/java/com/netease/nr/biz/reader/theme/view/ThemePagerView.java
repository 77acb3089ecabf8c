/*
 * Connects the motif detail screen's ViewPager to its controller and tab layout. initViews must
 * run first: it finds the pager, forwards page selections to the controller, turns the sticky
 * layout's pull gesture off while a page is being dragged, and installs a MotifPagerAdapter that
 * the tab layout then mirrors. refreshData later re-reads the controller's scope to rebuild pages
 * and tabs and to show or clear per-tab update dots. selectPage lets the controller move the pager
 * itself.
 */
package com.netease.nr.biz.reader.theme.view;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.reader.theme.MotifPagerAdapter;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;

public class ThemePagerView extends MotifDetailSubPresenter implements ReadExpertMotifContract.TabPageListener {

    private ViewPagerForSlider pager;

    private MotifPagerAdapter pagerAdapter;

    public ThemePagerView(ReadExpertMotifContract.Presenter controller, ReadExpertMotifContract.MotifDetailView fragment) {
        super(controller, fragment);
    }

    @Override
    void initViews(View root) {
        pager = ViewUtils.findView(root, R.id.a55);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When the scope has group tabs, the position is passed on as a group index;
                // otherwise it is passed on as a plain tab index.
                if (DataUtils.isNotEmpty(getController().getMotifScope().getGroupTabs())) {
                    getController().selectGroup(position);
                } else {
                    getController().selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (getFragment().getStickyLayout().getPullDelegate() != null) {
                    // State 1 is ViewPager's dragging state. Settling and idle re-enable pull, so
                    // a horizontal swipe cannot also start the vertical pull gesture.
                    if (1 == state) {//开始滑动，禁止下拉
                        getFragment().getStickyLayout().getPullDelegate().setEnabled(false);
                    } else {//停止滑动，允许下拉
                        getFragment().getStickyLayout().getPullDelegate().setEnabled(true);
                    }
                }
            }
        });
        // The cast assumes the fragment is a ReadExpertMotifDetailFragment. The adapter needs that
        // fragment's child fragment manager so the page fragments are nested under it.
        ReadExpertMotifDetailFragment fragment = (ReadExpertMotifDetailFragment) getFragment();
        pagerAdapter = new MotifPagerAdapter(getFragment().getContext(), fragment.getChildFragmentManager(), getController());
        pager.setAdapter(pagerAdapter);
        // This runs after setAdapter so the tab layout can read the pages from the pager.
        getFragment().getTabControl().getTabLayout().setViewPager(pager);
    }

    /**
     * 选中某页
     */
    @Override
    public void selectPage(int index) {
        // Negative indices are ignored rather than passed to the pager.
        if (index < 0) {
            return;
        }
        pager.setCurrentItem(index);
    }

    @Override
    void refreshData() {
        // The adapter is refreshed before the tabs so that refreshTabs sees the new page count.
        pagerAdapter.notifyDataSetChanged();
        getFragment().getTabControl().getTabLayout().refreshTabs();
        // Swiping between pages is enabled only when the scope has groups.
        pager.setEnableMoveTouch(getController().getMotifScope().hasGroup());

        getFragment().getTabControl().getTabLayout().setTabViewTagDotBgRes(CommonManager.getInstance().getThemeSettings().isNightTheme() ? R.drawable.night_ajl : R.drawable.ajl);
        // Walks the group tabs by index. Freshness 0 clears the tag and anything else shows a dot,
        // so freshness values [0, 3] clear tab 0 and mark tab 1. The dot background set just above
        // follows the night theme.
        for (int index = 0; index < getController().getMotifScope().getGroupTabs().size(); index++) {
            if (getController().getMotifScope().getFreshness(index) == 0) {//无更新
                getFragment().getTabControl().getTabLayout().clearTag(index);
            } else {//有更新
                getFragment().getTabControl().getTabLayout().showTagDot(index);
            }
        }
    }

    @Override
    void onThemeChanged(@NonNull ThemeApplier theme, View container) {

    }

}
