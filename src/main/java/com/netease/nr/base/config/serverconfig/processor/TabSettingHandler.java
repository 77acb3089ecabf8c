/*
 * Stores the bottom tab configuration from the server config and queues downloads of each tab's
 * day and night icon images.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.navi.NavigationModel;

/**
 * 描述：    处理底部Tab设置
 */
public class TabSettingHandler implements ServerConfigParser {


    @Override
    public void parse(ServerConfigData data) {
        handleTabSetting(data);
    }

    /**
     * 处理底部Tab设置
     */
    private void handleTabSetting(ServerConfigData config) {
        // A missing entry or bean clears the stored config to an empty string, unlike an unusable
        // tab list below, which keeps the previous value.
        if (config.getTab_setting() == null || config.getTab_setting().getValueBean() == null) {
            ConfigDefault.setBottomTabConfig("");
            return;
        }
        NavigationModel.NaviInfo naviInfo = NavigationModel.parseTabConfig(config.getTab_setting().getValueBean().getTab());
        // The list is first parsed by NavigationModel; if that yields no valid info or no tabs,
        // nothing is stored or downloaded.
        if (!CollectionUtils.isValid(naviInfo) || !CollectionUtils.isValid((Object) naviInfo.tabs)) {
            return;
        }
        // What is stored is the raw tab list as JSON, not the parsed NaviInfo.
        ConfigDefault.setBottomTabConfig(GsonUtils.toJson(config.getTab_setting().getValueBean().getTab()));
        for (TabSettingCfgItem.TabSettingBean.TabSettingItemBean bean : config.getTab_setting().getValueBean().getTab()) {
            // Entries with an empty image url are skipped; each non-empty url is queued as an
            // immediate-priority download.
            if (!TextUtils.isEmpty(bean.getImgurl())) {
                CoreContext.imageLoader().load(bean.getImgurl()).priority(Priority.IMMEDIATE).download().enqueue();
            }
            if (!TextUtils.isEmpty(bean.getImgurl_night())) {
                CoreContext.imageLoader().load(bean.getImgurl_night()).priority(Priority.IMMEDIATE).download().enqueue();
            }

        }
    }
}
