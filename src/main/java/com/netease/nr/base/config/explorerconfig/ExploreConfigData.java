/*
 * Holds the explore configuration: coin task lists for regular and new users, a banner and its
 * list, timer settings for articles, videos and mini videos, and the server's current time. Nearly
 * every member is a plain getter or setter over one field, so no field depends on another and
 * calls can come in any order. The only logic is CoinTask.getIntCoin, which turns the string coin
 * amount into an int and falls back to 0.
 */
package com.netease.nr.base.config.explorerconfig;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

import java.util.List;

public class ExploreConfigData implements IGsonBean, IPatchBean {

    /**
     * One coin task. The fields under the server heading are all kept as strings, so numeric use
     * needs parsing, as getIntCoin does for coin. hasPostTime and hasFinished are ints used as
     * flags that start at 0 and change only through their setters.
     */
    public static class CoinTask implements IGsonBean ,IPatchBean  {

        /**
         * 任务类型
         */
        private String type;
        /**
         * 任务标题
         */
        private String title;

        //从server获得的数据
        /**
         * 金币
         */
        private String coin;
        /**
         * 任务进度
         */
        private String progress;
        /**
         * 任务达成秒数
         */
        private String duration;
        /**
         * 定时任务的时间戳
         */
        private String time;
        /**
         * 定时任务是否显示
         */
        private String show;

        //本地可以计算的数据
        /**
         * 定时任务是否已经post给server
         */
        private int hasPostTime = 0;
        /**
         * 定时任务是否已完成
         */
        private int hasFinished = 0;

        private String userid;

        /**
         * Starts at 0 until setDbId is called.
         */
        private long dbId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public int getHasPostTime() {
            return hasPostTime;
        }

        public void setHasPostTime(int hasPostTime) {
            this.hasPostTime = hasPostTime;
        }

        public int getHasFinished() {
            return hasFinished;
        }

        public void setHasFinished(int hasFinished) {
            this.hasFinished = hasFinished;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public long getDbId() {
            return dbId;
        }

        public void setDbId(long dbId) {
            this.dbId = dbId;
        }

        /**
         * Parses coin with Integer.parseInt. For example "20" gives 20. A null, empty, decimal
         * ("1.5") or out-of-int-range ("3000000000") value throws NumberFormatException, which is
         * caught and printed, so the method returns 0 instead of failing. Callers cannot tell a
         * failed parse from a real 0.
         */
        public int getIntCoin(){
            // This default is what is returned when parsing fails.
            int coin = 0;
            try {
                coin = Integer.parseInt(this.coin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return coin;
        }
    }

    /**
     * 任务信息
     */
    private List<CoinTask> coin_task;

    private List<ExploreConfigBannerPList> plist;

    private ExploreConfigBanner banner;

    /**
     * 新用户全部任务
     */
    private List<CoinTask> new_task;

    /**
     * 定时任务间隔
     */
    private int timing_draw_coin_task;

    /**
     * 服务器当前时间
     */
    private long current_time;

    /**
     * These two are the only fields with non-zero defaults, 3 and 10. They keep those values until
     * their setters are called, while every other int here starts at 0.
     */
    private int timeIntervalCount = 3;
    private int timeInterval = 10;

    private int article_cycle_time;//文章计时器时间间隔(秒)
    private int article_stop_time;//文章计时器停止时间(秒)
    private int video_cycle_time;//视频计时器时间间隔(秒)
    private int article_time_limit;//文章单次做任务时间限制
    private int video_time_limit;//视频单次做任务时间限制
    /**
     * Like the other timer fields, this defaults to 0 when never set.
     */
    private int minivideo_time_limit;
    private int minivideo_max_time;
    private int minivideo_cycle_time;//微视频计时器时间间隔(秒)

    public List<CoinTask> getCoin_task() {
        return coin_task;
    }

    public void setCoin_task(List<CoinTask> coin_task) {
        this.coin_task = coin_task;
    }

    public List<ExploreConfigBannerPList> getPlist() {
        return plist;
    }

    public void setPlist(List<ExploreConfigBannerPList> plist) {
        this.plist = plist;
    }

    public ExploreConfigBanner getBanner() {
        return banner;
    }

    public void setBanner(ExploreConfigBanner banner) {
        this.banner = banner;
    }

    /**
     * The getter's name differs from the field it returns, new_task. Unlike the other lists, the
     * field has no setter in this class. It returns null if the field was never filled.
     */
    public List<CoinTask> getNewUserTask() {
        return new_task;
    }

    public int getTiming_draw_coin_task() {
        return timing_draw_coin_task;
    }

    public void setTiming_draw_coin_task(int timing_draw_coin_task) {
        this.timing_draw_coin_task = timing_draw_coin_task;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public int getArticle_cycle_time() {
        return article_cycle_time;
    }

    public void setArticle_cycle_time(int article_cycle_time) {
        this.article_cycle_time = article_cycle_time;
    }

    public int getArticle_stop_time() {
        return article_stop_time;
    }

    public void setArticle_stop_time(int article_stop_time) {
        this.article_stop_time = article_stop_time;
    }

    public int getVideo_cycle_time() {
        return video_cycle_time;
    }

    public void setVideo_cycle_time(int video_cycle_time) {
        this.video_cycle_time = video_cycle_time;
    }

    public int getArticle_time_limit() {
        return article_time_limit;
    }

    public void setArticle_time_limit(int article_time_limit) {
        this.article_time_limit = article_time_limit;
    }

    public int getVideo_time_limit() {
        return video_time_limit;
    }

    public void setVideo_time_limit(int video_time_limit) {
        this.video_time_limit = video_time_limit;
    }

    public int getMinivideo_time_limit() {
        return minivideo_time_limit;
    }

    public void setMinivideo_time_limit(int minivideo_time_limit) {
        this.minivideo_time_limit = minivideo_time_limit;
    }

    public int getMinivideo_max_time() {
        return minivideo_max_time;
    }

    public void setMinivideo_max_time(int minivideo_max_time) {
        this.minivideo_max_time = minivideo_max_time;
    }

    public int getMinivideo_cycle_time() {
        return minivideo_cycle_time;
    }

    public void setMinivideo_cycle_time(int minivideo_cycle_time) {
        this.minivideo_cycle_time = minivideo_cycle_time;
    }

    public int getTimeIntervalCount() {
        return timeIntervalCount;
    }

    public void setTimeIntervalCount(int timeIntervalCount) {
        this.timeIntervalCount = timeIntervalCount;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
