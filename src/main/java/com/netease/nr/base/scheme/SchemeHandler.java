package com.netease.nr.base.scheme;

/**
 * scheme 处理器
 *
 */
public interface SchemeHandler {

    /**
     *
     * @param action scheme中真正的行为
     * @return 是否处理
     */
    boolean handle(String action);
}
