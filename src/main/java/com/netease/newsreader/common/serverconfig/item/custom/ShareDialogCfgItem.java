/*
 * Declares the share-dialog server config item, whose value type, as reported by getValueType, is
 * a nested bean holding two int settings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ShareDialogCfgItem extends BaseCfgItem<ShareDialogCfgItem.ShareSettingBean> {

    /**
     * Compared with share_path in isShareFireEnable. Any other value, including the default 0,
     * counts as off.
     */
    private static final int SHARE_SETTING_OPEN = 1;
    static final long serialVersionUID = 4148846931363216237L;

    /**
     * 分享对话框 配置
     * {"share_path":1      --> fire 的开与关  1:开   其它：关}
     */
    public static class ShareSettingBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -8878985356569329282L;
        public int share_dynamic_effect;
        public int share_path;

        public int getShare_dynamic_effect() {
            return share_dynamic_effect;
        }

        public void setShare_dynamic_effect(int share_dynamic_effect) {
            this.share_dynamic_effect = share_dynamic_effect;
        }

        public int getShare_path() {
            return share_path;
        }

        public void setShare_path(int share_path) {
            this.share_path = share_path;
        }

        /**
         * A bean whose share_path was never set holds 0 and so returns false.
         */
        public boolean isShareFireEnable() {
            return share_path == SHARE_SETTING_OPEN;
        }

    }

    @Override
    public Class getValueType() {
        return ShareSettingBean.class;
    }


}
