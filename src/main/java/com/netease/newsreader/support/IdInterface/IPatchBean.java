package com.netease.newsreader.support.IdInterface;

/**
 * 标记可被热修复补丁替换字段的类，混淆时保留其成员。
 */
public interface IPatchBean extends java.io.Serializable {
}
