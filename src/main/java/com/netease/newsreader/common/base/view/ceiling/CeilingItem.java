/*
 * List item data read by CeilingView: a group title and an item type.
 */
package com.netease.newsreader.common.base.view.ceiling;

/**
 * 标记列表项具有吸顶属性
 */
public interface CeilingItem {


    CharSequence getGroupTitle();

    int getItemType();

}
