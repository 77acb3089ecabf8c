/*
 * Applies the server's collect-card settings through ActiveCollectCardHelper after resetting the
 * refresh active type.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.active.ActiveCollectCardHelper;

/**
 * 收藏卡片属性配置类
 */
public class CollectCardProcessor implements ServerConfigParser {



    @Override
    public void parse(ServerConfigData serverConfigData) {
        applyCollectCard(serverConfigData);
    }

    private void applyCollectCard(ServerConfigData serverConfigData) {
        // The reset runs on every parse before the item is checked, so a missing item or one with
        // an empty value still leaves the type at 0.
        ConfigDefault.setRefreshActiveType(0);
        if (serverConfigData.getCollectCard() != null && !TextUtils.isEmpty(serverConfigData.getCollectCard().getValue())) {
            CollectCardCfgItem.CollectCardBean collectCardBean = serverConfigData.getCollectCard().getValueBean();
            // The bean is applied first, and the refresh period is applied from the same bean
            // afterwards.
            ActiveCollectCardHelper.applyCollectCardBean(collectCardBean);
            ActiveCollectCardHelper.applyRefreshPeriod(collectCardBean);
        }
    }
}
