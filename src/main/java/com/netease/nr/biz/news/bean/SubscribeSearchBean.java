/*
 * A plain data holder for a subscription search result: the list of AddSubsListBean entries is
 * read and written only through its accessors and stays null until set.
 */
package com.netease.nr.biz.news.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;

import java.util.List;

public class SubscribeSearchBean implements IGsonBean, IPatchBean {

    private List<AddSubsListBean> result;

    public List<AddSubsListBean> getResult() {
        return result;
    }

    public void setResult(List<AddSubsListBean> result) {
        this.result = result;
    }
}
