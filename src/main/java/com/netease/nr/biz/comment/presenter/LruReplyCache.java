/*
 * Keeps unsent reply text per id, with a separate slot for an empty or null id. The map holds at
 * most two ids, and getReply returns null for an id it does not hold.
 */
package com.netease.nr.biz.comment.presenter;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruReplyCache implements ReplyCache {

    // 最多保留两条，超出时移除最早的
    private final Map<String,String> replyMap = new LinkedHashMap<String,String>(3){
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Uses insertion order, not access order. For example, put a, put b, put a again, then
            // put c drops a, because re-putting a key keeps its original place.
            return size() > 2;
        }
    };

    private String defaultReply;

    @Override
    public void putReply(String id, String reply) {
        if (TextUtils.isEmpty(id)) {
            this.defaultReply = reply;
        } else {
            replyMap.put(id, reply);
        }
    }

    @Override
    public void removeReply(String id) {
        if (TextUtils.isEmpty(id)) {
            // Clearing the default slot sets it to the empty string, not null.
            this.defaultReply = "";
        } else {
            if (replyMap.containsKey(id)) {
                replyMap.remove(id);
            }
        }
    }

    @Override
    public String getReply(String id) {
        return TextUtils.isEmpty(id) ? defaultReply : replyMap.get(id);
    }

    @Override
    public void destroy() {

    }
}
