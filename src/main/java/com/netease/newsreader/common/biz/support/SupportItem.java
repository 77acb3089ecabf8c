/*
 * Item with a support count, a supported flag, a post id and an id for galaxy events.
 */
package com.netease.newsreader.common.biz.support;

public interface SupportItem {

    int getSupportNum();

    boolean isSupported();

    void setSupportNum(int num);

    void setSupported(boolean supported);

    String getPostId();

    String getSupportGalaxyId();
}
