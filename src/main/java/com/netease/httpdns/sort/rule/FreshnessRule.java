/*
 * Rewards entries whose finallySuccessTime, parsed as epoch milliseconds, is recent: each adds up
 * to freshnessWeight, falling linearly to zero over one day.
 */
package com.netease.httpdns.sort.rule;

import android.text.TextUtils;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.IpScorer;
import com.netease.httpdns.sort.SortRule;

import java.util.List;

/**
 * 新鲜度排序规则
 */
public class FreshnessRule implements SortRule {

    /**
     * One day in minutes, 1440.
     */
    private static final int TIME_1_DAY = 24 * 60;

    @Override
    public void sort(List<IpModel> ips) {
        float modulus = getWeight() / TIME_1_DAY;
        for (IpModel ip : ips) {
            if (ip == null || TextUtils.isEmpty(ip.finallySuccessTime)) {
                continue;
            }
            long time = Long.parseLong(ip.finallySuccessTime);
            // 距离上次成功分数的时间
            long intervalTime = System.currentTimeMillis() - time;
            intervalTime = intervalTime / 1000;
            // 间隔分钟时间
            float intervalMinutes = intervalTime / 60;
            if (TIME_1_DAY > intervalMinutes) {
                // With weight 10, a success 720 minutes ago adds 10 - 720*10/1440 = 5; at 1440
                // minutes or more nothing is added.
                ip.grade += (getWeight() - intervalMinutes * modulus);
            }
        }
    }

    public float getWeight() {
        return IpScorer.freshnessWeight;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
