// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.utils.Utility: makes a unique id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
