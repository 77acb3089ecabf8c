/*
 * Mutable holder for one Gslb pull address; buildGslbInfo writes each field under its own key, and
 * cdnType starts as unknown.
 */
package com.netease.neliveplayer.proxy.statistics;

import com.netease.neliveplayer.proxy.gslb.NEGslbOutParam;

/**
 * Gslb输出的拉流地址信息
 */

public final class GslbUrlEntry {
    public String url;
    public int priority;
    public int time;
    public NEGslbOutParam.SourceType cdnType = NEGslbOutParam.SourceType.unknown;        // cdn 类型
}
