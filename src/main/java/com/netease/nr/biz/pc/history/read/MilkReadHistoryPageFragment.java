/*
 * Shows the reading history as a paged list of date header rows and record child rows, below a
 * header holder built from the server's charity config. Each page comes from
 * ReadHistoryHelper.getHistoryGroups, which takes pageCursor and returns the next cursor together
 * with the groups. Edit state lives in static flags on ReadHistoryHelper and HistoryManager. In
 * select-all mode the read-selected set holds the rows the user unchecked; otherwise it holds the
 * rows they checked. After data or selection changes, a MilkHistoryFragment parent is told whether
 * its top bar can edit, and its bottom bar labels are refreshed.
 */
package com.netease.nr.biz.pc.history.read;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureListener;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.pc.history.HistoryManager;
import com.netease.nr.biz.pc.history.HistoryPageEditor;
import com.netease.nr.biz.pc.history.MilkBaseLocalPagingGroupListFragment;
import com.netease.nr.biz.pc.history.MilkHistoryFragment;
import com.netease.nr.biz.pc.history.search.holder.CharityHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 阅读历史页面
 */
public class MilkReadHistoryPageFragment extends MilkBaseLocalPagingGroupListFragment implements RecyclerExposureListener.ExposureSource, HistoryPageEditor {

    /**
     * Passed to getHistoryList and loadPageItems and replaced by the cursor each returns. -1 is
     * the start value, restored by exitSearch and after a select-all delete. It is volatile
     * because it is written both by loads and by the delete callback.
     */
    private volatile long pageCursor = -1;

    /**
     * Tracks item exposure on the list. It is attached in onViewCreated, enabled only while the
     * page is visible to the user, flushed on pause and detached on destroy.
     */
    private RecyclerExposureListener stateHelper = new RecyclerExposureListener(this);

