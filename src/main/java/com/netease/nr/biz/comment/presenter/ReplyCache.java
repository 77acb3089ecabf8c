/*
 * Contract for storing, reading and removing reply text by doc id; implementations are also
 * Destroyable.
 */
package com.netease.nr.biz.comment.presenter;

public interface ReplyCache extends Destroyable {

    void removeReply(String docId);

    void putReply(String docId, String reply);

    String getReply(String docId);

}
