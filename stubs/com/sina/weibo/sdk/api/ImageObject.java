// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.api.ImageObject.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String description;
    public String imagePath;
}
