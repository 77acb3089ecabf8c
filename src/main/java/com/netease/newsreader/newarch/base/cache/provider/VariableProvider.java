package com.netease.newsreader.newarch.base.cache.provider;

/**
 * Value kept per lifecycle store. It is told when it is replaced.
 */
public interface VariableProvider {

    /**
     * 同一 key 下被新的 Provider 替换时调用
     */
    void onCleared();
}
