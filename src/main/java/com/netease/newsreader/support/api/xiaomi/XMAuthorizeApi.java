/*
 * Creates one XiaomiOAuthorize in its constructor and keeps it in a private field; the class
 * declares no methods of its own.
 */
package com.netease.newsreader.support.api.xiaomi;

import com.xiaomi.account.openauth.XiaomiOAuthorize;

/**
 * Description: xiaomi-authorize-api 实现类
 */

class XMAuthorizeApi implements IXMAuthorizeApi {

    private XiaomiOAuthorize xiaomiOAuthorize;

    XMAuthorizeApi(){
        xiaomiOAuthorize = new XiaomiOAuthorize();
    }
}
