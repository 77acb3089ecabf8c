/*
 * Accessors for a header icon's link, image URL, info text and type.
 */
package com.netease.newsreader.common.base.view.head;

/**
 * 头部图标信息接口
 */
public interface IconData {

    public String getIconHref();

    public String getUrl();

    public String getInfo();

    public String getIconType();

}
