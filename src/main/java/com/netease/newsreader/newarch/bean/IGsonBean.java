package com.netease.newsreader.newarch.bean;

/**
 * 标记由gson反射实例化的类。
 */
public interface IGsonBean {
}
