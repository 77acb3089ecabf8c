/*
 * Persists login data for each platform type; LoginSnsTemplate looks it up through the router.
 */
package com.netease.newsreader.support.sns.login.interfaces;

/**
 * 保存绑定信息
 */
public interface BindSnsStore {
    void save(String type, BindSns bindSns);
}
