/*
 * Exchanges home and away team names and scores on each live message in place, skipping null
 * entries. Each pair changes only when both of its values are non-empty, so a message with one
 * empty score keeps both scores as they were.
 */
package com.netease.nr.biz.live;

import android.text.TextUtils;

import com.netease.nr.biz.live.bean.LiveMessageBean;

import java.util.List;

public class LiveMessageTeamSwapper {

    public static void swapTeams(List<LiveMessageBean> messageBeans) {
        if (messageBeans == null || messageBeans.size() == 0) {
            return;
        }
        for (LiveMessageBean bean : messageBeans) {
            if (bean == null) {
                continue;
            }
            String awayTeam = bean.getAwayTeam();
            String homeTeam = bean.getHomeTeam();
            String awayScore = bean.getAwayScore();
            String homeScore = bean.getHomeScore();

            if (!TextUtils.isEmpty(awayTeam) && !TextUtils.isEmpty(homeTeam)) {
                bean.setAwayTeam(homeTeam);
                bean.setHomeTeam(awayTeam);
            }
            if (!TextUtils.isEmpty(awayScore) && !TextUtils.isEmpty(homeScore)) {
                bean.setAwayScore(homeScore);
                bean.setHomeScore(awayScore);
            }
        }
    }
}
