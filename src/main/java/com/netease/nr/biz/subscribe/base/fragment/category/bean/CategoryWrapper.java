/*
 * Holds a left category list and a map from group key to right-hand item lists. Every right list
 * goes through addRightListBean, which skips empty keys and null or empty lists, so hasRightData
 * tells whether any group holds at least one item.
 */
package com.netease.nr.biz.subscribe.base.fragment.category.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包裹了左右关联的列表信息。
 * 获取到右边的列表后，调用{@link #setRightList(Map)}或{@link #addRightListBean(String, List)}进行设置。
 * 当{@link #hasRightData()}返回true时，表示已有右边列表的数据。
 */
public class CategoryWrapper<RD extends CategoryRightListBean> implements IGsonBean, IPatchBean {
    private List<CategoryLeftListBean> leftList;
    private Map<String, List<RD>> rightList;

    public List<CategoryLeftListBean> getLeftList() {
        return leftList;
    }

    public void setLeftList(List<CategoryLeftListBean> leftList) {
        this.leftList = leftList;
    }

    public Map<String, List<RD>> getRightList() {
        return rightList;
    }

    /**
     * Merges rather than replaces: each incoming group overwrites the same key, but groups missing
     * from the argument stay. A null argument clears the current map instead.
     */
    public void setRightList(Map<String, List<RD>> rightList) {
        if (rightList == null) {
            if (this.rightList != null) {
                this.rightList.clear();
            }
            return;
        }
        for (String key : rightList.keySet()) {
            addRightListBean(key, rightList.get(key));
        }
    }

    /**
     * The map is created lazily on the first accepted group; a later call with the same group
     * replaces that group's list.
     */
    public void addRightListBean(String group, List<RD> bean) {
        if (!TextUtils.isEmpty(group) && bean != null && bean.size() > 0) {
            if (rightList == null) {
                rightList = new HashMap<>();
            }
            rightList.put(group, bean);
        }
    }

    public boolean hasRightData() {
        if (rightList == null) {
            return false;
        }
        for (String group : rightList.keySet()) {
            if (rightList.get(group) != null && rightList.get(group).size() > 0) {
                return true;
            }
        }
        return false;
    }
}
