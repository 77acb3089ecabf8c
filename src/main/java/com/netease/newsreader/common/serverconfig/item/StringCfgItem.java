/*
 * BaseCfgItem subtype that reports String.class as its value type.
 */
package com.netease.newsreader.common.serverconfig.item;

public class StringCfgItem extends BaseCfgItem<String> {
    private static final long serialVersionUID = -7217752314882616413L;

    @Override
    public Class getValueType() {
        return String.class;
    }
}
