package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

/**
 * A column (category) of the hot motif square and the motifs it lists.
 */
public class HotSubjectColumnBean implements IGsonBean, IPatchBean {

    private String categoryId;
    private String name;
    private List<NewsItemBean.MotifInfo> motifInfoList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public List<NewsItemBean.MotifInfo> getMotifInfoList() {
        return motifInfoList;
    }
}
