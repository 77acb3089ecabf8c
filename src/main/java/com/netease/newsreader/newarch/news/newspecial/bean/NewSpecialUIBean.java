/*
 * Holds a special topic after it has been split up for display: the web view entries, the index
 * strings, the flat list of content rows and the raw response they came from. Apart from moreList,
 * every field starts null and is filled through a setter, so readers must check for null. moreList
 * is created up front and is only exposed through its getter, so load-more results go into that
 * same SparseArray under int keys.
 */
package com.netease.newsreader.newarch.news.newspecial.bean;

import android.util.SparseArray;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 专题分装列表的数据
 */
public class NewSpecialUIBean implements IGsonBean, IPatchBean {

    static final long serialVersionUID = -2752812499615288522L;

    private List<WebViewUIBean> webViewUIBean;
    private List<String> index;
    /**
     * Raw-typed list, so its elements carry no generic parameters and callers must cast their net
     * and local data.
     */
    private List<NewSpecialContentBean> content;
    /**
     * Original response object; nothing in this class keeps it in step with the derived lists.
     */
    private NewSpecialBean rawData;

    /**
     * 加载更多的数据对象
     */
    private SparseArray<List<NewSpecialContentBean>> moreList = new SparseArray<>();

    public List<WebViewUIBean> getWebViewUIBean() {
        return webViewUIBean;
    }

    public void setWebViewUIBean(List<WebViewUIBean> webViewUIBean) {
        this.webViewUIBean = webViewUIBean;
    }

    public NewSpecialBean getRawData() {
        return rawData;
    }

    public void setRawData(NewSpecialBean rawData) {
        this.rawData = rawData;
    }

    public List<String> getIndex() {
        return index;
    }

    public void setIndex(List<String> index) {
        this.index = index;
    }

    public List<NewSpecialContentBean> getContent() {
        return content;
    }

    public void setContent(List<NewSpecialContentBean> content) {
        this.content = content;
    }

    public SparseArray<List<NewSpecialContentBean>> getMoreList() {
        return moreList;
    }

    /**
     * Wraps one raw web view entry together with a flag; both are set once in the constructor and
     * have no setters.
     */
    public static class WebViewUIBean implements IPatchBean {

        static final long serialVersionUID = 2534726937239129895L;

        NewSpecialBean.WebViewBean rawData;
        // 是否为大入口
        boolean isBigEntrance;

        public WebViewUIBean(NewSpecialBean.WebViewBean rawData, boolean isBigEntrance) {
            this.rawData = rawData;
            this.isBigEntrance = isBigEntrance;
        }

        public NewSpecialBean.WebViewBean getRawData() {
            return rawData;
        }

        public boolean isBigEntrance() {
            return isBigEntrance;
        }
    }
}
