/*
 * Holds vote results as a list of options, each carrying just an int count; the list stays null
 * until setOptions is called.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

public class VoteCountData implements IGsonBean, IPatchBean {

    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public static class Option implements IGsonBean, IPatchBean {

        /**
         * 0 when never set, so an option with no count reads as zero votes.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
