/*
 * A static alias that returns NRSupport.getInstance() directly and holds nothing itself.
 */
package com.netease.newsreader.support;

/**
 * NRSupport 的入口别名。
 */
public class Support {

    public static NRSupport getInstance() {
        return NRSupport.getInstance();
    }
}
