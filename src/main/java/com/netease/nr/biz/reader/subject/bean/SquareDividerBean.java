/*
 * List item that carries only a category name, shown by SquareDividerHolder; the name can be
 * replaced after construction.
 */
package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.common.base.list.IListBean;

public class SquareDividerBean implements IListBean {
    private String mCategoryName;

    public SquareDividerBean(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }
}
