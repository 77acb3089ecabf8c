/*
 * BaseCfgItem subtype that reports Boolean.class as its value type.
 */
package com.netease.newsreader.common.serverconfig.item;

public class BooleanCfgItem extends BaseCfgItem<Boolean> {
    private static final long serialVersionUID = 2052506634622465555L;

    @Override
    public Class getValueType() {
        return Boolean.class;
    }
}
