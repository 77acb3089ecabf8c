package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Comment summary of a thread: the response code, the number of comments and whether new comments
 * are checked before they show (needCheck "1").
 */
public class CommentCountResultBean implements IGsonBean, IPatchBean {

    private String code;
    private int cmtCount;
    private String needCheck;

    public String getCode() {
        return code;
    }

    public int getCmtCount() {
        return cmtCount;
    }

    public String getNeedCheck() {
        return needCheck;
    }
}
