/*
 * Requires a title and a URL, and carries the Gson and patch bean marker types.
 */
package com.netease.newsreader.newarch.bean;

/**
 * 页面入口Bean
 */

public interface IEntranceBean extends IGsonBean, IPatchBean {

    String getEntranceTitle();
    String getEntranceUrl();

}
