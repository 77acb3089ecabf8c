/*
 * A final class holding one shared string constant whose two parts are joined by a slash.
 */
package com.netease.newad.config;

import java.io.Serializable;

/**
 * 常量配置类
 *
 */
public final class Constant implements Serializable {

    static final long serialVersionUID = -134569858798689664L;

    /**
     * 广告反馈菜单不感兴趣 类型 类型/原因
     */
    public static final String FEEDBACK_MENU_UNINTERESTED = "default/0";
}
