/*
 * Read-only pair of error code and message, both kept as strings; with no setters or constructor,
 * each stays null unless written directly.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 网页渲染出错的错误码与说明
 */
public class HandleErrorBean implements IGsonBean, IPatchBean {

    private String errorCode;
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
