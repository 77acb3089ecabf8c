package com.netease.nr.base.scheme.push;

/**
 * Receiver of the push actions that PushSchemeHandler maps from scheme strings.
 */
public interface PushActions {

    /**
     * 根据 enable 状态添加/删除 push
     *
     * @param enable 是否启用
     */
    void setPushRegistered(final boolean enable);

    /**
     * 刷新 push 状态
     */
    void refreshPushState();

    /**
     * push 启用状态改变回调
     * @param enabled 是否启用
     */
    void setPushEnabled(boolean enabled);

}
