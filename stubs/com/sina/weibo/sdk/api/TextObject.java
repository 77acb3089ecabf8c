// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.api.TextObject.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
