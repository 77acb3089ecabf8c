/*
 * Lets a grouped list item carry a ChildInfo, which holds a position and the header bean of the
 * group the item belongs to.
 */
package com.netease.newsreader.common.base.list.group;

/**
 * 具有Group的子类的bean
 */
public interface IChildBean extends IGroupBean {

    ChildInfo getChildInfo();

    void setChildInfo(ChildInfo child);

    class ChildInfo {
        /**
         * Settable and readable through the accessors below; the field itself is also visible to
         * classes in this package.
         */
        int position;

        /**
         * IHeader接口的组头对象
         */
        IHeaderBean header;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public IHeaderBean getHeader() {
            return header;
        }

        public void setHeader(IHeaderBean header) {
            this.header = header;
        }
    }
}
