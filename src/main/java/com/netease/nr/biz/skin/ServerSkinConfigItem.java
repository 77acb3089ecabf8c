package com.netease.nr.biz.skin;

/**
 * 服务端皮肤配置项：style 为 0 图片、1 颜色、2 数值，value 为对应的值
 */
public class ServerSkinConfigItem {

    private int style;
    private String value;

    public ServerSkinConfigItem(int style, String value) {
        this.style = style;
        this.value = value;
    }

    public int getStyle() {
        return style;
    }

    public String getValue() {
        return value;
    }
}
