/*
 * Holds the tab bubble configuration. Its value is a TabPopBubbleBean carrying a list of
 * TipsInfoBean tips, and each tip has an ename, an int expiredInterval and a content string. The
 * $Porxy classes copy these public fields directly for binary serialization.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Tab气泡配置
 */

public class TabPopBubbleCfgItem extends BaseCfgItem<TabPopBubbleCfgItem.TabPopBubbleBean> {
    static final long serialVersionUID = 7926226072263759780L;

    /**
     * Returns TabPopBubbleBean.class, the concrete type used for this item's generic value.
     */
    @Override
    public Class<TabPopBubbleBean> getValueType() {
        return TabPopBubbleBean.class;
    }

    /**
     * The public tipsInfo field is read directly by TabPopBubbleBean$Porxy, in addition to being
     * reachable through the getter and setter.
     */
    public static class TabPopBubbleBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -3637488490387884076L;
        public List<TipsInfoBean> tipsInfo;

        public List<TipsInfoBean> getTipsInfo() {
            return tipsInfo;
        }

        public void setTipsInfo(List<TipsInfoBean> tipsInfo) {
            this.tipsInfo = tipsInfo;
        }
    }

    /**气泡数据
     * {@link #ename } ename
     * {@link #expiredInterval } expiredInterval,过期时间
     * {@link #content content,气泡内容}
     */
    public static class TipsInfoBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -3944112569782110876L;
        public String ename;
        /**
         * The field is a raw int, and no unit is applied anywhere in this class.
         */
        public int expiredInterval;
        public String content;

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public int getExpiredInterval() {
            return expiredInterval;
        }

        public void setExpiredInterval(int expiredInterval) {
            this.expiredInterval = expiredInterval;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
