/*
 * Declares the video configuration payload as Gson-mapped beans. A VideoConfigBean holds a list of
 * PrefetchConfig entries, and each entry carries scope, strategy, a priority flag and optional MP4
 * and M3U8 settings. @SerializedName maps snake_case JSON keys onto camelCase fields; fields
 * without it use their own names.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class VideoConfigCfgItem extends BaseCfgItem<VideoConfigCfgItem.VideoConfigBean> {

    /**
     * Tells BaseCfgItem which class stands for its type parameter, here VideoConfigBean.
     */
    @Override
    public Class<VideoConfigBean> getValueType() {
        return VideoConfigBean.class;
    }

    static final long serialVersionUID = 3301896570170499168L;

    /**
     * When the JSON omits mp4_config or m3u8_config, Gson leaves those object fields null, so
     * callers of the getters must handle null.
     */
    public static class PrefetchConfig implements IGsonBean, IPatchBean{
        static final long serialVersionUID = 6824442615115550161L;

        public int getScope() {
            return scope;
        }

        public int getStrategy() {
            return strategy;
        }

        public boolean isPriorityControl() {
            return priorityControl;
        }

        public Mp4Config getMp4Config() {
            return mp4Config;
        }

        public M3u8Config getM3u8Config() {
            return m3u8Config;
        }

        public int scope;
        public int strategy;
        @SerializedName("priority_control")
        public boolean priorityControl;
        @SerializedName("mp4_config")
        public Mp4Config mp4Config;
        @SerializedName("m3u8_config")
        public M3u8Config m3u8Config;

    }

    public static class VideoConfigBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -7249094865683131848L;

        /**
         * Returns the field itself, null when prefetch_configs was absent, so changes made through
         * the returned list alter this bean.
         */
        public List<PrefetchConfig> getPrefetchConfigs() {
            return prefetchConfigs;
        }

        @SerializedName("prefetch_configs")
        public List<PrefetchConfig> prefetchConfigs;
    }

    /**
     * Missing size or range_request keys leave 0 and false, the Java defaults.
     */
    public static class Mp4Config implements IGsonBean, IPatchBean{
        static final long serialVersionUID = -6310919973287786151L;

        public int getSize() {
            return size;
        }

        public boolean isRangeRequest() {
            return rangeRequest;
        }

        public int size;

        @SerializedName("range_request")
        public boolean rangeRequest;
    }

    /**
     * segment_count maps onto segmentCount; it stays 0 when the key is absent.
     */
    public static class M3u8Config implements IGsonBean, IPatchBean{
        static final long serialVersionUID = -48020861922486094L;

        public int getSegmentCount() {
            return segmentCount;
        }

        @SerializedName("segment_count")
        public int segmentCount;
    }
}
