/*
 * Saves the popup entry of the server config through PopupConfigManager when its raw value is
 * non-empty; a missing or empty entry leaves anything saved earlier untouched.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.nr.base.config.popup.PopupConfigManager;

/**
 * 描述：    处理弹窗配置
 */
public class PopupConfigHandler implements ServerConfigParser {


    @Override
    public void parse(ServerConfigData data) {
        handlePopup(data);
    }

    /**
     * 处理弹窗配置
     */
    private void handlePopup(ServerConfigData config) {
        if (config.getPopup() == null || TextUtils.isEmpty(config.getPopup().getValue())) {
            return;
        }
        PopupConfigManager.savePopupEntity(config.getPopup().getValueBean());
    }
}
