/*
 * One document of a special topic: a full NewsItemBean plus three optional extras, namely a vote,
 * a timeline entry and a carousel list. Each extra is null when absent. All nested beans are
 * read-only except a vote item's num, which has a setter.
 */
package com.netease.newsreader.newarch.news.newspecial.bean;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 专题里的一条：普通新闻项，另可带投票、时间线或轮播图
 */
public class NewSpecialDocBean extends NewsItemBean {

    private VoteInfoBean voteInfo;
    private TimelineInfoBean timelineInfo;
    private List<CycleListBean> cycleList;

    public VoteInfoBean getVoteInfo() {
        return voteInfo;
    }

    public TimelineInfoBean getTimelineInfo() {
        return timelineInfo;
    }

    public List<CycleListBean> getCycleList() {
        return cycleList;
    }

    public static class VoteInfoBean implements IGsonBean, IPatchBean {

        private String voteid;
        private String question;
        /**
         * Raw int, and this class attaches no meaning to its values.
         */
        private int option_type;
        /**
         * Begin and end times are Strings that nothing in this class parses or compares.
         */
        private String beginTime;
        private String endTime;
        private List<VoteitemBean> voteitem;

        public String getVoteid() {
            return voteid;
        }

        public String getQuestion() {
            return question;
        }

        public int getOption_type() {
            return option_type;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<VoteitemBean> getVoteitem() {
            return voteitem;
        }

        public static class VoteitemBean implements IGsonBean, IPatchBean {

            private String id;
            private String name;
            private int num;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            /**
             * The only setter among these nested beans, so num can be changed in place while id
             * and name stay as they were filled.
             */
            public void setNum(int num) {
                this.num = num;
            }
        }
    }

    public static class TimelineInfoBean implements IGsonBean, IPatchBean {

        private String occurtime;

        public String getOccurtime() {
            return occurtime;
        }
    }

    public static class CycleListBean implements IGsonBean, IPatchBean {

        private String imgsrc;
        private String path;

        public String getImgsrc() {
            return imgsrc;
        }

        public String getPath() {
            return path;
        }

        /**
         * 1 为广告
         */
        private int isAd;

        /**
         * Returns the int itself, not a boolean, so callers compare it with 1 rather than test it
         * as a flag.
         */
        public int isAd() {
            return isAd;
        }
    }
}
