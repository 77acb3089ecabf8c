package com.netease.nr.biz.subscribe.base.fragment.category.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * 分类页右侧列表项的基类，记录所在的分页，加载更多时取最后一项的页码加一。可序列化：列表会存入对象缓存
 */
public class CategoryRightListBean implements IGsonBean, IPatchBean, Serializable {

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
