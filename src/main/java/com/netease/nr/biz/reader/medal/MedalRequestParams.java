/*
 * Carries the two values a medal task report sends: the content's recommend id and the event type
 * code.
 */
package com.netease.nr.biz.reader.medal;

/**
 * 奖章请求参数
 */

public class MedalRequestParams {
    /**
     * 类型
     * 点赞 1
     * 深度阅读 2
     */
    public String type;

    public String recommendId;


    public MedalRequestParams(String recommendId, String type) {
        this.type = type;
        this.recommendId = recommendId;
    }
}
