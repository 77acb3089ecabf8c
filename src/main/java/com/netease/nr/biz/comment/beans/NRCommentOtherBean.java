package com.netease.nr.biz.comment.beans;

/**
 * A list item that carries some other bean (a related video, an ad, a subscription...) among the comments.
 */
public class NRCommentOtherBean<T> extends NRBaseCommentBean {

    private T other;

    public T getOther() {
        return other;
    }

    public void setOther(T other) {
        this.other = other;
    }
}
