/*
 * One category column of the live channel: id, display name, type and a default-selection flag. No
 * setter or constructor assigns the fields, so code here only reads them, and an unset flag reads
 * as false.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 直播频道的一个分类栏目：id、名称、类型，及是否默认选中
 */
public class LiveClassifyBean implements IGsonBean, IPatchBean {

    private String id;
    private String name;
    private String type;
    private boolean defaultColumn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isDefaultColumn() {
        return defaultColumn;
    }
}
