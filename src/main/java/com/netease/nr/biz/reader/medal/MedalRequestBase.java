package com.netease.nr.biz.reader.medal;

/**
 * 奖章下发数据请求基类
 */
public abstract class MedalRequestBase {

}
