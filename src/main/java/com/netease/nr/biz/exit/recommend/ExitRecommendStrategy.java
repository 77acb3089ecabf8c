/*
 * Gates how often the exit recommendation is shown. checkAndRecord reads the stored history, a
 * comma-separated string of millisecond timestamps, and asks the subclass's isWithinLimit whether
 * another show is allowed. If it is, the current time is appended and the history is written back.
 * The bean's count serves both as the limit and as the number of timestamps kept.
 */
package com.netease.nr.biz.exit.recommend;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.nr.base.config.ConfigDefault;

import java.util.ArrayList;
import java.util.List;

public abstract class ExitRecommendStrategy {
    private ExitRecommendCfgItem.ExitRecommendCfgBean bean;

    public ExitRecommendStrategy(ExitRecommendCfgItem.ExitRecommendCfgBean bean) {
        this.bean = bean;
    }

    /**
     * 判断是否未达到限定次数，未达到时记录本次展示时间
     *
     * @return 是否可以展示
     */
    public boolean checkAndRecord() {
        try {
            List<String> showRecords = new ArrayList<>();
            String[] ss = ConfigDefault.getExitRecommendShowRecord().split(",");
            for (String s : ss) {
                // Skips empty pieces, such as the single empty string produced when nothing has
                // been stored yet.
                if (!TextUtils.isEmpty(s)) {
                    showRecords.add(s);
                }
            }
            int maxCount = bean.getCount();
            if (isWithinLimit(showRecords, maxCount)) {
                // Keeps only the newest maxCount entries, then drops the oldest so that the append
                // leaves at most maxCount; with maxCount 3, [a,b,c,d] becomes [c,d,now].
                if (showRecords.size() > maxCount) {
                    showRecords = showRecords.subList(showRecords.size() - maxCount, showRecords.size());
                }
                if (showRecords.size() == maxCount) {
                    showRecords.remove(0);
                }
                showRecords.add(String.valueOf(System.currentTimeMillis()));
                StringBuffer recordBuffer = new StringBuffer();
                for (String showRecord : showRecords) {
                    recordBuffer.append(showRecord).append(",");
                }
                ConfigDefault.setExitRecommendRecord(recordBuffer.toString());
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as an unparsable timestamp thrown by isWithinLimit, wipes the
            // stored history, and the method then returns false.
            ConfigDefault.setExitRecommendRecord("");
        }
        return false;
    }

    /**
     * @return 是否可以展示（可以时记录本次展示）
     */
    public boolean shouldShow() {
        return checkAndRecord();
    }

    abstract boolean isWithinLimit(List<String> showRecords, int maxCount) throws Exception;
}
