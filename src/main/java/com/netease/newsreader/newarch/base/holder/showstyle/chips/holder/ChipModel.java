package com.netease.newsreader.newarch.base.holder.showstyle.chips.holder;

/**
 * 组件数据类型的标记接口。
 */

public interface ChipModel {
}
