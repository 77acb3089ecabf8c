/*
 * Ranks candidate server IPs. score zeroes each non-null entry's grade, lets each enabled rule add
 * to it in the order the constructor registered them, then sorts the list in place by grade,
 * highest first. The weights are public static fields that the rules read through getWeight on
 * every run, so changing one affects the next score call on every scorer.
 */
package com.netease.httpdns.sort;

import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.rule.BandwidthRule;
import com.netease.httpdns.sort.rule.FreshnessRule;
import com.netease.httpdns.sort.rule.LatencyRule;
import com.netease.httpdns.sort.rule.LoadRule;
import com.netease.httpdns.sort.rule.StabilityRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Server 节点评分器
 */
public class IpScorer {

    /**
     * Read by LatencyRule, which gives the entry with the largest errNum 0 points and an errNum of
     * 0 the full weight.
     */
    public static float latencyWeight = 10;

    /**
     * 带宽越大越好
     */
    public static float bandwidthWeight = 60;

    /**
     * 稳定性趋向于 0 越好
     */
    public static float stabilityWeight = 40;

    /**
     * 数值越大得分越高
     */
    public static float loadWeight = 10;

    /**
     * 距离上次成功的时间越近得分越高
     */
    public static float freshnessWeight = 10;

    private List<SortRule> rules = new ArrayList<>();

    public void score(List<IpModel> ips) {
        if (ips == null || ips.isEmpty()) {
            return;
        }
        // Grades must start at 0 because every rule adds with +=; without this, grades from an
        // earlier run would carry over.
        resetScores(ips);
        for (SortRule sortRule : rules) {
            if (sortRule.isEnabled()) {
                // A field that Float.parseFloat or Long.parseLong cannot parse throws
                // NumberFormatException out of score.
                sortRule.sort(ips);
            }
        }
        sortByScore(ips);
    }

    private void resetScores(List<IpModel> ips) {
        for (IpModel ip : ips) {
            if (ip == null)
                continue;
            ip.grade = 0;
        }
    }

    private void sortByScore(List<IpModel> ips) {

        Collections.sort(ips, new Comparator<IpModel>() {
            @Override
            public int compare(IpModel o1, IpModel o2) {
                return compareByGrade(o1, o2);
            }

            public int compareByGrade(IpModel o1, IpModel o2) {
                // Descending by grade, null entries last. Collections.sort is stable, so ties keep
                // their input order.
                if (o1 == null || o2 == null) return o1 == null ? (o2 == null ? 0 : 1) : -1;
                return Float.compare(o2.grade, o1.grade);
            }
        });
    }

    /**
     * Top contributions: bandwidth 60, stability 40, latency 10, load 10,
     * freshness 10.
     */
    public IpScorer() {
        rules.add(new LatencyRule());
        rules.add(new BandwidthRule());
        rules.add(new StabilityRule());
        rules.add(new LoadRule());
        rules.add(new FreshnessRule());
    }
}
