/*
 * Read-only pair of question id and name, held by NewsPageBean under questionInfo; both stay null
 * unless written directly.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 回答所属问题
 */
public class QuestionInfo implements IGsonBean, IPatchBean {

    private String questionId;
    private String name;

    public String getQuestionId() {
        return questionId;
    }

    public String getName() {
        return name;
    }
}
