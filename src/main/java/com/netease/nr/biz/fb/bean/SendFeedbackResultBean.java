/*
 * Result of submitting feedback: a numeric status code and the id of the newly created feedback
 * item.
 */
package com.netease.nr.biz.fb.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 提交反馈的结果：code为1时成功，item为新反馈的id
 */
public class SendFeedbackResultBean implements IGsonBean, IPatchBean {

    private int code;
    private int item;

    public int getCode() {
        return code;
    }

    public int getItem() {
        return item;
    }
}
