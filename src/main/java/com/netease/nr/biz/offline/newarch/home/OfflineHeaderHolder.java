/*
 * Binds a channel group's header row: it shows the channel name and a label for how long ago the
 * channel was updated, then applies theme colors. A missing bean or header info leaves the row
 * unchanged. An empty title or time label skips that setText, but the colors are still applied.
 */
package com.netease.nr.biz.offline.newarch.home;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.base.activity.BaseApplication;

public class OfflineHeaderHolder extends BaseViewHolder<OfflineHeaderBean> {

    public OfflineHeaderHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.tf);
    }

    @Override
    public void setData(OfflineHeaderBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }

        OfflineHeaderBean.HeaderInfo info = data.getHeaderInfo();
        if (info == null) {
            return;
        }
        // 1、频道名
        String title = info.getTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findChildView(R.id.a2a)).setText(title);
        }

        // 2、频道更新时间
        String updateTime = formatElapsedTime(info.getUpdateTime());
        if (!TextUtils.isEmpty(updateTime)) {
            ((TextView) findChildView(R.id.bpv)).setText(updateTime);
        }

        // 3、频道名颜色
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.a2a), R.color.ii);
        // 4、频道更新时间颜色
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bpv), R.color.ii);

        // 5、背景色
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.color.ih);
    }

    private String formatElapsedTime(long timestamp) {
        long delta = System.currentTimeMillis() - timestamp;
        // A timestamp equal to now or later gives null, so setData leaves the time text unchanged.
        if (delta <= 0) {
            return null;
        }

        // Worked example: a delta of 5,400,000 ms gives 5,400 s, which is 0 days, 1 hour and 30
        // minutes, so the hour label is chosen. Hours and minutes are remainders, so they stay
        // within 0–23 and 0–59.
        long beforeSecond = delta / 1000;
        long beforeDay = beforeSecond / (24 * 3600);
        long beforeHour = beforeSecond % (24 * 3600) / 3600;
        long beforeMinute = beforeSecond % 3600 / 60;

        // Only the largest nonzero unit is shown; anything under one minute, such as 30 s, falls
        // to the last label, which takes no number.
        if (beforeDay >= 1) {
            return BaseApplication.getInstance().getString(R.string.pb, beforeDay);
        } else if (beforeHour > 0) {
            return BaseApplication.getInstance().getString(R.string.pc, beforeHour);
        } else if (beforeMinute > 0) {
            return BaseApplication.getInstance().getString(R.string.pe, beforeMinute);
        } else {
            return BaseApplication.getInstance().getString(R.string.pd);
        }
    }
}
