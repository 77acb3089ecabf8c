package com.netease.nr.biz.city.widget;

/**
 * onTouchEnd fires on touch up or cancel, after any onIndexSelected calls.
 */
public interface OnSideBarTouchListener {
    /**
     * 当某一个索引被选中时，返回用户选中的索引及位置
     *
     * @param indexName 被选中的索引项,如： A
     * @param position  位置从0开始
     */
    void onIndexSelected(String indexName, int position);

    /**
     * 触摸SideBar最后执行
     */
    void onTouchEnd();
}
