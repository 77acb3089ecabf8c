/*
 * Describes a server config item whose value type, returned by getValueType, is the nested
 * RunningAppUploadEntity holding three integer settings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class RunningAppUploadCfgItem extends BaseCfgItem<RunningAppUploadCfgItem.RunningAppUploadEntity> {
    static final long serialVersionUID = -7898323431500363176L;

    @Override
    public Class getValueType() {
        return RunningAppUploadEntity.class;
    }

    public static class RunningAppUploadEntity implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -2089375911449529393L;
        @SerializedName("app_start")
        public int appStart;
        @SerializedName("keepalive")
        public int keepalive;
        @SerializedName("back_to_fore")
        public int backToFore;

        public int getAppStart() {
            return appStart;
        }

        public void setAppStart(int appStart) {
            this.appStart = appStart;
        }

        public int getKeepalive() {
            return keepalive;
        }

        public void setKeepalive(int keepalive) {
            this.keepalive = keepalive;
        }

        public int getBackToFore() {
            return backToFore;
        }

        public void setBackToFore(int backToFore) {
            this.backToFore = backToFore;
        }
    }
}
