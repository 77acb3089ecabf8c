/*
 * Gson data holder for one link's recommendation info: a doc id and the recommend count, which
 * RecommendLoader also overwrites when the view reports a change.
 */
package com.netease.newsreader.common.base.fragment.web.recommend;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class URLRecommendInfoBean implements IGsonBean, IPatchBean {
    /**
     * Fixed id for Java serialization.
     */
    static final long serialVersionUID = -4318378488560800211L;

    private String docid;

    private int recmdCount;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public int getRecmdCount() {
        return recmdCount;
    }

    public void setRecmdCount(int recmdCount) {
        this.recmdCount = recmdCount;
    }

}
