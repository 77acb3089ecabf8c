/*
 * Callback asking for an item to be inserted at a list position.
 */
package com.netease.nr.biz.comment.contract;

public interface ItemClickListener<T> {

    void insertComment(T item, int position);

}
