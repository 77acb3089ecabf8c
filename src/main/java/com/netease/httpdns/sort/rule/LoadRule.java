/*
 * Adds up to loadWeight per entry in proportion to its successNum, relative to the largest
 * successNum in the list.
 */
package com.netease.httpdns.sort.rule;

import android.text.TextUtils;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.IpScorer;
import com.netease.httpdns.sort.SortRule;

import java.util.List;

public class LoadRule implements SortRule {
    @Override
    public void sort(List<IpModel> ips) {
        float loadMax = 0;
        for (IpModel ip : ips) {
            if (ip != null && !TextUtils.isEmpty(ip.successNum)) {
                loadMax = Math.max(loadMax, Float.parseFloat(ip.successNum));
            }
        }
        // Skips the rule when no successNum is positive, which also avoids dividing by zero below.
        if (loadMax == 0)
            return;
        float modulus = getWeight() / loadMax;
        for (IpModel ip : ips) {
            if (ip == null || TextUtils.isEmpty(ip.successNum)) {
                continue;
            }
            float successNum = Float.parseFloat(ip.successNum);
            // With weight 10 and a maximum of 50, successNum 50 adds 10 and successNum 5 adds 1.
            ip.grade += (successNum * modulus);
        }
    }

    public float getWeight() {
        return IpScorer.loadWeight;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
