package com.netease.nr.biz.exit.recommend;

import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;

/**
 * Entry used by the main screen to get the limit strategy of the exit recommendation.
 */
public class ExitRecommendFactory {
    public static ExitRecommendStrategy create(ExitRecommendCfgItem.ExitRecommendCfgBean itemBean) {
        return ExitRecommendStrategyFactory.create(itemBean);
    }
}
