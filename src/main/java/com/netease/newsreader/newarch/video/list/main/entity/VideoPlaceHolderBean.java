/*
 * An empty list item type with no fields beyond its serialization version.
 */
package com.netease.newsreader.newarch.video.list.main.entity;

import com.netease.newsreader.common.base.list.IListBean;

public class VideoPlaceHolderBean implements IListBean {

    static final long serialVersionUID = -5133640572647349912L;

}
