/*
 * Declares a config item whose value type is LockScreenReadingCfgBean. The bean holds an id, three
 * int settings and two long values, with getters and setters. getValueType() reports the bean
 * class to the base class. The bean also offers a check that reads open as an on/off flag.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LockScreenReadingCfgItem extends BaseCfgItem<LockScreenReadingCfgItem.LockScreenReadingCfgBean> {
    static final long serialVersionUID = 2619285773029384821L;

    /**
     * Must return the same class as BaseCfgItem's type argument; change both together.
     */
    @Override
    public Class<LockScreenReadingCfgBean> getValueType() {
        return LockScreenReadingCfgBean.class;
    }

    public static class LockScreenReadingCfgBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -1499995804969917214L;
        public String id;
        public int open;
        public int max_close_times;
        public int max_show_times;
        public long show_start;
        public long show_end;

        public long getShow_start() {
            return show_start;
        }

        public void setShow_start(long show_start) {
            this.show_start = show_start;
        }

        public long getShow_end() {
            return show_end;
        }

        public void setShow_end(long show_end) {
            this.show_end = show_end;
        }

        public int getMax_close_times() {
            return max_close_times;
        }

        public void setMax_close_times(int max_close_times) {
            this.max_close_times = max_close_times;
        }

        public int getMax_show_times() {
            return max_show_times;
        }

        public void setMax_show_times(int max_show_times) {
            this.max_show_times = max_show_times;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        /**
         * Enabled only when open is exactly 1; 0, 2 or any other value counts as disabled.
         */
        public boolean isLockScreenReadingEnable(){return (1 == open);}
    }
}
