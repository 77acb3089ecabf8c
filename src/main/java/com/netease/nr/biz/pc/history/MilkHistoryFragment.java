/*
 * Hosts one or two history pages in a swipeable pager, with a top bar edit switch and a bottom bar
 * for select-all and delete. Edit mode lives in HistoryManager's static mode. Toggling it flips
 * that mode, locks swiping, shows the bottom bar, posts the new mode on the cache bus, and then
 * tells the current page. A "key_pc_goto_search" cache event puts the read page into mode 4, and
 * the adapter then serves a search fragment at that position. Clearing the search or pressing back
 * puts the page back into mode 2. Back first leaves search, then edit mode, and only then falls
 * through to the default handling.
 */
package com.netease.nr.biz.pc.history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.topbar.action.EditModeListener;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.topbar.TopBarFactory;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.history.push.MilkPushHistoryPageFragment;
import com.netease.nr.biz.pc.history.read.MilkReadHistoryPageFragment;
import com.netease.nr.biz.pc.history.read.ReadHistoryHelper;
import com.netease.nr.biz.pc.history.search.view.MilkHistorySearchFragment;
import com.netease.nr.phone.main.pc.ResultCallback2;

import java.util.HashMap;
import java.util.Map;

public class MilkHistoryFragment extends BaseFragment implements View.OnClickListener, EditModeListener {
    /**
     * Extra args can carry "ARGS_FROM", which picks the pages shown and the stat type reported.
     */
    public static void start(Context context, Bundle args) {
        context.startActivity(FragmentLauncher.createIntent(context, MilkHistoryFragment.class.getName(), "MilkHistoryFragment", args));
    }

    /**
     * The view fields are assigned in onViewReady and are null before that, which the null checks
     * on bottomBar and deleteView allow for.
     */
    private ViewPagerForSlider pager;
    private HistoryPagerAdapter pagerAdapter;


    private View bottomBar;
    private TextView selectAllView;
    private TextView deleteView;
    private View lineTop;
    private View lineBottom;

