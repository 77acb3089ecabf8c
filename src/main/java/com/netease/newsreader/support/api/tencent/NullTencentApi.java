/*
 * Returns null from createTencent, so callers of this implementation must check the result before
 * using it.
 */
package com.netease.newsreader.support.api.tencent;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * Description: 对应tencent空实现类
 */

class NullTencentApi implements ITencentApi {
    @Override
    public Tencent createTencent(String appId, Context context) {
        return null;
    }
}
