package com.netease.httpdns.callback;

import java.util.List;

/**
 * Reorders a resolved IP list; the order returned is what callers use.
 */
public interface IpListSorter {

    /**
     * 对IP列表进行排序
     *
     * @param ips ip列表
     * @return 排序后的ip列表
     */
    List<String> sort(List<String> ips);

}
