/*
 * Carries one header payload of a caller-chosen type T together with a list of tab descriptors.
 * Both are plain get/set properties that stay null until set. The nested TabInfo describes one
 * tab. Its equality and hash depend only on tab_type, so a TabInfo can be found in a list or set
 * by its type alone, whatever its name or content. Both classes implement the IGsonBean and
 * IPatchBean marker interfaces.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class TabDataWrapper<T> implements IGsonBean, IPatchBean {

    private T headerData;
    private List<TabInfo> tabInfoList;

    public T getHeaderData() {
        return headerData;
    }

    public void setHeaderData(T headerData) {
        this.headerData = headerData;
    }

    public List<TabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public void setTabInfoList(List<TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    /**
     * Describes one tab. tab_type acts as its identity, and the other four strings are descriptive
     * data that take no part in comparison.
     */
    public static class TabInfo implements IGsonBean, IPatchBean {
        private String tab_type;
        private String tab_name;
        private String tab_content;
        private String newsType;
        private String sportType;

        /**
         * Only type and name are set here. tab_content, newsType and sportType stay null until
         * their setters are called.
         */
        public TabInfo(String type, String name){
            tab_type = type;
            tab_name = name;
        }

        public String getTab_type() {
            return tab_type;
        }

        public void setTab_type(String tab_type) {
            this.tab_type = tab_type;
        }

        public String getTab_name() {
            return tab_name;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }

        public String getTab_content() {
            return tab_content;
        }

        public void setTab_content(String tab_content) {
            this.tab_content = tab_content;
        }

        public String getNewsType() {
            return newsType;
        }

        public void setNewsType(String newsType) {
            this.newsType = newsType;
        }

        public String getSportType() {
            return sportType;
        }

        public void setSportType(String sportType) {
            this.sportType = sportType;
        }

        @Override
        public boolean equals(Object o) {

            // Two TabInfo objects are equal when their tab_type strings match, even if the names
            // differ. For example, ("video", "A") equals ("video", "B").
            if (TabInfo.class.isInstance(o)) {
                TabInfo target = (TabInfo) o;
                return target.tab_type.equals(tab_type);
            }
            // This branch is reached only when o is not a TabInfo, null included. Object's
            // identity check then returns false.
            return super.equals(o);
        }

        /**
         * Uses the type hash, matching equals, when the type is non-null; otherwise uses the
         * identity hash.
         */
        @Override
        public int hashCode() {
            if (tab_type != null) {
                return tab_type.hashCode();
            }
            return super.hashCode();
        }
    }
}
