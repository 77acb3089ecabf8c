/*
 * Carries the result of a reply query: a string status code and, nested, one entry per reply with
 * its feedback id, time and content.
 */
package com.netease.nr.biz.fb;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 反馈回复查询结果：code为"1"时 fdReplyList 为各条回复（fid 反馈id、t 时间、c 内容）
 */
public class FeedBackReplyBean implements IGsonBean, IPatchBean {

    /**
     * code is a String, so a success check compares text such as "1" rather than a number.
     */
    private String code;
    private List<FdReplyListBean> fdReplyList;

    public String getCode() {
        return code;
    }

    public List<FdReplyListBean> getFdReplyList() {
        return fdReplyList;
    }

    public static class FdReplyListBean implements IGsonBean, IPatchBean {
        private String fid;
        private String t;
        private String c;

        public String getFid() {
            return fid;
        }

        public String getT() {
            return t;
        }

        public String getC() {
            return c;
        }
    }
}
