/*
 * Declares the config item whose value is a GotGCfgInfoBean, which Gson fills from the JSON keys
 * is_upload, interval_upload and interval_unit, and it also exposes public int constants.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 获取G开关配置
 */

public class GotGCfgItem extends BaseCfgItem<GotGCfgItem.GotGCfgInfoBean> {
    public static final int UNIT_SEC        = 0;
    public static final int UNIT_MIN        = 1;
    public static final int UNIT_HR         = 2;

    public static final int IS_UPLOAD_CLOSE = 0;
    public static final int IS_UPLOAD_OPEN  = 1;


    private static final long serialVersionUID = 3371114514027167976L;

    /**
     * Hands BaseCfgItem the concrete value class that matches its type parameter.
     */
    @Override
    public Class<GotGCfgInfoBean> getValueType() {
        return GotGCfgInfoBean.class;
    }

    /**
     * The public fields carry the JSON values directly. The getters and setters only read and
     * write them, and GotGCfgInfoBean$Porxy copies the same three fields.
     */
    public static class GotGCfgInfoBean implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = -7563114208389437135L;

        @SerializedName("is_upload")
        public               int  isUpload;

        /**
         * Held as a long, unlike the other two ints, and serialized by the proxy as an 8-byte
         * value.
         */
        @SerializedName("interval_upload")
        public          long intervalTime;

        @SerializedName("interval_unit")
        public               int  unit;

        public int getIsUpload() {
            return isUpload;
        }

        public void setIsUpload(int isUpload) {
            this.isUpload = isUpload;
        }

        public long getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(long intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }
    }
}
