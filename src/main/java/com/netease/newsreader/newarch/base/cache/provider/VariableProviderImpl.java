/*
 * Provider whose onCleared does nothing, for providers needing no cleanup.
 */
package com.netease.newsreader.newarch.base.cache.provider;

public class VariableProviderImpl implements VariableProvider {

    @Override
    public void onCleared() {

    }
}
