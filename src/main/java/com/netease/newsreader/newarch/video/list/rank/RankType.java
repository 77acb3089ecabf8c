package com.netease.newsreader.newarch.video.list.rank;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One entry of a video column's "rankType" list, kept as JSON per column by VideoListUtils.
 */
public class RankType implements IGsonBean, IPatchBean {
}
