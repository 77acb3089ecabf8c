/*
 * Eagerly created single instance that exposes login and share entry points by returning what
 * SnsLoginManager.getInstance() and ShareManager.getInstance() give, typed as SnsLoginApi and
 * ShareDispatcher.
 */
package com.netease.newsreader.support.sns;

import com.netease.newsreader.support.sns.login.SnsLoginApi;
import com.netease.newsreader.support.sns.login.SnsLoginManager;
import com.netease.newsreader.support.sns.share.ShareDispatcher;
import com.netease.newsreader.support.sns.share.ShareManager;

public class DefaultSnsManager implements ISnsManager {

    public static final DefaultSnsManager INSTANCE = new DefaultSnsManager();
    private DefaultSnsManager() {
    }

    public SnsLoginApi getLoginConfig(){
        return SnsLoginManager.getInstance();
    }

    public ShareDispatcher getShareConfig(){
        return ShareManager.getInstance();
    }
}
