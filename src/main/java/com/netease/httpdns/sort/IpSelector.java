/*
 * Turns a list of IpModel into an array of IP strings, first ordering it with an IpScorer when
 * there are at least two entries.
 */
package com.netease.httpdns.sort;

import com.netease.httpdns.model.IpModel;

import java.util.List;

public class IpSelector {

    private IpScorer scorer = new IpScorer();

    public String[] select(List<IpModel> ips) {
        if (ips != null && ips.size() > 1) {
            scorer.score(ips);
        }
        return toHostArray(ips);
    }

    public String[] toHostArray(List<IpModel> ips) {
        if (ips == null || ips.isEmpty()) {
            return null;
        }
        String[] ipHosts = new String[ips.size()];
        for (int i = 0; i < ips.size(); i++) {
            if (ips.get(i) == null)
                continue;
            // A null entry leaves a null slot at its index, so positions stay aligned with the
            // sorted list.
            ipHosts[i] = ips.get(i).ip;
        }
        return ipHosts;
    }
}
