/*
 * Gson maps the question detail JSON onto this bean. The keys name, introduction, joinCountInfo,
 * recommendCount and wendaLogo fill the question name, description, join count text, answer count
 * and logo URL. mQuestionId has no SerializedName, so Gson matches it by its field name.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 问答详情页面的对象
 */
public class WendaQuestionBean implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -9175637822520444847L;
    @SerializedName("name")
    private String mQuestionName;
    @SerializedName("introduction")
    private String mQuestionDes;
    @SerializedName("joinCountInfo")
    private String mJoinCountInfo;
    /**
     * A missing recommendCount leaves 0, and WendaDetailFragment then shows the no-answers view
     * instead of the tabs.
     */
    @SerializedName("recommendCount")
    private int mAnswerCount;
    @SerializedName("wendaLogo")
    private String mLogoUrl;//问答logo
    private String mQuestionId;

    public String getQuestionName() {
        return mQuestionName;
    }

    public void setQuestionName(String mQuestionName) {
        this.mQuestionName = mQuestionName;
    }

    public String getQuestionDes() {
        return mQuestionDes;
    }

    public void setQuestionDes(String mQuestionDes) {
        this.mQuestionDes = mQuestionDes;
    }

    public String getJoinCount() {
        return mJoinCountInfo;
    }

    /**
     * The join count accessors read and write mJoinCountInfo, which holds display text rather than
     * a number.
     */
    public void setJoinCount(String mJoinCount) {
        this.mJoinCountInfo = mJoinCount;
    }

    public int getAnswerCount() {
        return mAnswerCount;
    }

    public void setAnswerCount(int count) {
        this.mAnswerCount = count;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(String mQuestionId) {
        this.mQuestionId = mQuestionId;
    }
}
