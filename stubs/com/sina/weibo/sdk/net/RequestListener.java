// Stand-in for Weibo SDK 4.x interface com.sina.weibo.sdk.net.RequestListener.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
