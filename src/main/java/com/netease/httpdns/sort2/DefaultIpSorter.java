/*
 * Orders a domain's IPs by combining live round-trip times with per-IP history kept in a
 * ScoreCache. It is a process-wide singleton, and init must run before sorting two or more IPs,
 * because sort uses the prober, store and ranker that init creates. Each sort updates and saves
 * every IP's record, then lets IpSelector produce the final order.
 */
package com.netease.httpdns.sort2;

import android.content.Context;

import com.netease.httpdns.callback.IpListSorter;
import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.cache.ScoreCache;
import com.netease.httpdns.sort.IpSelector;
import com.netease.httpdns.speedtest.SpeedTestSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultIpSorter implements IpListSorter {

    private SpeedTestSelector rttProber;
    private ScoreCache ipStore;
    private IpSelector ipRanker;

    private DefaultIpSorter() {

    }

    public void init(Context context) {
        rttProber = new SpeedTestSelector();
        rttProber.selectBest();
        ipStore = new ScoreCache(context);
        ipRanker = new IpSelector();
    }

    private static class SingletonHolder {
        private static final DefaultIpSorter INSTANCE = new DefaultIpSorter();
    }

    public static DefaultIpSorter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public List<String> sort(List<String> ips) {

        // With zero or one IP there is nothing to order, so the same list comes back, and null
        // stays null.
        if (ips == null || ips.size() < 2) {
            return ips;
        }

        List<IpModel> ipModels = buildIpModels(ips);

        for (IpModel ipModel : ipModels) {

            // A negative rtt means no measurement, so the IP is given 9999 as its rtt and one more
            // failure.
            int rtt = rttProber.getRtt(ipModel.ip);

            if (rtt > -1) {
                ipModel.rtt = String.valueOf(rtt);
                ipModel.successNum = String.valueOf(Integer.valueOf(ipModel.successNum) + 1);
                ipModel.finallySuccessTime = String.valueOf(System.currentTimeMillis());
            } else {
                ipModel.rtt = String.valueOf(9999);
                ipModel.errNum = String.valueOf(Integer.valueOf(ipModel.errNum) + 1);
                ipModel.finallyFailTime = String.valueOf(System.currentTimeMillis());
            }

            ipStore.saveScore(ipModel.ip, ipModel);
        }

        // Arrays.asList returns a fixed-size list, so callers cannot add or remove IPs from the
        // result.
        return Arrays.asList(ipRanker.select(ipModels));

    }

    private List<IpModel> buildIpModels(List<String> ips) {

        List<IpModel> models = new ArrayList<>();

        for (int i = 0; i < ips.size(); i++) {

            String ip = ips.get(i);

            // An IP with no stored record starts from a fresh model with zeroed counters.
            IpModel model = ipStore.getScore(ip);

            if (model == null) {
                model = new IpModel(ip);
            }

            models.add(model);
        }

        return models;
    }

}
