/*
 * Logs a feature code with one parameter value under "FUNC_LOG". The two public constants are
 * ready-made codes for the size settings, and any other string may be passed as the code.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Description :功能
 */
public class FunctionLogEvent extends BaseColumnEvent {

    /**
     * app设置字号
     */
    public static final String APP_SET_FONT = "app_setfont";

    /**
     * 文章页内设置字号
     */
    public static final String TEXT_SET_FONT = "text_setfont";

    static final long serialVersionUID = -56023388085984047L;

    /**
     * 功能标识
     */
    private String code;

    /**
     * 功能参数
     */
    private String value;

    public FunctionLogEvent(String code, String value) {
        this.code = code;
        this.value = value;
    }

    @Override
    protected String getEventId() {
        return "FUNC_LOG";
    }
}
