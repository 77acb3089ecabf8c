/*
 * Carries the summary of a comment query: the comment count, a result code with its message, and
 * two flags kept as strings, one for checking and one for audio lock.
 */
package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CommentSummaryBean implements IGsonBean, IPatchBean {
    private int cmtCount;
    private int code;
    private String needCheck;
    private String audioLock;
    private String codeMsg;

    /**
     * codeMsg has a getter but no setter, so nothing in this class ever assigns it.
     */
    public String getCodeMsg() {
        return codeMsg;
    }

    public String getAudioLock() {
        return audioLock;
    }

    public void setAudioLock(String audioLock) {
        this.audioLock = audioLock;
    }

    public int getCmtCount() {
        return cmtCount;
    }

    public void setCmtCount(int cmtCount) {
        this.cmtCount = cmtCount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(String needCheck) {
        this.needCheck = needCheck;
    }
}
