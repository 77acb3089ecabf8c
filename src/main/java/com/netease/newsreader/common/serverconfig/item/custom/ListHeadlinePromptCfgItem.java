/*
 * Declares a config item whose bean holds four strings, fixed_column, bottom, middle and top, plus
 * an int level, each with a getter returning it unchanged; getValueType returns the bean class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is ListHeadlinePrompt, as getValueType reports.
 */
public class ListHeadlinePromptCfgItem extends BaseCfgItem<ListHeadlinePromptCfgItem.ListHeadlinePrompt> {

    /**
     * Returns the nested class itself, matching the generic argument of BaseCfgItem.
     */
    @Override
    public Class getValueType() {
        return ListHeadlinePrompt.class;
    }

    public static class ListHeadlinePrompt implements IGsonBean, IPatchBean {

        public String fixed_column;
        public String bottom;
        public String middle;
        public String top;
        /**
         * Defaults to zero; nothing in this class bounds its range.
         */
        public int level;

        public String getFixed_column() {
            return fixed_column;
        }

        public String getBottom() {
            return bottom;
        }

        public String getMiddle() {
            return middle;
        }

        public String getTop() {
            return top;
        }

        public int getLevel() {
            return level;
        }
    }
}
