package com.netease.nr.biz.subscribe.base.fragment.category.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 分类页左侧的一项：显示名与分类id（右侧列表按此id取数据）
 */
public class CategoryLeftListBean implements IGsonBean, IPatchBean {

    private String name;
    private String id;

    public CategoryLeftListBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
