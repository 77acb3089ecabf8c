/*
 * Carries a response made of a code, a message, a main list of ReadAgent items and a reserve list
 * of the same type. The getters and setters only store and return references.
 */
package com.netease.newsreader.newarch.video.detail.content.entity;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 视频相关专栏的联网数据bean
 */
public class VideoRelativeSubsBean implements IGsonBean,IPatchBean {
    static final long serialVersionUID = 2583419163359995351L;
    private String code;
    /**
     * The field is named relerss while its accessors are named subsList. Anything that maps data
     * by field name sees relerss, not subsList.
     */
    private List<NewsItemBean.ReadAgent> relerss;
    private String message;
    /**
     * The constructor does not set this field, so it stays null until setReserveRelerss is called.
     */
    private List<NewsItemBean.ReadAgent> reserveRelerss;

    public VideoRelativeSubsBean(String code,List<NewsItemBean.ReadAgent> subsList,String message){
        this.code = code;
        this.relerss = subsList;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<NewsItemBean.ReadAgent> getSubsList() {
        return relerss;
    }

    public void setSubsList(List<NewsItemBean.ReadAgent> subsList) {
        this.relerss = subsList;
    }

    public List<NewsItemBean.ReadAgent> getReserveRelerss() {
        return reserveRelerss;
    }

    public void setReserveRelerss(List<NewsItemBean.ReadAgent> reserveRelerss) {
        this.reserveRelerss = reserveRelerss;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
