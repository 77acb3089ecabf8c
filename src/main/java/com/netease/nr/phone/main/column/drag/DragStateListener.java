/*
 * Lets a view holder react when its drag selection starts and ends.
 */
package com.netease.nr.phone.main.column.drag;

/**
 * 实现此接口 拖拽控制器感知拖拽状态
 */
public interface DragStateListener {

    void onItemSelected();

    void onItemCleared();

}
