/*
 * Adds up to stabilityWeight per entry, inversely to its rtt measured against the largest rtt in
 * the list.
 */
package com.netease.httpdns.sort.rule;

import android.text.TextUtils;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.IpScorer;
import com.netease.httpdns.sort.SortRule;

import java.util.List;

public class StabilityRule implements SortRule {

    @Override
    public void sort(List<IpModel> ips) {
        float rttMax = 0;
        for (IpModel ip : ips) {
            if (ip != null && !TextUtils.isEmpty(ip.rtt)) {
                rttMax = Math.max(rttMax, Float.parseFloat(ip.rtt));
            }
        }
        // No positive rtt means there is no scale, so the rule adds nothing rather than divide by
        // zero.
        if (rttMax == 0)
            return;
        float modulus = getWeight() / rttMax;
        for (IpModel ip : ips) {
            if (ip == null || TextUtils.isEmpty(ip.rtt)) {
                continue;
            }
            float rtt = Float.parseFloat(ip.rtt);
            // With weight 40 and a maximum rtt of 200, rtt 200 adds 0 and rtt 50 adds 40 - 50*0.2
            // = 30.
            ip.grade += (getWeight() - rtt * modulus);
        }
    }

    public float getWeight() {
        return IpScorer.stabilityWeight;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
