/*
 * Configuration item whose value is a string-to-string map; getValueType reports the raw Map
 * class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import java.util.Map;

public class MacroCfgItem extends BaseCfgItem<Map<String, String>> {

    private static final long serialVersionUID = 4860253415368761561L;

    @Override
    public Class getValueType() {
        return Map.class;
    }
}
