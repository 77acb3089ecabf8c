/*
 * Picks which SpeedTester measures RTTs. selectBest orders the testers by priority, probes the
 * first default server address with each available one, and keeps the first that returns a
 * non-negative result. getRtt then delegates to that choice, so selectBest must run before it, or
 * selected is still null.
 */
package com.netease.httpdns.speedtest;

import com.netease.httpdns.log.HttpDnsLog;
import com.netease.httpdns.resolver.DefaultServers;
import com.netease.httpdns.speedtest.tester.PingTester;
import com.netease.httpdns.speedtest.tester.SocketTester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeedTestSelector {

    private List<SpeedTester> testers;
    private SpeedTester selected;

    public SpeedTestSelector() {
        testers = new ArrayList<SpeedTester>();
        testers.add(new SocketTester());
        testers.add(new PingTester());
    }

    public void selectBest() {
        sortByPriority();
        // Fallback: if no tester succeeds, the highest-priority tester stays selected.
        selected = testers.get(0);
        String host = DefaultServers.defaultIps[0];
        for (SpeedTester tester : testers) {
            if (!tester.isAvailable())
                continue;
            HttpDnsLog.debug("测速模块 " + tester.getClass().getSimpleName() +
                    " 启动, 优先级： " + tester.getPriority() +
                    ", ip 地址 " + host);
            int rtt = tester.measureRtt(host);
            HttpDnsLog.debug("测速模块 " + tester.getClass().getSimpleName() +
                    " 结束, 测速 RTT = " + rtt);
            // Both shown testers return -1 on failure, so any value above -1 counts as success.
            if (rtt > -1) {
                selected = tester;
                HttpDnsLog.debug("SpeedTest = " + selected.getClass().getSimpleName());
                break;
            }
        }
    }


    /**
     * Returns whatever the selected tester reports, including -1 on failure.
     */
    public int getRtt(String ip) {
        return selected.measureRtt(ip);
    }

    private void sortByPriority() {
        Collections.sort(testers, new Comparator<SpeedTester>() {
            @Override
            public int compare(SpeedTester o1, SpeedTester o2) {
                return comparePriority(o1, o2);
            }

            public int comparePriority(SpeedTester o1, SpeedTester o2) {
                if (o1 == null || o2 == null)
                    return 0;
                // Sorts by descending priority, so SocketTester (10) comes before PingTester (0).
                return o2.getPriority() - o1.getPriority();
            }

        });
    }
}
