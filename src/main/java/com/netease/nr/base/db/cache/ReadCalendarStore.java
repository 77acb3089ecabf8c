/*
 * Keeps the user's reading history as greenDAO rows, each tagged with a createAt day string.
 * Records are inserted one at a time. They can be deleted by an ID list, by everything outside an
 * ID list, or all at once. queryReadHistory pages through the history one day at a time. It finds
 * the newest row below startId, loads every row from that row's day, and returns the last row's ID
 * as the cursor for the next page. toBeanCalendar is public so other code can reuse the
 * row-to-bean mapping.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.ReadCalendar;
import com.netease.newsreader.common.db.greendao.table.ReadCalendarDao;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class ReadCalendarStore {

    /**
     * 检查阅读历史记录是否存在
     *
     * @param readCalendarId 记录的id
     * @param dateTime       记录的创建日期
     */
    public static boolean hasReadHistory(String readCalendarId, String dateTime) {
        // Both keys are required. The check asks for an exact match on the ID and the day string
        // together.
        if (TextUtils.isEmpty(readCalendarId) || TextUtils.isEmpty(dateTime)) {
            return false;
        }
        WhereCondition idWhere = ReadCalendarDao.Properties.readCalendarId.eq(readCalendarId);
        WhereCondition createTimeWhere = ReadCalendarDao.Properties.createAt.eq(dateTime);
        List<ReadCalendar> tables = CommonManager.getInstance().getGreenDaoManager().query(ReadCalendar.class, idWhere, createTimeWhere);
        return UriFactory.isNotEmpty(tables);
    }

    /**
     * 保存阅读历史记录
     */
    public static void saveReadCalendar(BeanNewsReaderCalendar beanCalendar) {
        // Rows are inserted without a prior existence check. Callers that want to avoid duplicates
        // can check with hasReadHistory first.
        if (beanCalendar == null) {
            return;
        }
        ReadCalendar calendarTable = toCalendarTable(beanCalendar);
        if (calendarTable != null) {
            CommonManager.getInstance().getGreenDaoManager().insert(calendarTable, ReadCalendar.Contract.uri);
        }
    }

    /**
     * 获取阅读历史列表(startId之前最近一条记录所在日期的全部记录)
     *
     * @param startId 起始记录id(如果<0，则从头开始)
     */
    public static Pair2<Long, Map<String, List<ReadHistoryChildBean>>> queryReadHistory(long startId) {
        // endId stays -1 when no row is found, which tells the caller there are no more pages.
        long endId = -1;
        Map<String, List<ReadHistoryChildBean>> list = new LinkedHashMap<>();
        WhereCondition condition = null;
        // A negative startId leaves condition null, so the first query runs over the whole table.
        // This is the first-page case.
        if (startId >= 0) {
            condition = ReadCalendarDao.Properties.Id.lt(startId);
        }
        // This fetches a single row, ordered by Id, with the ascending flag set to true. Only its
        // createAt value is used, to pick the day to load.
        List<ReadCalendar> tables = CommonManager.getInstance().getGreenDaoManager().queryOrdered(ReadCalendar.class, true, ReadCalendarDao.Properties.Id, 1, condition);
        if (UriFactory.isNotEmpty(tables)) {
            String dayTime = tables.get(0).getCreateAt();
            if (!TextUtils.isEmpty(dayTime)) {
                WhereCondition dayConditionL = ReadCalendarDao.Properties.createAt.eq(dayTime);
                // This is the same ordering with -1 as the limit argument, filtered only by day.
                // Every row with that createAt comes back, including any whose Id is not below
                // startId.
                List<ReadCalendar> tablesInDay = CommonManager.getInstance().getGreenDaoManager().queryOrdered(ReadCalendar.class, true, ReadCalendarDao.Properties.Id, -1, dayConditionL);
                if (UriFactory.isNotEmpty(tablesInDay)) {
                    // The last row's Id becomes the cursor. Passing it back as startId makes the
                    // next call consider only rows with smaller Ids.
                    endId = tablesInDay.get(tablesInDay.size() - 1).getId();
                    int size = tablesInDay.size();
                    for (int i = 0; i < size; ++i) {
                        BeanNewsReaderCalendar readCalendar = toBeanCalendar(tablesInDay.get(i));
                        // Every row here shares dayTime, so the map ends up with at most one key.
                        // LinkedHashMap keeps rows in the order the query returned them.
                        List<ReadHistoryChildBean> items = list.get(dayTime);
                        if (items == null) {
                            items = new ArrayList<>();
                            list.put(dayTime, items);
                        }
                        items.add(new ReadHistoryChildBean(readCalendar));
                    }
                }
            }
        }
        return new Pair2<>(endId, list);
    }

    /**
     * 删除阅读历史数据
     *
     * @param idList id列表
     */
    public static void deleteReadCalendars(List<Long> idList) {
        Property idProperty = ReadCalendarDao.Properties.Id;
        // This removes only the rows whose Id is in idList. An empty list is passed to the
        // condition as it is.
        WhereCondition condition = idProperty.in(idList);
        CommonManager.getInstance().getGreenDaoManager().delete(ReadCalendar.class, ReadCalendar.Contract.uri, condition);
    }

    /**
     * 统计阅读历史数据条目
     */
    public static long countReadCalendars() {
        return CommonManager.getInstance().getGreenDaoManager().count(ReadCalendar.class);
    }
    
    public static BeanNewsReaderCalendar toBeanCalendar(ReadCalendar table) {
        if (table == null) {
            return null;
        }
        BeanNewsReaderCalendar calendar = new BeanNewsReaderCalendar();
        // The table ID is copied without a null check, unlike PicShowStore's mapper.
        calendar.setID(table.getId());
        calendar.setOBJID(table.getObjId());
        calendar.setTitle(table.getTitle());
        calendar.setType(table.getType());
        calendar.setCreateAt(table.getCreateAt());
        calendar.setCreateAtMonthMillis(table.getCreateAtMonthMillis());
        return calendar;
    }
    
    private static ReadCalendar toCalendarTable(BeanNewsReaderCalendar calendar) {
        if (calendar == null) {
            return null;
        }
        ReadCalendar table = new ReadCalendar();
        // A bean ID of 0 is stored as null, so a new record reaches insert with no explicit ID.
        table.setId(calendar.getID() == 0 ? null : calendar.getID());
        table.setObjId(calendar.getOBJID());
        table.setTitle(calendar.getTitle());
        table.setType(calendar.getType());
        table.setCreateAt(calendar.getCreateAt());
        table.setCreateAtMonthMillis(calendar.getCreateAtMonthMillis());
        return table;
    }

    /**
     * 删除阅读历史(删除不是在idList中的)
     *
     * @param idList id列表
     */
    public static void deleteReadCalendarsNotIn(List<Long> idList) {
        Property idProperty = ReadCalendarDao.Properties.Id;
        // This keeps only the rows in idList and removes every other reading-history row.
        WhereCondition condition = idProperty.notIn(idList);
        CommonManager.getInstance().getGreenDaoManager().delete(ReadCalendar.class, ReadCalendar.Contract.uri, condition);
    }


    /**
     * 清空阅读历史
     */
    public static void clearReadCalendars() {
        // The call passes no condition, so every row in ReadCalendar is targeted.
        CommonManager.getInstance().getGreenDaoManager().delete(ReadCalendar.class, ReadCalendar.Contract.uri);
    }

}
