/*
 * Response wrapper that adds a SubjectListBean payload to the code and message fields inherited
 * from BaseCodeMsgBean.
 */
package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

public class HotSubjectListData extends BaseCodeMsgBean {
    private SubjectListBean data;

    public SubjectListBean getData() {
        return data;
    }

    public void setData(SubjectListBean data) {
        this.data = data;
    }
}
