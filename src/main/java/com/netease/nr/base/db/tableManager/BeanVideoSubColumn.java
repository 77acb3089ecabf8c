/*
 * Holds a tab's ename, cname and categorys; equals and hashCode look at ename alone, so hash sets
 * and maps treat tabs with equal ename as one even when cname or categorys differ.
 */
package com.netease.nr.base.db.tableManager;

import android.text.TextUtils;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A tab of the video tab (VideoSubColumn table, server list). Tabs are the same tab when their
 * ename is the same.
 */
public class BeanVideoSubColumn implements IGsonBean, IPatchBean {

    private String ename;
    private String cname;
    private String categorys;

    public String getEname() {
        return ename;
    }

    /**
     * Changing ename changes equals and hashCode, so don't change it while the tab is in a HashSet
     * or is a HashMap key.
     */
    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCategorys() {
        return categorys;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BeanVideoSubColumn)) {
            return false;
        }
        // Two null enames count as equal.
        return TextUtils.equals(ename, ((BeanVideoSubColumn) o).ename);
    }

    @Override
    public int hashCode() {
        return ename == null ? 0 : ename.hashCode();
    }
}
