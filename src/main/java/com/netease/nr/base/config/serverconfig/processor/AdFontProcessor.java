/*
 * Reads the ad font switch from the server config, stores it in ConfigDefault, and clears the font
 * manager when the switch is off.
 */
package com.netease.nr.base.config.serverconfig.processor;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.nr.base.config.ConfigDefault;

/**
 * Description: 文章正文设置是否使用广告字体
 */
public class AdFontProcessor implements ServerConfigParser {
    @Override
    public void parse(ServerConfigData serverConfigData) {
        applyAdFont(serverConfigData);
    }

    private void applyAdFont(ServerConfigData serverConfigData) {
        // When the font item is missing, the stored setting is left unchanged.
        if (serverConfigData.getFont() != null) {
            boolean font = serverConfigData.getFont().getValueBean();
            ConfigDefault.setAdFont(font);
            if (!font) {
                CommonManager.getInstance().getFontManager().clear();
            }
        }
    }
}
