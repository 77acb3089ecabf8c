/*
 * Enforces a per-day cap on exit-recommend shows by counting the stored timestamps that fall
 * within the current local calendar day.
 */
package com.netease.nr.biz.exit.recommend;

import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class DailyRecommendStrategy extends ExitRecommendStrategy {

    DailyRecommendStrategy(ExitRecommendCfgItem.ExitRecommendCfgBean bean) {
        super(bean);
    }

    @Override
    boolean isWithinLimit(List<String> records, int limit) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local midnight;
        // adding 86400000 ms (one day) minus 1 gives the last millisecond of the day.
        Date date = sdf.parse(sdf.format(new Date()));
        long start = date.getTime();
        long end = start + 86400000 - 1;
        int todayTime = 0;
        // Scans from the newest record and stops early: with limit 2 and two of today's
        // timestamps, the second match returns false; a non-numeric record throws to the caller.
        for (int i = records.size() - 1; i >= 0; i--) {
            long recordTime = Long.valueOf(records.get(i));
            if (recordTime >= start && recordTime <= end) {
                todayTime++;
            }
            if (todayTime >= limit) {
                return false;
            }
        }
        return true;
    }
}
