package com.netease.newsreader.support.api.xiaomi;

/**
 * Description: 对应xiaomi-authorize空实现类
 */

class NullXMAuthorizeApi implements IXMAuthorizeApi {

}
