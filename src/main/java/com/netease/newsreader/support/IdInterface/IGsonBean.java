package com.netease.newsreader.support.IdInterface;

/**
 * 标记由gson反射实例化的类。
 */
public interface IGsonBean extends java.io.Serializable {
}
