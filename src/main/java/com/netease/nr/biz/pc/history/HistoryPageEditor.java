/*
 * Operations the history container calls on its current page: an asynchronous selected-item count,
 * delete, edit toggle, select-all and leaving search.
 */
package com.netease.nr.biz.pc.history;

import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.nr.phone.main.pc.ResultCallback2;

import java.util.Set;

public interface HistoryPageEditor {
    void loadSelectedCount(ResultCallback2<Long> listener);

    void deleteItems(Set<IGroupBean> selected);

    void setEditMode(boolean editing);

    void selectAll();

    void exitSearch();
}
