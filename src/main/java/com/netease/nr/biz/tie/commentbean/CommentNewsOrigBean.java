/*
 * Serializable Gson bean for the article a comment belongs to, carrying its title, url and three
 * ids. Accessors store and return values as given, with no defaults or checks.
 */
package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * The article (thread) a comment belongs to.
 */
public class CommentNewsOrigBean implements IGsonBean, IPatchBean, Serializable {

    /**
     * Each field stays null when the response leaves it out, so callers check before use.
     */
    private String title;
    private String url;
    private String docId;
    private String boardId;
    private String productId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
