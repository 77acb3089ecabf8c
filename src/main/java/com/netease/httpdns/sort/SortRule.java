/*
 * Contract for one scoring rule: sort adds to each entry's grade, and isEnabled gates whether it
 * runs.
 */
package com.netease.httpdns.sort;

import com.netease.httpdns.model.IpModel;

import java.util.List;

public interface SortRule {

    /**
     * 为集合内元素累加分数
     */
    public void sort(List<IpModel> ips);

    /**
     * 规则是否加入排序
     */
    public boolean isEnabled();
}
