/*
 * Callbacks from BaseDragLayout for hidden, restored and mid-drag positions.
 */
package com.netease.nr.base.floatnotice;

/**
 * Description: 向上拖拽、向下拖拽、正在拖拽
 */
public interface DragListener {
    void onDraggedUp();
    void onDraggedDown();
    void onDragging();
}
