/*
 * Searches the read-history table for rows whose title contains a keyword, one page at a time,
 * newest id first. It converts each matching row through ReadCalendarStore into the
 * ReadHistoryChildBean the result list shows.
 */
package com.netease.nr.biz.pc.history.search.query;

import android.text.TextUtils;

import com.netease.newsreader.common.db.greendao.DaoManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.ReadCalendar;
import com.netease.newsreader.common.db.greendao.table.ReadCalendarDao;
import com.netease.nr.base.db.cache.ReadCalendarStore;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ReadHistoryQuery {

    public static List<ReadHistoryChildBean> searchHistory(int pageOffset, int pageSize, String searchKey) {
        // A null or empty key returns null, but a search with no matches returns an empty list, so
        // callers get two different results for "nothing".
        if(TextUtils.isEmpty(searchKey)){
            return null;
        }
        // The key is put into the LIKE pattern as typed, so a % or _ in it acts as a wildcard.
        WhereCondition where = ReadCalendarDao.Properties.title.like("%"+searchKey+"%");
        // pageOffset is a page index, not a row count: page 2 with a page size of 20 skips 40
        // rows. Descending Id puts the latest record first.
        List<ReadCalendar> beans = DaoManager.getInstance().getDaoSession().getReadCalendarDao().queryBuilder()
                .offset(pageOffset * pageSize)
                .limit(pageSize).where(where)
                .orderDesc(ReadCalendarDao.Properties.Id)
                .list();

        if (!UriFactory.isNotEmpty(beans)) {
            return new ArrayList<>();
        }

        List<ReadHistoryChildBean> list = new ArrayList<>();
        for (int i = 0, length = beans.size(); i < length; i++) {
            BeanNewsReaderCalendar navBeanCalendar = ReadCalendarStore.toBeanCalendar(beans.get(i));
            list.add(new ReadHistoryChildBean(navBeanCalendar));
        }
        return list;
    }

}
