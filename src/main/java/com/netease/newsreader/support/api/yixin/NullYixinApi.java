package com.netease.newsreader.support.api.yixin;

/**
 * Description: 对应yixin空实现类
 */

class NullYixinApi implements IYixinApi {
}
