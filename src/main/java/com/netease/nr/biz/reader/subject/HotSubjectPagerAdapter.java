/*
 * Feeds a pager with one HotSubjectListFragment per HotSubjectColumnBean and uses each column's
 * name as the page title. setColumns replaces the whole column list and tells the pager to
 * rebuild. indexOfColumn maps a category id back to a page index. The fragment for a page gets its
 * column's category id and name as arguments, so that position must be valid in columnList at the
 * time of the call.
 */
package com.netease.nr.biz.reader.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.nr.biz.reader.subject.bean.HotSubjectColumnBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class HotSubjectPagerAdapter extends SimpleFragmentPagerAdapter {
    private HotSubjectFragment hostFragment;

    private List<HotSubjectColumnBean> columnList = new ArrayList<>();

    HotSubjectPagerAdapter(HotSubjectFragment hostFragment, FragmentManager fm) {
        super(fm);
        this.hostFragment = hostFragment;
    }

    @Override
    public Fragment getFragment2(int position) {
        Bundle args = new Bundle();
        args.putString("columnId", columnList.get(position).getCategoryId());
        args.putString("columnName", columnList.get(position).getName());

        return (HotSubjectListFragment) Fragment.instantiate(hostFragment.getContext(), HotSubjectListFragment.class.getName(), args);
    }

    public void setColumns(List<HotSubjectColumnBean> columns) {
        // Clearing first means a null or empty list leaves the pager with zero pages rather than
        // the old ones.
        columnList.clear();
        if (columns != null && !columns.isEmpty()) {
            // columnList keeps its own copy of the elements, so later changes to the caller's list
            // do not reach the pager until setColumns is called again.
            columnList.addAll(new LinkedList<>(columns));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columnList != null ? columnList.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return columnList.get(position).getName();
    }

    /**
     * Returns -1 when there are no pages and 0 for an empty id. Otherwise it returns the matching
     * index, and an unknown id also falls back to page 0. Matching relies on
     * HotSubjectColumnBean.equals with a probe that has only its category id set.
     */
    public int indexOfColumn(String columnId) {
        if (getCount() <= 0) {
            return -1;
        }
        if (TextUtils.isEmpty(columnId)) {
            return 0;
        }

        HotSubjectColumnBean column = new HotSubjectColumnBean();
        column.setCategoryId(columnId);
        return Math.max(columnList.indexOf(column), 0);
    }
}
