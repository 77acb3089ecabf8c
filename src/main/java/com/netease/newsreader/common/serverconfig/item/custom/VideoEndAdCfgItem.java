/*
 * Declares a server-config item whose value type is VideoEndAdCfgBean, a holder of three int
 * settings with plain getters and setters.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VideoEndAdCfgItem extends BaseCfgItem<VideoEndAdCfgItem.VideoEndAdCfgBean> {
    static final long serialVersionUID = 475333888983587090L;

    @Override
    public Class<VideoEndAdCfgBean> getValueType() {
        return VideoEndAdCfgBean.class;
    }

    public static class VideoEndAdCfgBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 2667790045233055425L;

        /**
         * Public fields, so the binary proxies read and set them directly without the accessors.
         */
        public int duration;
        public int intervalTime;
        public int showNumber;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getShowNumber() {
            return showNumber;
        }

        public void setShowNumber(int showNumber) {
            this.showNumber = showNumber;
        }
    }
}
