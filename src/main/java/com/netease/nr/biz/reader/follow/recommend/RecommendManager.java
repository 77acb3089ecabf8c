package com.netease.nr.biz.reader.follow.recommend;

/**
 * Process-wide holder of the follow recommendations; MainActivity drops it when it is destroyed
 * so the next main screen starts with a fresh one.
 */
public class RecommendManager {

    private static RecommendManager instance;

    public static synchronized RecommendManager getInstance() {
        if (instance == null) {
            instance = new RecommendManager();
        }
        return instance;
    }

    public void release() {
        synchronized (RecommendManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
