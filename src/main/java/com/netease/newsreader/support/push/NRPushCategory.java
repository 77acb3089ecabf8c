/*
 * Lists the push providers. Each constant stores a name string equal to its own constant name, and
 * toString returns that string.
 */
package com.netease.newsreader.support.push;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public enum NRPushCategory implements IPatchBean {

    // 华为推送
    PUSH_HW("PUSH_HW"),
    // 极光推送
    PUSH_JG("PUSH_JG"),
    // 魅族推送
    PUSH_MZ("PUSH_MZ"),
    // OPPO推送
    PUSH_OPPOP("PUSH_OPPOP"),
    // VIVO推送
    PUSH_VIVO("PUSH_VIVO"),
    // 小米推送
    PUSH_XM("PUSH_XM"),
    // 个推
    PUSH_GT("PUSH_GT")

    ;

    private NRPushCategory(String name) {
        this.name = name;
    }

    /**
     * Set only by the constructor, so toString for PUSH_XM yields "PUSH_XM".
     */
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
