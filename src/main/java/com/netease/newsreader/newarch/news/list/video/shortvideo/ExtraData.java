/*
 * An empty list bean type whose only member is a fixed serialVersionUID.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * 短视频栏目的额外数据
 */

public class ExtraData implements IListBean {

    static final long serialVersionUID = -1764248165151285060L;
}
