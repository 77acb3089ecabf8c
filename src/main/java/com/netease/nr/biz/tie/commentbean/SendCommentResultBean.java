package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * Answer of the server to a posted comment: the result code and message, the id of the new post
 * and extra info (e.g. why the comment is held for review).
 */
public class SendCommentResultBean implements IGsonBean, IPatchBean, Serializable {

    private String code;
    private String msg;
    private String postid;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPostid() {
        return postid;
    }

    public String getInfo() {
        return info;
    }
}