    /**
     * True from enterSearch until resetSearchState, and handleBackPressed uses it to decide what
     * back does first.
     */
    private boolean searchShown;
    /**
     * Created once, only for the read page, and reused each time search is entered again.
     */
    private MilkHistorySearchFragment searchFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static mode outlives earlier screens, so each new instance starts back in browsing.
        HistoryManager.setMode(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no args, or no "ARGS_FROM" key, from stays empty and the default two-page layout is
        // used.
        String from = "";
        if (getArguments() != null) {
            from = getArguments().getString("ARGS_FROM", "");
        }

        String[] ids = getPageIds(from);
        pagerAdapter = new HistoryPagerAdapter(ids, getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Hides the keyboard when the selected page is in list mode 2 and forces it up when
            // the page is in search mode 4, but only if the input field is currently active.
            @Override
            public void onPageSelected(int position) {
                if (getContext() == null || getView() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                View editText = getView().findViewById(R.id.b4h);

                if (2 == pagerAdapter.getPageMode(position)) {
                    if (imm.isActive(editText)) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                } else if (4 == pagerAdapter.getPageMode(position)) {
                    if (imm.isActive(editText)) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getTopBar().setLineTabData(pager);
    }

    @Override
    protected void onViewReady(View view) {
        pager = ViewUtils.findView(view, R.id.bsm);
        bottomBar = ViewUtils.findView(view, R.id.ig);
        selectAllView = ViewUtils.findView(view, R.id.b6a);
        deleteView = ViewUtils.findView(view, R.id.se);
        lineTop = ViewUtils.findView(view, R.id.l7);
        lineBottom = ViewUtils.findView(view, R.id.ie);

        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Search requests arrive later through onEvent under this key.
        NRSupport.getInstance().getCache().register("key_pc_goto_search", this);


    }

    /**
     * For example, "ARGS_FROM_FOLD_PUSH" gives only the push page at index 0. Any other value,
     * including empty, gives the read page at index 0 and the push page at index 1. from is never
     * null here, because onViewCreated defaults it to "".
     */
    protected String[] getPageIds(String from) {
        String[] ids;
        switch (from) {
            case "ARGS_FROM_FOLD_PUSH":
                ids = new String[]{"push_history_page"};
                break;
            default:
                ids = new String[]{"read_history_page", "push_history_page"};
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.se:
                deleteSelected();
                break;
            case R.id.b6a:
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    /**
     * Gives null when the fragment at the current position does not implement HistoryPageEditor.
     */
    private HistoryPageEditor getCurrentPage() {
        Fragment fragment = pagerAdapter.getItem(pager.getCurrentItem());

        if (fragment instanceof HistoryPageEditor) {
            return (HistoryPageEditor) fragment;
        }
        return null;
    }

    /**
     * Hands the read selection set to the current page, then refreshes the count label.
     */
    private void deleteSelected() {
        HistoryPageEditor page = getCurrentPage();
        if (page != null) {
            page.deleteItems(HistoryManager.getReadSelected());
        }
        updateBottomBarLabels();
    }

    private void toggleSelectAll() {
        HistoryPageEditor page = getCurrentPage();
        if (page != null) {
            page.selectAll();
        }
        updateBottomBarLabels();
    }

    /**
     * Mode 1 becomes 2 and every other value becomes 1. The mode is written first so that the
     * swipe lock, bottom bar visibility, posted value and page call all see the new value.
     */
    private void toggleEditMode() {
        HistoryManager.setMode(HistoryManager.getMode() == 1 ? 2 : 1);
        pager.setEnableMoveTouch(HistoryManager.getMode() == 1);
        updateBottomBarVisibility();

        // Listeners on this key receive the new mode as an int.
        NRSupport.getInstance().getCache().post("key_pc_history_page_status_change", HistoryManager.getMode());

        HistoryPageEditor page = getCurrentPage();
        if (page != null) {
            boolean isEdit = HistoryManager.isEditMode();
            page.setEditMode(isEdit);
            // The top bar edit state is only synced when there is a current page.
            updateEditBar(isEdit);
        }
        updateBottomBarLabels();
    }

    private void updateEditBar(boolean isEdit) {
        if (isEdit) {
            enterEditState();
        } else {
            exitEditState();
        }
    }

    /**
     * The top bar shows its edit state (second state) while pages are being edited.
     */
    private void enterEditState() {
        getTopBar().setEditState(1);
    }

    private void exitEditState() {
        getTopBar().setEditState(0);
    }

    /**
     * The bottom bar is visible only while the shared mode is 2.
     */
    private void updateBottomBarVisibility() {
        if (bottomBar != null) {
            bottomBar.setVisibility(HistoryManager.isEditMode() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The current page supplies the count through a callback, and the labels are set inside that
     * callback rather than right away.
     */
    public void updateBottomBarLabels() {
        if (deleteView != null) {
            getCurrentPage().loadSelectedCount(new ResultCallback2<Long>() {
                @Override
                public void onResult(boolean success, Long count) {

                    String deleteCount;
                    // A count of 0 gives the plain label, color t7 and a disabled button. A count
                    // of 3 formats 3 into the label, uses color sq and enables the button.
                    if (count == 0L) {
                        deleteCount = BaseApplication.getInstance().getString(R.string.aew);
                    } else {
                        deleteCount = BaseApplication.getInstance().getString(R.string.aev, count);
                    }

                    int color = count == 0L ? R.color.t7 : R.color.sq;
                    Common.get().theme().setTextColor(deleteView, color);
                    deleteView.setEnabled(count == 0L ? false : true);
                    deleteView.setText(deleteCount);

                    if (selectAllView != null) {
                        String selectAllCount = BaseApplication.getInstance().getString(R.string.aes);
                        String cancelText = BaseApplication.getInstance().getString(R.string.aer);
                        // The choice between the cancel and select-all text reads
                        // ReadHistoryHelper's edit flag, not HistoryManager's mode.
                        if (ReadHistoryHelper.isEditMode()) {
                            selectAllView.setText(cancelText);
                        } else {
                            selectAllView.setText(selectAllCount);
                        }
                    }
                }
            });
        }
    }

    /**
     * Search calls this with false, which turns off the top bar edit item.
     */
    public void setTopBarEditable(boolean enable) {
        getTopBar().setItemEnabled("top_bar_edit_bar_edit", enable);
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_pc_history_page_status_change", this);
        NRSupport.getInstance().getCache().unregister("key_pc_goto_search", this);
        super.onDestroy();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View zoneRoot) {
        super.onApplyTheme(applier, zoneRoot);
        // Without a zone root the bottom bar views keep their current colors.
        if (zoneRoot == null) {
            return;
        }
        Common.get().theme().setTextColor(selectAllView, R.color.t1);
        Common.get().theme().setTextColor(deleteView, R.color.ux);
        Common.get().theme().setViewBackground(lineTop, R.color.ta);
        Common.get().theme().setViewBackground(lineBottom, R.color.ta);
    }

    @Override
    public void onEvent(String tag, int event, int eventType, Object msg) {
        super.onEvent(tag, event, eventType, msg);
        // msg is unboxed as an int index. A null or non-Integer payload throws, and the exception
        // is caught and printed here.
        if ("key_pc_goto_search".equals(tag)) {
            try {
                enterSearch((int) msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class HistoryPagerAdapter extends SimpleFragmentPagerAdapter {
        private String[] pageIds;
        // 2: history list, 4: search page
        private Map<String, Integer> pageModes;
        /**
         * One cached fragment per position, created on first request and then reused.
         */
        private Fragment[] fragments;

        public HistoryPagerAdapter(String[] pageIds, FragmentManager fm) {
            super(fm);
            this.pageIds = pageIds;
            pageModes = new HashMap<>();
            // With null ids, fragments stays null and getCount reports 0.
            if (pageIds != null) {
                fragments = new Fragment[this.pageIds.length];
            }
        }

        public void setPageMode(String pageId, int mode) {
            pageModes.put(pageId, mode);
        }

        /**
         * An index past the end, or a page with no recorded mode, counts as list mode 2.
         */
        public int getPageMode(int index) {
            if (index >= pageIds.length) {
                return 2;
            } else {
                Integer mode = pageModes.get(pageIds[index]);
                return mode != null ? mode : 2;
            }
        }

        /**
         * On first request a page is created and its mode recorded as 2, so a mode set before
         * creation is overwritten. In mode 4 the page is told to exit search, and the search
         * fragment is returned in its place.
         */
        @Override
        public Fragment getFragment2(int position) {
            if (pageIds == null || position >= pageIds.length) {
                return null;
            }

            String id = pageIds[position];
            Fragment page = fragments[position];

            if (page == null) {
                page = HistoryManager.createPage(id);
                fragments[position] = page;

                pageModes.put(id, 2);
            }

            // The put on creation ensures a mode exists for this id before it is unboxed.
            int mode = pageModes.get(id);

            if (4 == mode) {
                if (page instanceof HistoryPageEditor) {
                    ((HistoryPageEditor) page).exitSearch();
                }
                return getSearchFragment(id);
            }

            return page;
        }

        /**
         * The last cached fragment whose class matches the object decides. Mode 2 keeps the
         * superclass's answer, and anything else gives POSITION_NONE, so the pager drops the item
         * and asks getFragment2 again. For example, entering search sets the read page to 4, and
         * notifyDataSetChanged then replaces the read fragment with the search fragment. After a
         * reset, the search fragment matches no cached class, gets POSITION_NONE, and the read
         * page comes back.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            boolean changed = false;
            for (int i = 0; i < pageIds.length; i++) {
                if (i >= fragments.length) {
                    break;
                }
                if (fragments[i].getClass().isInstance(object)) {
                    changed = (2 == pageModes.get(pageIds[i]));
                }
            }
            if (changed) {
                return super.getItemPosition(object);
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public int getCount() {
            return pageIds == null ? 0 : pageIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (pageIds == null || position >= pageIds.length) {
                return "";
            }
            return HistoryManager.getPageTitle(pageIds[position]);
        }

        /**
         * Sends a tab-show stat with the page title for read or push pages only, so the search
         * fragment is not reported.
         */
        @Override
        public void onPrimaryItemChanged(ViewGroup container, int position, Object oldPrimaryItem, Object currPrimaryItem) {
            if (pageIds == null || position >= pageIds.length) {
                return;
            }
            if (currPrimaryItem instanceof MilkReadHistoryPageFragment) {
                GalaxyEventSender.sendTabPageShow("历史", getPageTitle(position).toString());
            } else if (currPrimaryItem instanceof MilkPushHistoryPageFragment) {
                GalaxyEventSender.sendTabPageShow("历史", getPageTitle(position).toString());
            }
        }
    }

    /**
     * Sets status 50001, clears the search flag, and puts the read page back into mode 2.
     * notifyDataSetChanged makes getItemPosition swap the search fragment back out.
     */
    private void resetSearchState() {
        setStatus(50001);
        searchShown = false;
        pagerAdapter.setPageMode("read_history_page", 2);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Only index 0, the read page, switches to search mode. Other indexes still set the status,
     * mark search as shown and disable the edit item.
     */
    private void enterSearch(int selectIndex) {
        setStatus(50002);
        setTopBarEditable(false);
        searchShown = true;
        if (selectIndex == 0) {
            pagerAdapter.setPageMode("read_history_page", 4);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For the read page this builds the fragment once with index 0, and clearing the search calls
     * resetSearchState. Any other id returns whatever is already stored, which may be null.
     */
    private MilkHistorySearchFragment getSearchFragment(String pageId) {
        Logger.info(getLogger(), "pageId:" + pageId);
        if ("read_history_page".equals(pageId) && searchFragment == null) {
            searchFragment = MilkHistorySearchFragment.newInstance(0);
            searchFragment.setListener(new MilkHistorySearchFragment.SearchListener() {
                @Override
                public void onSearchClear() {
                    resetSearchState();
                }
            });
        }
        return searchFragment;
    }

    @Override
    public void onEditModeChanged(boolean editSwitchOn) {
        toggleEditMode();
    }

    @Override
    protected boolean handleBackPressed() {
        if (searchShown) {
            resetSearchState();
            return true;
        } else if (HistoryManager.isEditMode()) {
            // The top bar is set back to state 0 before the toggle, so this runs even when there
            // is no current page to trigger updateEditBar.
            getTopBar().setEditState(0);
            toggleEditMode();
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactory.createEditTopBar(this, this);
    }

    @Override
    public void onDestroyView() {
        // The duration is reported while the view still exists, before super tears it down.
        reportStat(getStatTimer());
        super.onDestroyView();
    }

    private void reportStat(DurationTimer timer) {
        String type;
        // Launching from "ARGS_FROM_FOLD_PUSH" reports type "push", and every other launch reports
        // "历史".
        if (getArguments() != null && TextUtils.equals(getArguments().getString("ARGS_FROM"), "ARGS_FROM_FOLD_PUSH")) {
            type = "push";
        } else {
            type = "历史";
        }
        GalaxyEventSender.sendReadHistoryOrPushDuration(type, timer);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.xr;
    }
}
