/*
 * Adds a share of bandwidthWeight proportional to each entry's priority, relative to the largest
 * priority in the list.
 */
package com.netease.httpdns.sort.rule;

import android.text.TextUtils;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.IpScorer;
import com.netease.httpdns.sort.SortRule;

import java.util.List;

public class BandwidthRule implements SortRule {

    @Override
    public void sort(List<IpModel> ips) {
        float bandwidthMax = 0;
        for (IpModel ip : ips) {
            if (ip != null && !TextUtils.isEmpty(ip.priority)) {
                bandwidthMax = Math.max(bandwidthMax, Float.parseFloat(ip.priority));
            }
        }
        // With no positive priority there is nothing to scale by, and a division by zero would
        // follow, so the rule adds nothing.
        if (bandwidthMax == 0)
            return;
        float modulus = getWeight() / bandwidthMax;
        for (IpModel ip : ips) {
            if (ip == null || TextUtils.isEmpty(ip.priority)) {
                continue;
            }
            // With weight 60 and a maximum priority of 30, priority 30 adds 60 and priority 10
            // adds 20.
            ip.grade += Float.parseFloat(ip.priority) * modulus;
        }
    }

    public float getWeight() {
        return IpScorer.bandwidthWeight;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
