/*
 * Entrance data shape: a title and a URL, also Gson- and patch-marked.
 */
package com.netease.newsreader.support.IdInterface;

public interface IEntranceBean extends IGsonBean,IPatchBean {
    String getEntranceTitle();
    String getEntranceUrl();
}
