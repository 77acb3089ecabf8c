/*
 * Header data for the recommended-follow list: a list of subject items and two flags, on top of
 * what ArrayDataBean holds. NewarchRecommendListFragment's createHeaderData fills enabled from the
 * helper's load-failed state and loading from its truncated state.
 */
package com.netease.nr.biz.reader.recommend;

import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.List;

public class RecommendSubjectBean<T> extends ArrayDataBean<T> {

    private boolean enabled;

    private List<SubjectItemBean> subjects;

    private boolean loading;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<SubjectItemBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectItemBean> subjects) {
        this.subjects = subjects;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
