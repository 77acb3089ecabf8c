/*
 * Runs a motif page's tab strip in one of two modes chosen by the motif scope: a sliding tab
 * layout for group tabs, or a row of at most two sub-tab labels split by a divider. Taps on the
 * two labels go to the controller's selectTab. setTabIndex and setGroupIndex, from the TabControl
 * contract, update the selection and send a page-tab event for the chosen tab. initViews must run
 * before refreshData or setTabIndex, since both use the views it finds.
 */
package com.netease.nr.biz.reader.theme.view;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;

public class MotifTabView extends MotifDetailSubPresenter implements View.OnClickListener, ReadExpertMotifContract.TabControl {

    private View indicatorRow;
    private MyTextView groupTab;
    private MyTextView firstTab;
    private MyTextView secondTab;
    private View divider;
    private ActionBarSlidingTabLayout slidingTab;

    public MotifTabView(ReadExpertMotifContract.Presenter controller, ReadExpertMotifContract.MotifDetailView fragment) {
        super(controller, fragment);
    }

    @Override
    void initViews(View parent) {
        indicatorRow = ViewUtils.findView(parent, R.id.a53);
        firstTab = ViewUtils.findView(parent, R.id.aj9);
        secondTab = ViewUtils.findView(parent, R.id.aj_);
        groupTab = ViewUtils.findView(parent, R.id.aiv);
        divider = ViewUtils.findView(parent, R.id.aiu);
        secondTab.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        slidingTab = ViewUtils.findView(parent, R.id.h5);
        slidingTab.setDistributeEvenly(false);
        slidingTab.setLeftSpace(11);
        slidingTab.setRightSpace(27);
        // Marks the first sub-tab as selected from the start; its tab event is sent only if the
        // indicator row is already visible.
        setTabIndex(0);
    }

    @Override
    void refreshData() {
        if (getController().getMotifScope().hasGroup()) {
            showGroupTabs();
        } else {
            showSubTabs();
        }
    }

    private void showGroupTabs() {
        ViewUtils.gone(indicatorRow);
        ViewUtils.show(slidingTab);
    }

    private void showSubTabs() {
        ViewUtils.gone(slidingTab);
        ViewUtils.show(indicatorRow);
        // With no sub-tabs the first label keeps its text and neither branch below runs, so the
        // second label and divider keep their visibility; one sub-tab hides them, two or more show
        // them with the second name, and any past two are not shown.
        if (getController().getMotifScope().getSubTabs().size() > 0) {
            firstTab.setText(getController().getMotifScope().getSubTabs().get(0).getTabName());
        }

        if (getController().getMotifScope().getSubTabs().size() == 1) {
            ViewUtils.gone(divider);
            ViewUtils.gone(secondTab);
        } else if (getController().getMotifScope().getSubTabs().size() > 1) {
            ViewUtils.show(divider);
            ViewUtils.show(secondTab);
            secondTab.setText(getController().getMotifScope().getSubTabs().get(1).getTabName());
        }
    }

    @Override
    void onThemeChanged(@NonNull ThemeApplier applier, View parent) {
        CommonManager.getInstance().getDeviceManager().setTextColor(firstTab, R.color.tl);
        CommonManager.getInstance().getDeviceManager().setTextColor(secondTab, R.color.tl);
        CommonManager.getInstance().getDeviceManager().setViewBackground(divider, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setViewBackground(parent.findViewById(R.id.h6), R.color.tc);
        CommonManager.getInstance().getDeviceManager().setTextColor(groupTab, R.color.t1);
        slidingTab.applyTheme(true);
    }

    @Override
    public void onClick(View view) {
        // Only the two sub-tab labels have this listener; they map to indexes 0 and 1, and other
        // ids do nothing.
        switch (view.getId()) {
            case R.id.aj9:
                getController().selectTab(0);
                break;
            case R.id.aj_:
                getController().selectTab(1);
                break;
        }

    }

    @Override
    public void setTabIndex(int position) {
        final boolean firstSelected = position == 0;
        // Selection and bold typeface are set in a runnable posted to the first label's queue. Any
        // position other than 0 selects the second label, so 1 and out-of-range values look the
        // same.
        firstTab.post(new Runnable() {
            @Override
            public void run() {
                if (firstTab == null || secondTab == null) {
                    return;
                }
                firstTab.setSelected(firstSelected);
                secondTab.setSelected(!firstSelected);
                if (firstSelected) {
                    firstTab.setTypeface(null, Typeface.BOLD);
                    secondTab.setTypeface(null, Typeface.NORMAL);
                } else {
                    firstTab.setTypeface(null, Typeface.NORMAL);
                    secondTab.setTypeface(null, Typeface.BOLD);
                }
            }
        });
        // The event is sent only in sub-tab mode and for a position inside the sub-tab list, using
        // that tab's type and name.
        if (indicatorRow.getVisibility() == View.VISIBLE) {
            if (position >= 0 && position < getController().getMotifScope().getSubTabs().size()) {
                GalaxyEventSender.sendPageTabX(getController().getMotifScope().getSubTabs().get(position).getTabType(), "motif", getController().getMotifScope().getSubTabs().get(position).getTabName());

            }
        }
    }

    @Override
    public void setGroupIndex(int position) {
        // Out-of-range positions send nothing; otherwise the group's packet id and name are sent
        // with the motif page label.
        if (position >= 0 && position < getController().getMotifScope().getGroupTabs().size()) {
            GalaxyEventSender.sendPageTabX(getController().getMotifScope().getGroupTabs().get(position).getPacketId(), "motif", getController().getMotifScope().getGroupTabs().get(position).getPacketName());
        }

    }

    @Override
    public ActionBarSlidingTabLayout getTabLayout() {
        return slidingTab;
    }
}
