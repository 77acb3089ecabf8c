// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.api.WeiboMultiMessage.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
