package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Error answer of the comment server: its code.
 */
public class CommentResultErrorBean implements IGsonBean, IPatchBean {

    private String code;

    public String getCode() {
        return code;
    }
}
