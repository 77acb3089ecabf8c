/*
 * Declares a server-config item whose value is a VideoFloatAdCfgBean of three long settings. The
 * @SerializedName annotations map snake_case JSON keys onto them.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VideoFloatAdCfgItem extends BaseCfgItem<VideoFloatAdCfgItem.VideoFloatAdCfgBean> {
    private static final long serialVersionUID = 7683228678015856904L;

    @Override
    public Class<VideoFloatAdCfgBean> getValueType() {
        return VideoFloatAdCfgBean.class;
    }

    public static class VideoFloatAdCfgBean implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = -8169106100407097017L;

        @SerializedName("video_float_ad_duration")
        public long videoFloatAdDuraion;
        @SerializedName("video_float_request_time")
        public long videoFloatRequestTime;
        @SerializedName("video_float_show_time")
        public long videoFloatShowTime;

        public long getVideoFloatAdDuraion() {
            return videoFloatAdDuraion;
        }

        public void setVideoFloatAdDuraion(long videoFloatAdDuraion) {
            this.videoFloatAdDuraion = videoFloatAdDuraion;
        }

        public long getVideoFloatRequestTime() {
            return videoFloatRequestTime;
        }

        public void setVideoFloatRequestTime(long videoFloatRequestTime) {
            this.videoFloatRequestTime = videoFloatRequestTime;
        }

        public long getVideoFloatShowTime() {
            return videoFloatShowTime;
        }

        public void setVideoFloatShowTime(long videoFloatShowTime) {
            this.videoFloatShowTime = videoFloatShowTime;
        }
    }
}
