package com.netease.nr.biz.subscribe.source.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.news.bean.SubscribeItemBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;

import java.util.List;

/**
 * 订阅号主页头部：订阅号信息与各tab
 */
public class SubsSourceHeaderInfoBean implements IGsonBean, IPatchBean {

    private SubscribeItemBean subscribe_info;
    private List<TabDataWrapper.TabInfo> tab_list;

    public SubscribeItemBean getSubscribe_info() {
        return subscribe_info;
    }

    public List<TabDataWrapper.TabInfo> getTab_list() {
        return tab_list;
    }
}
