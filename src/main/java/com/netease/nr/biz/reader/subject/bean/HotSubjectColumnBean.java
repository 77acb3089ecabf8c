package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;
import java.util.Objects;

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

    /** Columns are the same when their category ids are (the pager finds a column by its id). */
    @Override
    public boolean equals(Object o) {
        return o instanceof HotSubjectColumnBean && Objects.equals(categoryId, ((HotSubjectColumnBean) o).categoryId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(categoryId);
    }
}
