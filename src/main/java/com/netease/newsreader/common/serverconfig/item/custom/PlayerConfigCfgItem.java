/*
 * Declares a server-config item whose value is a PlayerConfigBean, a Gson-mapped bean of integer
 * settings plus a cache flag. Gson fills the bean from snake_case JSON keys through
 * @SerializedName, while the getters and setters read and write the same public fields.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PlayerConfigCfgItem extends BaseCfgItem<PlayerConfigCfgItem.PlayerConfigBean> {

    private static final long serialVersionUID = 8212239666440076483L;

    /**
     * Gson assigns only the keys it finds, so missing keys leave the ints at 0 and cache at false.
     * cache has no annotation, so its JSON key is the field name itself.
     */
    public static class PlayerConfigBean implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = -232983889968632177L;

        /**
         * The JSON key differs from the Java name: renaming the field keeps the mapping, but
         * changing the annotation string stops existing JSON from filling it.
         */
        @SerializedName("select_strategy")
        public int selectStrategy;

        @SerializedName("load_buffer_ms")
        public int loadBufferMs;

        @SerializedName("continue_buffer_ms")
        public int continueBufferMs;

        @SerializedName("min_buffer_ms")
        public int minBufferMs;

        @SerializedName("max_buffer_ms")
        public int maxBufferMs;

        //缓存
        public boolean cache;

        public int getSelectStrategy() {
            return selectStrategy;
        }

        public void setSelectStrategy(int selectStrategy) {
            this.selectStrategy = selectStrategy;
        }

        public int getLoadBufferMs() {
            return loadBufferMs;
        }

        public void setLoadBufferMs(int loadBufferMs) {
            this.loadBufferMs = loadBufferMs;
        }

        public int getContinueBufferMs() {
            return continueBufferMs;
        }

        public void setContinueBufferMs(int continueBufferMs) {
            this.continueBufferMs = continueBufferMs;
        }

        public int getMinBufferMs() {
            return minBufferMs;
        }

        public void setMinBufferMs(int minBufferMs) {
            this.minBufferMs = minBufferMs;
        }

        public int getMaxBufferMs() {
            return maxBufferMs;
        }

        public void setMaxBufferMs(int maxBufferMs) {
            this.maxBufferMs = maxBufferMs;
        }

        public boolean isCache() {
            return cache;
        }

        public void setCache(boolean cache) {
            this.cache = cache;
        }
    }

    /**
     * Reports PlayerConfigBean as the value type, matching the BaseCfgItem type argument.
     */
    @Override
    public Class<PlayerConfigBean> getValueType() {
        return PlayerConfigBean.class;
    }
}
