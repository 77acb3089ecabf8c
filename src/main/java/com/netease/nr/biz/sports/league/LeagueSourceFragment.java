/*
 * Loads a league page. It reads the sport type from its arguments, requests league data by tid,
 * and turns the response into tab info plus a LeagueHeaderBean shown by LeagueHeaderView.
 * createRequest5 and getRequestKey both read sportType, which onCreate sets, so they depend on
 * onCreate having run. Cached data is parsed directly as a TabDataWrapper, not as the raw
 * SportsDataWrapper response.
 */
package com.netease.nr.biz.sports.league;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.sports.SportsDataWrapper;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.BaseTabInfoFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.TabHeaderHolder;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;

/**
 * 联赛频道页面
 */

public class LeagueSourceFragment extends BaseTabInfoFragment<LeagueHeaderBean> {

    private String sportType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments carrying a type entry; the value picks the request and is
        // part of the request key.
        sportType = getArguments().getString("type");
    }

    @Override
    protected Request2 createRequest5(boolean isRefresh) {
        // With no type, or a type other than football or basketball, no request is built and null
        // is returned.
        if (TextUtils.isEmpty(sportType)) {
            return null;
        }
        switch (sportType) {
            case "football":
                return RequestBuilder.buildUserCodeRequest(getTid());

            case "basketball":
                return RequestBuilder.buildUserNameRequest(getTid());

            default:
                return null;
        }
    }

    @Override
    protected TabDataWrapper<LeagueHeaderBean> parseTabData(String response) {
        SportsDataWrapper<LeagueSourceBean> wrapper = GsonUtils.fromJsonType(response,
                new TypeToken<SportsDataWrapper<LeagueSourceBean>>() {
                });
        // A response without a competition is rejected as a whole, since the header cannot be
        // built without it.
        if (wrapper == null || wrapper.getData() == null || wrapper.getData().getCompetition() == null) {
            return null;
        }
        TabDataWrapper<LeagueHeaderBean> tabWrapper = new TabDataWrapper<>();
        if (wrapper.getData().getTabList() != null) {
            for (TabDataWrapper.TabInfo info : wrapper.getData().getTabList()) {
                // Only sportsnews tabs are tagged with the league news type and the competition's
                // sport type; other tabs pass through unchanged.
                if ("sportsnews".equals(info.getTab_type())) {
                    info.setNewsType("type_league");
                    info.setSportType(wrapper.getData().getCompetition().getType());
                }
            }
        }
        tabWrapper.setTabInfoList(wrapper.getData().getTabList());
        LeagueHeaderBean headerBean = new LeagueHeaderBean();
        headerBean.setCompetition(wrapper.getData().getCompetition());
        headerBean.setLastMatch(wrapper.getData().getLastMatch());
        tabWrapper.setHeaderData(headerBean);
        return tabWrapper;
    }

    @Override
    protected TabDataWrapper<LeagueHeaderBean> parseCachedData(String cache) {
        return GsonUtils.fromJsonType(cache,
                new TypeToken<TabDataWrapper<LeagueHeaderBean>>() {
                });
    }

    @Override
    protected TabHeaderHolder<LeagueHeaderBean> createHeaderHolder() {
        return new LeagueHeaderView(getContext(), getImageLoader());
    }

    @Override
    protected String getRequestKey() {
        // Combines sport type and tid, e.g. "sports_league_football_123" for tid 123; a null type
        // becomes the text "null" in the key.
        return "sports_league_" + sportType + "_" + getTid();
    }
}
