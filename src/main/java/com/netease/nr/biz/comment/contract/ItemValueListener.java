/*
 * Callback for disliking a list item, attached through CommentView.bindItemAction.
 */
package com.netease.nr.biz.comment.contract;

public interface ItemValueListener<T> {

    void dislikeComment(T item);

}
