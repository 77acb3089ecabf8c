/*
 * Carries the result of a parse-by-target-id request: a document id, a numeric type, a title, an
 * image URL and a skip id and skip type, alongside the code and message fields inherited from
 * BaseCodeMsgBean. Plain getters and setters expose each field.
 */
package com.netease.nr.biz.reader.publish.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

public class ReaderParseByTargetIdBean extends BaseCodeMsgBean {
    private String docid;
    /**
     * Primitive int, so it reads 0 when never set, while the String fields stay null.
     */
    private int docType;
    private String title;
    private String imgsrc;
    private String skipID;
    private String skipType;

    public String getDocid() {
        return docid;
    }

    public int getDocType() {
        return docType;
    }

    public String getTitle() {
        return title;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getSkipID() {
        return skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }
}
