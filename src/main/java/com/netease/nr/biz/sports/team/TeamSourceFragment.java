/*
 * Shows a team page whose request, cache key and parsing depend on the sport type given in the
 * arguments. Network responses are unpacked into header data plus tabs, while cached data is read
 * back directly as a TabDataWrapper. Between onCreate and onDestroy the fragment listens for the
 * follow-task-finish key and then refreshes the TeamHeaderView built in createHeaderHolder.
 */
package com.netease.nr.biz.sports.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.sports.SportsDataWrapper;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.BaseTabInfoFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.TabHeaderHolder;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;

public class TeamSourceFragment extends BaseTabInfoFragment<TeamHeaderBean> {

    private String sportType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; a missing "type" leaves sportType null, and
        // createRequest5 then builds no request.
        sportType = getArguments().getString("type");
        // Paired with the unregister in onDestroy; onEvent handles this key.
        NRSupport.getInstance().getCache().register("key_sports_follow_task_finish", this);
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_sports_follow_task_finish", this);
        super.onDestroy();
    }

    @Override
    protected Request2 createRequest5(boolean local) {
        // Empty or unrecognised sport types yield no request.
        if (TextUtils.isEmpty(sportType)) {
            return null;
        }
        switch (sportType) {
            case "football":
                return RequestBuilder.buildFootballTeamRequest(getTid());
            case "basketball":
                return RequestBuilder.buildBasketballTeamRequest(getTid());
            default:
                return null;
        }
    }

    @Override
    protected String getRequestKey() {
        // Keys differ per sport and team, e.g. type football and tid 123 give
        // "sports_team_football_123".
        return "sports_team_" + sportType + "_" + getTid();
    }

    @Override
    protected TabDataWrapper<TeamHeaderBean> parseTabData(String resp) {
        SportsDataWrapper<TeamSourceBean> dataWrapper = GsonUtils.fromJsonType(resp, new TypeToken<SportsDataWrapper<TeamSourceBean>>() {
        });
        // Responses with no team, or with a team whose name is empty, are rejected and return
        // null.
        if (dataWrapper != null && dataWrapper.getData() != null && dataWrapper.getData().getTeam() != null && !TextUtils.isEmpty(dataWrapper.getData().getTeam().getTName())) {
            TabDataWrapper<TeamHeaderBean> wrapper = new TabDataWrapper<>();
            // 新闻类 tab 带上球队类型
            if (dataWrapper.getData().getTabList() != null) {
                for (TabDataWrapper.TabInfo tabInfo : dataWrapper.getData().getTabList()) {
                    if ("sportsnews".equals(tabInfo.getTab_type())) {
                        // Tabs of any other type pass through unchanged.
                        tabInfo.setNewsType("type_team");
                        tabInfo.setSportType(dataWrapper.getData().getTeam().getType());
                    }
                }
            }
            wrapper.setTabInfoList(dataWrapper.getData().getTabList());
            wrapper.setHeaderData(dataWrapper.getData().getTeam());
            return wrapper;
        }
        return null;
    }

    @Override
    protected TabDataWrapper<TeamHeaderBean> parseCachedData(String cacheData) {
        // Parses straight into the wrapper type, unlike parseTabData, which first unpacks the
        // server's SportsDataWrapper.
        return GsonUtils.fromJsonType(cacheData, new TypeToken<TabDataWrapper<TeamHeaderBean>>() {
        });
    }

    @Override
    protected TabHeaderHolder<TeamHeaderBean> createHeaderHolder() {
        return new TeamHeaderView(getContext(), getImageLoader(),getTid());
    }

    @Override
    public void onEvent(String tag, int msg, int param1, Object obj) {
        super.onEvent(tag, msg, param1, obj);
        switch (tag) {
            // The cast holds because createHeaderHolder always returns a TeamHeaderView.
            case "key_sports_follow_task_finish":
                ((TeamHeaderView) headerHolder).updateFollowState();
                break;
            default:
                break;
        }
    }
}