    @Override
    protected void setEmptyViewVisible(boolean show) {
        super.setEmptyViewVisible(show);

        // When the empty view shows under a visible header, it gets a top margin equal to the
        // header's height so both stay on screen. For example, a 120px header gives the empty view
        // a 120px top margin.
        if (show) {
            View emptyView = getEmptyView().getView();
            BaseViewHolder<CharityHolder> holder = getHeaderHolder();
            if (holder != null) {
                View headView = holder.getItemView();
                if (headView != null && headView.isShown()) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.topMargin = headView.getHeight();
                    emptyView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    protected ListAdapter2<IGroupBean, CharityHolder> provideAdapter() {
        ReadHistoryAdapter adapter = new ReadHistoryAdapter(getImageLoader());
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Select-all is held by the helper rather than by this fragment, so it is reset whenever a
        // page is created.
        ReadHistoryHelper.setSelectAll(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The charity entity becomes the adapter's header data, which is shown by the header
        // holder the adapter creates.
        CharityCfgItem.CharityEntity entity = ServerConfigManager2.getInstance().getCharityEntity();
        CharityHolder h = new CharityHolder(entity);
        getAdapter().setHeaderData(h);

        stateHelper.attach(getRecyclerView());
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);

        // The parent's edit button follows this page only while the page is visible.
        if (isVisibleToUser) {
            notifyParentEditState();
        }

        stateHelper.setEnabled(isVisibleToUser);
    }

    /**
     * Reads the next page and advances pageCursor in the same way as loadPageItems; getData2
     * returns its result.
     */
    public List<IGroupBean> getHistoryList() {
        Pair2 pair2 = ReadHistoryHelper.getHistoryGroups(pageCursor);
        pageCursor = (Long) pair2.first;
        return (List) pair2.second;
    }

    @Override
    protected boolean shouldLoadMore() {
        return super.shouldLoadMore();
    }

    @Override
    protected List<IGroupBean> loadPageItems(int startIndex, int requestIndex) {
        // Both index arguments are ignored, and paging is driven only by pageCursor. Two calls
        // without a reset therefore read two successive pages.
        Pair2 pair2 = ReadHistoryHelper.getHistoryGroups(pageCursor);
        pageCursor = (Long) pair2.first;
        return (List) pair2.second;
    }

    @Override
    protected void handleGroupData(ListAdapter2 adapter, List list, boolean isRefresh, boolean shouldLoadMore) {
        super.handleGroupData(adapter, list, isRefresh, shouldLoadMore);

        // Runs after the base class has applied the groups, so the emptiness check sees the new
        // list.
        notifyParentEditState();
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isRefresh, boolean shouldLoadMore) {
        List<IGroupBean> list = (List<IGroupBean>) data;
        handleGroupData(adapter, list, isRefresh, shouldLoadMore);
    }


    @Override
    public Object getData2() {
        return getHistoryList();
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object itemData) {
        handleItemClick(holder, (IGroupBean) itemData);
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        // Event 50001 triggers the same refresh of the parent's edit state. Every event, including
        // this one, is still passed to the base class.
        if (eventId == 50001) {
            notifyParentEditState();
        }
        return super.handleEvent(eventId, data);
    }

    /**
     * Makes the parent's top bar editable only when the adapter is not empty.
     * ReadHistoryAdapter.isEmpty treats a list that holds only the header data as empty.
     */
    private void notifyParentEditState() {
        Fragment p = getParentFragment();
        if (p instanceof MilkHistoryFragment && getAdapter() != null) {
            ((MilkHistoryFragment) p).setTopBarEditable(!getAdapter().isEmpty());
        }
    }


    @Override
    public void exitSearch() {
        // Restarts paging from the first page, resetting both the base index and the cursor.
        resetPageIndex();
        pageCursor = -1;
    }

    @Override
    public void onPause() {
        // Flushes exposure at pause, before the base pause runs.
        stateHelper.onScrollIdle();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the static selection state for both the read and push lists, so it does not carry
        // over to the next history page.
        ReadHistoryHelper.setSelectAll(false);
        HistoryManager.clearReadSelected();
        HistoryManager.clearPushSelected();
        stateHelper.onDetach();
        super.onDestroy();
    }

    /**
     * In edit mode, toggles the row's checkbox and updates the selection set to match. Otherwise,
     * opens the record of a child row. In both cases a list click event is sent if the row carries
     * an exposure tag.
     */
    public void handleItemClick(BaseViewHolder<IGroupBean> holder, IGroupBean t) {
        super.onItemClick(holder, t);

        if (HistoryManager.isEditMode()) {
            CheckBox cb = (CheckBox) holder.findChildView(R.id.uv);
            // In select-all mode the set lists excluded rows, so checking a row removes it from
            // the set and unchecking adds it. For example, unchecking one row of ten leaves one
            // entry, and loadSelectedCount then reports nine.
            if (ReadHistoryHelper.isSelectAll()) {
                if(cb!=null) {
                    cb.setChecked(!cb.isChecked());
                    if (cb.isChecked()) {
                        HistoryManager.removeReadSelected(t);
                    } else {
                        HistoryManager.addReadSelected(t);
                    }
                }
            } else {
                // Outside select-all, the set lists the chosen rows directly.
                if(cb!=null) {
                    cb.setChecked(!cb.isChecked());
                    if (cb.isChecked()) {
                        HistoryManager.addReadSelected(t);
                    } else {
                        HistoryManager.removeReadSelected(t);
                    }
                }
            }

            // The parent's bottom bar labels are recomputed from the updated selection.
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof MilkHistoryFragment) {
                ((MilkHistoryFragment) parent).updateBottomBarLabels();
            }
        } else {
            // Header rows have no record to open.
            if (t != null && t instanceof ReadHistoryChildBean) {
                BeanNewsReaderCalendar bean = ((ReadHistoryChildBean) t).getBeanReaderCalendar();
                ReadHistoryManager.openRecord(getContext(), bean);
            }
        }
        // 发送埋点
        View itemView = holder.getItemView();
        if (itemView != null) {
            // The tag was set in ReadHistoryAdapter.onBindItemHolder, and only for child rows that
            // have a child index.
            ListItemEventCell exposureTag = ExposureTags.getExposureTag(R.id.u5, itemView);
            if (exposureTag != null) {
                GalaxyEventSender.sendPageListItemClick(exposureTag.getFrom(), getPageId(), getTitle(),
                        ExposureTags.getExposureTag(R.id.u5, itemView));
            }
        }
    }


    @Override
    public void deleteItems(Set<IGroupBean> set) {
        // Removes the given rows from the list and from storage, then clears the selection and
        // clicks the parent's cancel cell to leave edit mode. With no adapter or an empty set it
        // returns at once and changes nothing.
        if (getAdapter() == null) {
            return;
        }

        if (!DataUtils.isNotEmpty(set)) {
            return;
        }

        List<IGroupBean> dataList = getAdapter().getData();
        // In select-all mode the passed set is not used. The list is emptied at once, the
        // read-selected set (the unchecked rows) is handed to the helper, and on success the list
        // reloads from the first page.
        if (ReadHistoryHelper.isSelectAll()) {
            if (DataUtils.isNotEmpty(dataList)) {
                Set<IGroupBean> set1 = HistoryManager.getReadSelected();
                dataList.clear();
                getAdapter().updateData(dataList, true);
                ReadHistoryHelper.deleteSelectedWithCallback(set1, new com.netease.cm.core.call.ResultCallback2() {
                    @Override
                    public void onSuccess(Object o) {
                        // Restarts from the first page so the reload shows whatever remains.
                        pageCursor = -1;
                        MilkReadHistoryPageFragment.this.loadData((ListDataLoader.LoadCallback) null);
                    }
                });
            }
        } else {

            if (DataUtils.isNotEmpty(dataList)) {
                // Each removed child lowers its header's visible count by one, and the header row
                // is removed once the count reaches zero. For example, a header with 3 visible
                // children loses its row after all 3 are deleted. This step reads the header
                // through getChildInfo.
                for (IGroupBean group : set) {
                    if (group != null && group instanceof IChildBean) {
                        IChildBean childBean = (IChildBean) group;
                        IHeaderBean headerBean = childBean.getChildInfo().getHeader();
                        IHeaderBean.HeaderInfo headerInfo = headerBean.getHeaderInfo();
                        headerInfo.setVisibleCount(headerBean.getHeaderInfo().getVisibleCount() - 1);

                        dataList.remove(childBean);
                        if (headerInfo.getVisibleCount()<=0) {
                            dataList.remove(headerBean);
                        }
                    }
                }
            }

            // The adapter shows the trimmed list before the helper deletes from storage. The base
            // class is then told loading finished with the new list.
            getAdapter().updateData(dataList, true);
            ReadHistoryHelper.deleteSelected(set);
            onLoadFinished(false, dataList);
        }

        notifyParentEditState();
        HistoryManager.clearReadSelected();
        clickParentCancelButton();
    }

    /**
     * Leaves edit mode the same way a user would, by clicking the parent top bar's cancel cell, so
     * the parent runs its own cancel handling.
     */
    private void clickParentCancelButton() {
        Fragment p = getParentFragment();
        if(p instanceof MilkHistoryFragment){
            ((MilkHistoryFragment)p).getTopBar().applyCell("top_bar_edit_bar_cancel", new CellConsumer<TextBtnCellImpl>() {
                @Override
                public void accept(@NonNull TextBtnCellImpl textBtnCell) {
                    textBtnCell.performClick();
                }
            });
        }
    }

    /**
     * Toggles the helper's edit-mode flag. Turning it on marks select-all and starts with no
     * excluded rows. Turning it off clears all selection state.
     */
    @Override
    public void selectAll() {

        if (getAdapter() == null) {
            return;
        }

        // Toggles first and then reads the new state, so each call flips between selecting all and
        // selecting none.
        ReadHistoryHelper.toggleEditMode();
        boolean isEditMode = ReadHistoryHelper.isEditMode();
        if (isEditMode) {
            ReadHistoryHelper.setSelectAll(true);
            List<IGroupBean> list = getAdapter().getItems();
            // Both selection sets are cleared and the rows redrawn only when the list has items.
            // An empty set now means no row is excluded.
            if (DataUtils.isNotEmpty(list)) {
                List<IGroupBean> list1 = new ArrayList<>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    IGroupBean bean = list.get(i);
                    if(bean instanceof IChildBean){
                        list1.add(bean);
                    }
                }
                HistoryManager.clearPushSelected();
                HistoryManager.clearReadSelected();
                getAdapter().notifyDataSetChanged();

            }
        } else {
            ReadHistoryHelper.setSelectAll(false);
            HistoryManager.clearReadSelected();
            HistoryManager.clearPushSelected();
            getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void setEditMode(boolean isEditMode) {
        // Only leaving edit mode does anything here: it clears both sets and select-all and
        // redraws the checkboxes. Entering edit mode changes nothing.
        if (!isEditMode) {
            HistoryManager.clearReadSelected();
            HistoryManager.clearPushSelected();
            ReadHistoryHelper.setSelectAll(false);
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadSelectedCount(final com.netease.nr.phone.main.pc.ResultCallback2<Long> callback) {
        // Reports the number of selected rows through the callback. Outside edit mode the result
        // is 0 at once. Otherwise the total is loaded on the core executor and compared with the
        // selection set.
        if (callback == null) {
            return;
        }

        if (!HistoryManager.isEditMode()) {
            callback.onResult(true, 0L);
            return;
        }

        // The value from getLatestReadTime is used below as the total number of records.
        Callable<Long> loadTotal = new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                return loadLatestReadTime();
            }


            public Long loadLatestReadTime() throws Exception {
                return ReadHistoryHelper.getLatestReadTime();
            }
        };

        CoreContext.executor().call(loadTotal).enqueue(new com.netease.cm.core.call.ResultCallback2() {
            @Override
            public void onSuccess(Object o) {
                handleLatestReadTime((Long) o);
            }

            public void handleLatestReadTime(Long latestTime) {

                long count;
                // In select-all mode the count is the total minus the excluded rows; for example,
                // a total of 20 with 3 unchecked gives 17. If every row has been unchecked, giving
                // a count of 0, select-all is dropped and both sets are cleared.
                if (ReadHistoryHelper.isSelectAll()) {
                    count = latestTime - HistoryManager.getReadSelected().size();
                    if (count >= 0) {
                        if (callback != null && count == 0L) {
                            ReadHistoryHelper.setSelectAll(false);
                            HistoryManager.clearReadSelected();
                            HistoryManager.clearPushSelected();
                        }
                    }
                } else {
                    // If the user has checked every row by hand (for example 20 of 20), the state
                    // switches to select-all with an empty exclusion set, and the count stays 20.
                    count = HistoryManager.getReadSelected().size();
                    if (count == latestTime) {
                        ReadHistoryHelper.setSelectAll(true);
                        HistoryManager.clearReadSelected();
                        HistoryManager.clearPushSelected();
                    }
                }
                // The helper's edit flag, which selectAll toggles, ends true only when every row
                // is selected. The next selectAll call therefore clears the selection.
                ReadHistoryHelper.setEditMode(count == latestTime);
                callback.onResult(true, count);
            }
        });
    }


    @Override
    protected StateViewStub createEmptyView(ViewStub empty) {
        // Empty state shown with the page's image and text resources.
        return new StateViewStub(empty, R.drawable.apd, R.string.aez, -1, null);
    }


    @Override
    public String getPageId() {
        return "阅读历史";
    }

    @Override
    public String getEventSource() {
        return getTitle();
    }

    public String getTitle() {
        return "历史";
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }


    @Override
    protected int getPageSize() {
        return 0;
    }
}
