/*
 * Adds up to latencyWeight per entry, scaled against the largest errNum in the list, so a smaller
 * errNum earns more points.
 */
package com.netease.httpdns.sort.rule;

import android.text.TextUtils;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.IpScorer;
import com.netease.httpdns.sort.SortRule;

import java.util.List;

public class LatencyRule implements SortRule {

    @Override
    public void sort(List<IpModel> ips) {
        float latency = 0;
        for (IpModel ip : ips) {
            // Entries with an empty errNum are left out of both the maximum and the scoring, so
            // their grade gets nothing from this rule.
            if (ip != null && !TextUtils.isEmpty(ip.errNum)) {
                latency = Math.max(latency, Float.parseFloat(ip.errNum));
            }
        }
        // A zero maximum means no parsed errNum is positive, and modulus would divide by zero, so
        // nothing is added.
        if (latency == 0)
            return;
        float modulus = getWeight() / latency;
        for (IpModel ip : ips) {
            if (ip == null || TextUtils.isEmpty(ip.errNum)) {
                continue;
            }
            float errNum = Float.parseFloat(ip.errNum);
            // Adds weight - errNum*weight/max. Weight 10, max 20: errNum 20 adds 0, errNum 4 adds 8.
            ip.grade += (getWeight() - errNum * modulus);
        }
    }

    public float getWeight() {
        return IpScorer.latencyWeight;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
