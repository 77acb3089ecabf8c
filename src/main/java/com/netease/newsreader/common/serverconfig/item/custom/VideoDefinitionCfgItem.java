/*
 * Declares the video-definition payload as Gson beans. VideoDefinitionBean holds one VideoPage for
 * regular video and one for short video, under the JSON key short_video. Each VideoPage carries
 * integer wifi and cellular settings, and getValueType reports VideoDefinitionBean to BaseCfgItem
 * as its value class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VideoDefinitionCfgItem extends BaseCfgItem<VideoDefinitionCfgItem.VideoDefinitionBean>{
    @Override
    public Class<VideoDefinitionBean> getValueType() {
        return VideoDefinitionBean.class;
    }

    static final long serialVersionUID = -2917962415662322213L;
    public static class VideoDefinitionBean implements IGsonBean, IPatchBean{
        static final long serialVersionUID = 6469415996437308982L;

        public VideoPage getVideo() {
            return video;
        }

        public VideoPage getShortVideo() {
            return shortVideo;
        }

        public VideoPage video;

        @SerializedName("short_video")
        public VideoPage shortVideo;
    }

    /**
     * Missing wifi or cellular keys leave 0.
     */
    public static class VideoPage implements IGsonBean, IPatchBean{
        static final long serialVersionUID = -4850368581220686872L;

        public int getWifi() {
            return wifi;
        }

        public int getCellular() {
            return cellular;
        }

        public int wifi;

        public int cellular;
    }
}
