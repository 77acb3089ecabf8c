/*
 * Process-wide registry of the comment ids seen for each document id while that document is
 * registered. addCommentId has no effect until register has been called for the document.
 * Unregistering a document discards its ids. containsCommentId answers false for an empty id or an
 * unregistered document. The map is created on first register and dropped again when its last
 * document leaves.
 */
package com.netease.nr.biz.comment.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommentIdRegistry {

    private static volatile CommentIdRegistry instance;

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance
     * before they skip the lock.
     */
    public static CommentIdRegistry getInstance() {
        if (instance == null) {
            synchronized (CommentIdRegistry.class) {
                if (instance == null) {
                    instance = new CommentIdRegistry();
                }
            }
        }

        return instance;
    }

    private CommentIdRegistry() {
    }

    private Map<String, Set<String>> commentIdsByDoc;

    public void register(final String docId) {
        if (commentIdsByDoc == null) {
            commentIdsByDoc = new HashMap<>();
        }

        // Registering a document that is already present replaces its set, so the ids gathered for
        // it so far are forgotten.
        commentIdsByDoc.put(docId, new HashSet<String>());
    }

    public void unregister(final String docId) {
        if (commentIdsByDoc != null) {
            commentIdsByDoc.remove(docId);
            if (commentIdsByDoc.size() == 0) {
                commentIdsByDoc = null;
            }
        }
    }

    public void addCommentId(final String docId, final String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        if (commentIdsByDoc != null && commentIdsByDoc.get(docId) != null) {
            commentIdsByDoc.get(docId).add(commentId);
        }
    }

    public boolean containsCommentId(final String docId, final String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return false;
        }

        return (commentIdsByDoc != null && commentIdsByDoc.get(docId) != null && commentIdsByDoc.get(docId).contains(commentId));
    }
}
