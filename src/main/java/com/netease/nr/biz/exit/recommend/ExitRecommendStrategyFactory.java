/*
 * Chooses a show-limit strategy for a config bean: DailyRecommendStrategy when
 * ExitRecommendManager reports both a count and a daily period, otherwise null, which callers must
 * handle.
 */
package com.netease.nr.biz.exit.recommend;

import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.nr.biz.exit.ExitRecommendManager;

public class ExitRecommendStrategyFactory {
    public static ExitRecommendStrategy create(ExitRecommendCfgItem.ExitRecommendCfgBean itemBean) {
        if (!ExitRecommendManager.hasCount(itemBean)) {
            return null;
        }
        if (ExitRecommendManager.isDailyPeriod(itemBean)) {
            return new DailyRecommendStrategy(itemBean);
        }
        return null;
    }
}
