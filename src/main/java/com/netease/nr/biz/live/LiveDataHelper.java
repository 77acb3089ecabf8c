/*
 * Prepares live data for display by sorting its message list by id. For sports data whose source
 * matches isNba, it also swaps the home and away fields on the sports bean and on every message.
 * swapSportsTeams changes the given bean in place and returns the same instance, and sorting
 * always runs before any message swap.
 */
package com.netease.nr.biz.live;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.nr.biz.live.bean.LiveDataBean;
import com.netease.nr.biz.live.bean.LiveMessageBean;
import com.netease.nr.biz.live.bean.LiveSportsBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveDataHelper {

    public static void sortMessagesById(@NonNull List<LiveMessageBean> messageBeans) {
        Collections.sort(messageBeans, new Comparator<LiveMessageBean>() {
            @Override
            public int compare(LiveMessageBean liveMessageBean, LiveMessageBean t1) {
                // A null entry counts as id -1, so it is ordered as if its id were -1 instead of
                // throwing.
                int left = liveMessageBean == null ? -1 : liveMessageBean.getId();
                int right = t1 == null ? -1 : t1.getId();
                // Ascending order: a negative difference places the left message first.
                return left - right;
            }
        });
    }

    /**
     * Returns null for null input. When sports data is present, the passed flag is replaced by the
     * isNba result, so the caller's value only decides the message swap when getSports() is null.
     */
    public static LiveDataBean swapSportsTeams(boolean swapMessageTeams, LiveDataBean liveDataBean) {
        if (liveDataBean == null) {
            return liveDataBean;
        }
        LiveSportsBean liveSportsBean = liveDataBean.getSports();
        if (liveSportsBean != null) {
            swapMessageTeams = isNba(liveSportsBean);
            if (swapMessageTeams) {
                String homeName = liveSportsBean.getHomeName();
                String awayName = liveSportsBean.getAwayName();
                String homeScore = liveSportsBean.getHomeScore();
                String awayScore = liveSportsBean.getAwayScore();
                String homeFlag = liveSportsBean.getHomeFlag();
                String awayFlag = liveSportsBean.getAwayFlag();
                String homeId = liveSportsBean.getHomeId();
                String awayId = liveSportsBean.getAwayId();

                // Each pair is swapped only when both sides are non-empty. For example, a home
                // score of "3" with an empty away score leaves both scores unchanged.
                if (!TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(awayName)) {
                    liveSportsBean.setHomeName(awayName);
                    liveSportsBean.setAwayName(homeName);
                }

                if (!TextUtils.isEmpty(homeScore) && !TextUtils.isEmpty(awayScore)) {
                    liveSportsBean.setHomeScore(awayScore);
                    liveSportsBean.setAwayScore(homeScore);
                }

                if (!TextUtils.isEmpty(homeFlag) && !TextUtils.isEmpty(awayFlag)) {
                    liveSportsBean.setHomeFlag(awayFlag);
                    liveSportsBean.setAwayFlag(homeFlag);
                }

                if (!TextUtils.isEmpty(homeId) && !TextUtils.isEmpty(awayId)) {
                    liveSportsBean.setHomeId(awayId);
                    liveSportsBean.setAwayId(homeId);
                }
            }
        }

        List<LiveMessageBean> messages = liveDataBean.getMessages();
        // Messages are swapped with the same flag as the sports bean, after sorting, and the
        // sorted list is set back on the bean.
        if (messages != null && !messages.isEmpty()) {
            sortMessagesById(messages);
            if (swapMessageTeams) {
                LiveMessageTeamSwapper.swapTeams(messages);
            }
            liveDataBean.setMessages(messages);
        }
        return liveDataBean;
    }

    public static boolean isNba(@NonNull LiveSportsBean liveSportsBean) {
        String source = liveSportsBean.getSource();
        return "nba".equals(source);
    }
}
