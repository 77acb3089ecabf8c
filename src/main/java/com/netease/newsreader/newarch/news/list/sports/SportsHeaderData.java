/*
 * Header payload for the sports list: an array-backed bean of matches, plus the raw sports
 * response and a followed flag that carries over between header rebuilds.
 */
package com.netease.newsreader.newarch.news.list.sports;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.news.list.sports.data.SportsExtraData;

import java.util.List;

public class SportsHeaderData extends ArrayDataBean<SportsExtraData.Match> {
    public SportsHeaderData(List<IListBean> panel, SportsExtraData.Match[] items, SportsExtraData extra, boolean followChanged) {
        super(panel, items);
        this.sportsData = extra;
        this.followed = followChanged;
    }

    public SportsExtraData getSportsData() {
        return sportsData;
    }


    private SportsExtraData sportsData;

    private boolean followed;

    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public boolean isEmpty2() {
        // Counts as empty only when the base check reports empty and there are no leagues, either
        // because the extra data is null or its league list is empty. So a header whose only
        // content is two leagues is still shown.
        return super.isEmpty2() && (!DataUtils.isNotNull(sportsData) || !DataUtils.isNotEmpty(sportsData.getLeagues()));
    }
}
