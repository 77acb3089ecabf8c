/*
 * Holds the read-history list's edit and select-all flags as static state and moves history data
 * between ReadCalendarStore and the list. getHistoryGroups turns stored history into one flat list
 * of header and child beans. The two delete methods collect the calendar IDs of selected child
 * beans on a background task, then either remove those entries or keep only them.
 * ReadHistoryChildHolder reads the selectAll flag to invert how selection is drawn, so rows bound
 * after a change reflect it.
 */
package com.netease.nr.biz.pc.history.read;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.ListGroupFlattener;
import com.netease.newsreader.common.base.list.group.HeaderChildGroup;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.base.db.cache.ReadCalendarStore;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地历史助手类
 */
public class ReadHistoryHelper {

    /**
     * These flags are static, so they are shared by every caller in the process.
     */
    private static boolean editMode = false;
    private static boolean selectAll = false;

    public static void setEditMode(boolean enterEdit) {
        editMode = enterEdit;
    }

    public static boolean isEditMode() {
        return editMode;
    }

    public static void toggleEditMode() {
        editMode = !editMode;
    }

    public static boolean isSelectAll() {
        return selectAll;
    }

    public static void setSelectAll(boolean selectAll) {
        ReadHistoryHelper.selectAll = selectAll;
    }

    public static Pair2<Long, List<IGroupBean>> getHistoryGroups(long startTime) {
        List list = new ArrayList<>();

        // The store's result carries a first value, passed through untouched into the result, and
        // a second value that is a map from group key to that group's list of entries.
        Pair2<Long, ?> pair2 = ReadCalendarStore.queryReadHistory(startTime);
        Map dataMap = (Map) pair2.second;
        if (CollectionUtils.isNotEmpty((Object) dataMap)) {
            Set dataSet = dataMap.entrySet();
            for (Map.Entry dataEntry : (Set<Map.Entry>) dataSet) {
                String key = (String) dataEntry.getKey();
                List value = (List) dataEntry.getValue();

                // Each header records its key, its own entry count and the total number of groups.
                // For example, three keys give every header a total of 3.
                ReadHistoryHeadBean headBean = new ReadHistoryHeadBean(key, value.size(), dataSet.size());
                list.add(new HeaderChildGroup(headBean, value, null));
            }
        }

        // Groups are added in the map's iteration order and then flattened into one list.
        List<IGroupBean> flattenList = ListGroupFlattener.flatten(list);

        Pair2<Long, List<IGroupBean>> pair = new Pair2<>(pair2.first, flattenList);
        return pair;
    }

    /**
     * 删除被选中的数据
     *
     * @param selectedSet
     */
    public static void deleteSelected(Set<IGroupBean> selectedSet) {
        if (!CollectionUtils.isNotEmpty((Object) selectedSet)) {
            return;
        }

        // The set is copied before the task is queued, so later changes to the caller's set do not
        // affect what gets deleted.
        final List<IGroupBean> selected = new ArrayList<>(selectedSet.size());
        selected.addAll(selectedSet);

        Core.task().call(new Runnable() {

            @Override
            public void run() {
                if (CollectionUtils.hasElements(selected)) {
                    List<Long> idList = new ArrayList<>();
                    for (IGroupBean selectedBean : selected) {
                        // Only child beans with a calendar contribute IDs; headers and other beans
                        // are skipped.
                        if (selectedBean == null || !(selectedBean instanceof ReadHistoryChildBean)) {
                            continue;
                        }
                        ReadHistoryChildBean childBean = (ReadHistoryChildBean) selectedBean;
                        BeanNewsReaderCalendar beanReaderCalendar = childBean.getBeanReaderCalendar();
                        if (beanReaderCalendar != null) {
                            idList.add(beanReaderCalendar.getID());
                        }
                    }

                    ReadCalendarStore.deleteReadCalendars(idList);
                }
            }
        }).execute();
    }

    /**
     * @param selectedSet 保留的数据
     * @param callback    执行后的回调
     */
    public static void deleteSelectedWithCallback(Set<IGroupBean> selectedSet, ResultCallback2 callback) {
        // Unlike deleteSelected, a null or empty set still runs the task, which then clears every
        // read calendar.
        final List<IGroupBean> selected = new ArrayList<>();
        if (selectedSet != null) {
            selected.addAll(selectedSet);
        }

        Core.task().call(new Runnable() {

            @Override
            public void run() {
                if (CollectionUtils.hasElements(selected)) {
                    List<Long> idList = new ArrayList<>();
                    for (IGroupBean selectedBean : selected) {
                        if (selectedBean == null || !(selectedBean instanceof ReadHistoryChildBean)) {
                            continue;
                        }
                        ReadHistoryChildBean childBean = (ReadHistoryChildBean) selectedBean;
                        BeanNewsReaderCalendar beanReaderCalendar = childBean.getBeanReaderCalendar();
                        if (beanReaderCalendar != null) {
                            idList.add(beanReaderCalendar.getID());
                        }
                    }

                    // The collected IDs are kept and every other calendar is removed; the callback
                    // is handed to enqueue.
                    ReadCalendarStore.deleteReadCalendarsNotIn(idList);
                } else {
                    ReadCalendarStore.clearReadCalendars();
                }
            }
        }).enqueue(callback);
    }

    public static long getLatestReadTime() {
        return ReadCalendarStore.countReadCalendars();
    }
}
