// Stand-in for Weibo SDK 4.x interface com.sina.weibo.sdk.share.WbShareCallback.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
