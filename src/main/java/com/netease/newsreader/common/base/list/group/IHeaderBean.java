/*
 * Group header item that exposes a mutable HeaderInfo holding a title, a count, a limit and a
 * visible count, each written through plain setters.
 */
package com.netease.newsreader.common.base.list.group;

/**
 * 分组头部的Bean
 */
public interface IHeaderBean extends IGroupBean {
    HeaderInfo getHeaderInfo();

    void setHeaderInfo(HeaderInfo header);

    class HeaderInfo {
        String title;
        int count;
        int limit;
        int visibleCount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * count and limit have setters but no getters here, so outside this package they can be
         * written but not read back.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getVisibleCount() {
            return visibleCount;
        }

        public void setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
        }
    }
}
