package com.netease.newsreader.common.base.stragety.refresh;

/**
 * The list strategy of pages that keep no cache and refresh only when asked.
 */
public class ListStrategyFactory {

    public static ListStrategy createDefault() {
        return NoCacheStrategy.getInstance();
    }

    public static ListStrategy getDefault() {
        return createDefault();
    }

    public static ListStrategy defaultStrategy() {
        return createDefault();
    }

    public static ListStrategy createListStrategy() {
        return createDefault();
    }
}
