package com.netease.newsreader.common.base.stragety.refresh;

/**
 * No local cache: every load goes to the network.
 */
public class NoCacheStrategy extends NoRefreshStrategy {

    private static final NoCacheStrategy INSTANCE = new NoCacheStrategy();

    public static NoCacheStrategy getInstance() {
        return INSTANCE;
    }
}
