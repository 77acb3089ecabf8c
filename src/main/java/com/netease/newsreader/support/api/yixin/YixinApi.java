package com.netease.newsreader.support.api.yixin;

/**
 * Description: 对应yixin的实现类
 */

class YixinApi implements IYixinApi {
}
