package com.netease.newsreader.newarch.bean;

/**
 * 标记可被热修复补丁替换字段的类，混淆时保留其成员（与support.IdInterface.IPatchBean同义）。
 */
public interface IPatchBean extends com.netease.newsreader.support.IdInterface.IPatchBean {
}
