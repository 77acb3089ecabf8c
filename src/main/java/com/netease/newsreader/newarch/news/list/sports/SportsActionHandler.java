/*
 * Click handling for the sports header. Each method sends an entrance statistics event with a
 * fixed label and opens the matching page for notices, team cards, the add-team entry or match
 * cards. Only openNotice sends its event before navigating; the others navigate first. The list
 * fragment subclasses it to put a login check in front of onAddTeamEntry.
 */
package com.netease.newsreader.newarch.news.list.sports;

import android.content.Context;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

public class SportsActionHandler extends ListItemDispatcher {
    /**
     * 处理赛事公告入口点击
     */
    public void openNotice(Context context) {
        GalaxyEventSender.sendEntrance("赛事公告");
        NewsJumper.openUrl(context, UrlConfig.SPORTS_SCHEDULE_PAGE_URL);
    }

    /**
     * 处理主队卡片点击
     */
    public void onTeamClick(Context context, String id, String name) {
        NewsJumper.openTeamSource(context, id, name);
        GalaxyEventSender.sendEntrance("点击主队");
    }

    /**
     * 处理添加主队入口点击
     */
    public void onAddTeamEntry(Context context) {
        NewsJumper.openSportsCategory(context);
        GalaxyEventSender.sendEntrance("添加主队入口");
    }

    /**
     * 处理卡片点击
     */
    public void onMatchClick(Context context, String id, String name) {
        NewsJumper.openLeagueSource(context, id, name);
        GalaxyEventSender.sendEntrance("点击赛事");
    }
}
