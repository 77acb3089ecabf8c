/*
 * Read-only data for a pull-to-refresh activity: whether it is a lottery, its type code, the
 * pop-up image and the activity page address.
 */
package com.netease.nr.biz.active.egg.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 下拉刷新活动：是否抽奖、活动类型、弹出的图片与活动页地址
 */
public class RequestRefreshActiveBean implements IGsonBean, IPatchBean {

    private boolean lottery;
    private int activeType;
    private String imgUrl;
    private String activeUrl;

    public boolean isLottery() {
        return lottery;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActiveUrl() {
        return activeUrl;
    }
}
