/*
 * Share payload for a joke item: document id, content, digest, image, share link, column id, an
 * int type and a fullContent flag. All members are plain getters and setters with no logic, so
 * unset strings are null, type is 0 and fullContent is false.
 */
package com.netease.newsreader.newarch.news.list.segment.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 分享用的段子数据
 */
public class SegmentBean implements IGsonBean, IPatchBean {

    private String docid;
    private String content;
    private String digest;
    private String image;
    private String shareLink;
    private String columnId;
    /**
     * Raw int type code. This class defines and checks no values for it.
     */
    private int type;
    /**
     * Plain flag with no link to content: setting it neither changes nor checks the content
     * string.
     */
    private boolean fullContent;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFullContent() {
        return fullContent;
    }

    public void setFullContent(boolean fullContent) {
        this.fullContent = fullContent;
    }
}
