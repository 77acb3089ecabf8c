package com.netease.newsreader.newarch.bean;

/**
 * 标记由gson反射实例化的类（与support.IdInterface.IGsonBean同义）。
 */
public interface IGsonBean extends com.netease.newsreader.support.IdInterface.IGsonBean {
}
