package com.netease.newsreader.common.base.view.topbar.impl.bar;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.base.view.topbar.impl.TopBarItem;

/**
 * 以 Bar 为单位的接口。
 */

public interface TopBarContainer extends TopBarItem {

    /**
     * 展示指定内容的 TopBarStateImpl.
     *
     * @param index 下标。
     */
    void showChild(int index);

    /**
     * 获取当前的TopBar Tab索引。
     *
     * @return 当前的TopBar Tab索引。
     */
    int getCurrentState();

    /**
     * 遍历指定 Tag 的所有 View
     *
     * @param tag      Tag
     * @param consumer 具体消费方式
     */
    <T> void forEachCell(String tag, CellConsumer<T> consumer);

    /**
     * 改变子组件可见性。
     *
     * @param tag     Tag
     * @param visible 可见性
     */
    void setCellVisible(String tag, boolean visible);

    /**
     * 替换指定状态下指定 Tag 的元素。
     *
     * @param index 元素下标。
     * @param tag   元素 Tag。
     * @param cell TopBarBuilder 接口，保存数据。
     */
    void updateCell(int index, String tag, TopBarBuilder cell);

    /**
     * 设置标题文本。
     *
     * @param str 文本字符串。
     */
    void setTitle(String str);

    /**
     * 为 Lin Bar 类型配置 ViewPager。
     *
     * @param pager ViewPager.
     */
    void setLineTabData(ViewPager pager);

    /**
     * 为 Circle Tab 配置 ViewPager。
     *
     * @param pager ViewPager.
     */
    void setCircleTabData(ViewPager pager);

    /**
     * 设置 Ceiling View 的滚动偏移。
     *
     * @param offset 偏移像素值。
     */
    void setCeilingRecyclerOffset(RecyclerView recyclerView, int offset);

    /**
     * 为 TopBar 转为 Ceiling 模式，设定 RecyclerView。
     *
     * @param recyclerView RecyclerView 对象。
     */
    void setCeilingRecycler(RecyclerView recyclerView);

    /**
     * 重置 Ceiling 状态。
     */
    void clearCeiling();

    /**
     * 设置收藏按钮状态。
     *
     * @param collected 收藏状态。
     */
    void setCollectState(boolean collected);

    /**
     * 设置当前跟帖数目。
     *
     * @param str 字符串描述。
     */
    void setCommentText(String str);

    /**
     * 设置当前浮层式 TopBar 是否可响应。
     *
     * @param clickable 可响应标记。
     */
    void setOverlayTopBarClickable(boolean clickable);

    /**
     * BaseTopBarImpl gets this from View.getHeight(), which is final and returns the laid-out
     * pixel height, so the value is 0 until the first layout pass. The other methods here work by
     * tag and change every matching cell in the tree. A tag that matches nothing leaves the bar
     * unchanged without any error or return value.
     */
    int getHeight();

    // ---- other names callers use for the members above ----

    default void setPosition(int index) {
        showChild(index);
    }

    default void setState(int index) {
        showChild(index);
    }

    default void setEditState(int index) {
        showChild(index);
    }

    default <T> void setCell(String tag, CellConsumer<T> consumer) {
        forEachCell(tag, consumer);
    }

    default <T> void applyCell(String tag, CellConsumer<T> consumer) {
        forEachCell(tag, consumer);
    }

    default <T> void bindCell(String tag, CellConsumer<T> consumer) {
        forEachCell(tag, consumer);
    }

    default <T> void handleCell(String tag, CellConsumer<T> consumer) {
        forEachCell(tag, consumer);
    }

    default <T> void applyToCell(String tag, CellConsumer<T> consumer) {
        forEachCell(tag, consumer);
    }

    default <T> void updateCell(String tag, CellConsumer<T> consumer) {
        forEachCell(tag, consumer);
    }

    /**
     * Enables or disables the cells tagged tag (e.g. the edit button "top_bar_edit_bar_edit").
     */
    default void setItemEnabled(String tag, final boolean enabled) {
        forEachCell(tag, new CellConsumer<Object>() {
            @Override
            public void accept(Object cell) {
                if (cell instanceof android.view.View) {
                    ((android.view.View) cell).setEnabled(enabled);
                }
            }
        });
    }

    default void setItemState(String tag, boolean enabled) {
        setItemEnabled(tag, enabled);
    }
}
