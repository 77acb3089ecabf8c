/*
 * Serializable holder of an ad's comment topic id and its comment and like counts.
 */
package com.netease.newad.bo;

import java.io.Serializable;

/**
 * "comments_area" of an ad: the comment topic and its counts (-1 when absent).
 */
public class Comment implements Serializable {
    static final long serialVersionUID = -4410962946221380405L;

    private String topic_id;
    /**
     * Starting at -1 rather than 0 lets readers tell a missing count from a real zero; the setters
     * accept any int, negatives included.
     */
    private int comments_num = -1;
    private int like_num = -1;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public int getComments_num() {
        return comments_num;
    }

    public void setComments_num(int comments_num) {
        this.comments_num = comments_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }
}
