package com.netease.newsreader.common.base.holder;

/**
 * onItemClick3 receives an action id; BaseViewHolder sends 1 for whole-item clicks.
 */
public interface ItemClickListener<T> {
    /**
     * 列表项被点击回调
     *
     * @param holder    列表项持有者
     * @param actionIds 点击的action id
     */
    void onItemClick3(BaseViewHolder<T>  holder, int actionIds);
    void onItemChildClick(BaseViewHolder<T> holder, Object data, int position);
    }
