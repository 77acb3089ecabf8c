/*
 * BaseCfgItem subtype that reports Integer.class as its value type.
 */
package com.netease.newsreader.common.serverconfig.item;

public class IntCfgItem extends BaseCfgItem<Integer> {
    private static final long serialVersionUID = 2102856684741612501L;

    @Override
    public Class getValueType() {
        return Integer.class;
    }
}
