/*
 * Serializable data model for a video and its recommended related videos, made mostly of plain
 * getters and setters plus a few derived reads. Several count and weight getters turn a null or
 * empty string into "0". getRecommend picks between two related lists depending on secTitle, and
 * the subscription name and image are derived from the nested VideoTopic. The nested RelativeVideo
 * converts either into a VideoEntity or into a BeanVideo. getRelativeBeanVideoList uses the
 * BeanVideo conversion to build the related items tied to a parent bean.
 */
package com.netease.nr.biz.video;

import android.text.TextUtils;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;
import com.netease.nr.base.db.tableManager.BeanVideo;
import com.netease.nr.biz.subscribe.util.SubscribeIconUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoEntity implements IGsonBean, IPatchBean, Serializable {

    private String title;
    private String secTitle;
    private String desc;
    private String cover;
    private String replyBoard;
    private String replyid;
    private String mp4_url;
    private String mp4Hd_url;
    private long length;
    private String vurl;
    private String ptime;
    /**
     * Two alternative related lists that getRecommend chooses between. Only recommend has a setter
     * here.
     */
    private ArrayList<RelativeVideo> recommend;
    private String secDesc;
    private String topicid;
    private ArrayList<RelativeVideo> secList;
    private String videosource;
    private VideoTopic videoTopic;
    /**
     * Starts at -1, which getOrder returns until setOrder assigns a position.
     */
    private int order = -1;
    private int playersize;
    private String videotype;
    private String pano_m3u8_url;
    private String pano_mp4_url;
    private String m3u8_url;
    private String replyCount;
    private int lastPlayPosition;

    /**
     * 弹幕展示，1：展示，0不展示
     */
    private int danmu;
    /**
     * Defaults to true and is kept apart from danmu, so showing danmu and showing the write-danmu
     * entry are independent flags.
     */
    private boolean showWriteDanmu = true;
    /**
     * 播放次数
     */
    private String playCount;

    /**
     * 赞次数
     */
    private String voteCount;

    private boolean hasDivider = true;

    /**
     * Sizes for three quality levels, returned unchanged. Unlike the string counts they have no
     * fallback and read 0 when unset.
     */
    private long sizeSHD;
    private long sizeHD;
    private long sizeSD;

    /*视频的各项反馈信息权重*/
    private String boredWeight;
    private String laughWeight;
    private String enjoyWeight;


    private String refreshId;

    public String getBoredWeight() {
        // An absent or empty weight reads as "0"; any other value, numeric or not, is returned
        // unchanged. The laugh and enjoy weights follow the same rule.
        return TextUtils.isEmpty(boredWeight) ? "0" : boredWeight;
    }

    public void setBoredWeight(String boredWeight) {
        this.boredWeight = boredWeight;
    }

    public String getLaughWeight() {
        return TextUtils.isEmpty(laughWeight) ? "0" : laughWeight;
    }

    public void setLaughWeight(String laughWeight) {
        this.laughWeight = laughWeight;
    }

    public String getEnjoyWeight() {
        return TextUtils.isEmpty(enjoyWeight) ? "0" : enjoyWeight;
    }

    public void setEnjoyWeight(String enjoyWeight) {
        this.enjoyWeight = enjoyWeight;
    }

    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public String getVoteCount() {
        // Unlike playCount and replyCount, voteCount has no "0" fallback and may return null.
        return voteCount;
    }

    public void setVoteCount(String votecount) {
        voteCount = votecount;
    }

    public String getPlayCount() {
        return TextUtils.isEmpty(playCount) ? "0" : playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setDanmu(int danmu) {
        this.danmu = danmu;
    }

    /**
     * Only the value 1 enables danmu; 0, the unset default, and any other number all disable it.
     */
    public boolean enableDanmu() {
        return 1 == danmu;
    }

    public long getSizeSHD() {
        return sizeSHD;
    }

    public void setSizeSHD(long sizeSHD) {
        this.sizeSHD = sizeSHD;
    }

    public long getSizeHD() {
        return sizeHD;
    }

    public void setSizeHD(long sizeHD) {
        this.sizeHD = sizeHD;
    }

    public long getSizeSD() {
        return sizeSD;
    }

    public void setSizeSD(long sizeSD) {
        this.sizeSD = sizeSD;
    }

    public int getLastPlayPosition() {
        return lastPlayPosition;
    }

    public void setLastPlayPosition(int lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }

    public String getM3u8_url() {
        return m3u8_url;
    }

    public void setM3u8_url(String m3u8Url) {
        m3u8_url = m3u8Url;
    }

    public String getReplyCount() {
        // An empty or null value reads as "0", like playCount and the weights.
        return TextUtils.isEmpty(replyCount) ? "0" : replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecTitle() {
        return secTitle;
    }

    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getReplyBoard() {
        return replyBoard;
    }

    public void setReplyBoard(String replyBoard) {
        this.replyBoard = replyBoard;
    }

    public String getReplyId() {
        return replyid;
    }

    public void setReplyId(String replyid) {
        this.replyid = replyid;
    }

    public String getMp4Url() {
        return mp4_url;
    }

    public void setMp4Url(String mp4_url) {
        this.mp4_url = mp4_url;
    }

    public String getMp4HdUrl() {
        return mp4Hd_url;
    }

    public void setMp4HdUrl(String mp4HdUrl) {
        mp4Hd_url = mp4HdUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getvUrl() {
        return vurl;
    }

    public void setvUrl(String vurl) {
        this.vurl = vurl;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public ArrayList<RelativeVideo> getRecommend() {
        // When secTitle is null or empty the plain recommend list is returned, otherwise secList.
        // For example, with secTitle "abc" a call to setRecommend has no visible effect on this
        // getter. Either list may be null.
        return (TextUtils.isEmpty(secTitle)) ? recommend : secList;
    }

    public void setRecommend(ArrayList<RelativeVideo> recommend) {
        this.recommend = recommend;
    }

    public String getSecDesc() {
        return secDesc;
    }

    public void setSecDesc(String secDesc) {
        this.secDesc = secDesc;
    }

    public String getTime() {
        // Reads the same ptime field as getPtime, and setTime likewise writes ptime.
        return ptime;
    }

    public void setTime(String time) {
        this.ptime = time;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public boolean getShowWriteDanmu() {
        return showWriteDanmu;
    }

    public void setShowWriteDanmu(boolean showWriteDanmu) {
        this.showWriteDanmu = showWriteDanmu;
    }

    public int getPlaySize() {
        return playersize;
    }

    public void setPlaySize(int playersize) {
        this.playersize = playersize;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getVideoType() {
        return videotype;
    }

    public void setVideoType(String videotype) {
        this.videotype = videotype;
    }

    public String getPanoM3u8Url() {
        return pano_m3u8_url;
    }

    public void setPanoM3u8Url(String pano_m3u8_url) {
        this.pano_m3u8_url = pano_m3u8_url;
    }

    public String getPanoMp4Url() {
        return pano_mp4_url;
    }

    public void setPanoMp4Url(String pano_mp4_url) {
        this.pano_mp4_url = pano_mp4_url;
    }

    public VideoTopic getVideoTopic() {
        return videoTopic;
    }

    public void setVideoTopic(VideoTopic videoTopic) {
        this.videoTopic = videoTopic;
    }

    public String getVideoSource() {
        return videosource;
    }

    public void setVideoSource(String videoSource) {
        this.videosource = videoSource;
    }

    public boolean hasTopic() {
        return this.videoTopic != null;
    }

    /**
     * Builds a fresh list of BeanVideo items from getRecommend, so the source list follows the
     * secTitle rule. Null entries are skipped, and a null source list gives an empty result.
     * parent may be null, which convertToBeanVideo handles with defaults.
     */
    public ArrayList<BeanVideo> getRelativeBeanVideoList(BeanVideo parent) {
        ArrayList<BeanVideo> videoList = new ArrayList<BeanVideo>();
        List<RelativeVideo> recommendList = getRecommend();
        if (null != recommendList) {
            int size = recommendList.size();
            for (int i = 0; i < size; i++) {
                RelativeVideo video = recommendList.get(i);
                if (video != null) {
                    BeanVideo videoBean = video.convertToBeanVideo(parent);
                    videoBean.setShowRelativeVideo(true);
                    // The list is passed to the bean before that bean is added, while it still
                    // holds only the earlier entries.
                    videoBean.setRelativeVideo(videoList);
                    videoList.add(videoBean);
                }
            }
        }
        return videoList;
    }

    /**
     * Topic or subscription info nested in both VideoEntity and RelativeVideo. tid and topic_icons
     * feed SubscribeIconUtils, and tname gives the subscription name.
     */
    public static class VideoTopic implements IGsonBean, IPatchBean, Serializable {
        private String topic_icons;
        private String tid;
        private String tname;
        private String ename;
        private String alias;

        public String getTopic_icons() {
            return topic_icons;
        }

        public void setTopic_icons(String topicIcons) {
            this.topic_icons = topicIcons;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

    }

    /**
     * One entry of a recommended list. Fields with no accessors here, such as description, ptime,
     * danmu, playersize and the topic strings, are read only by the conversion methods below.
     */
    public static class RelativeVideo implements IEventData, IGsonBean, IPatchBean, Serializable {

        private String title;
        private String cover;
        private String vurl;
        private String replyBoard;
        private String replyid;
        private String mp4_url;
        private String mp4Hd_url;
        /**
         * Held as int, unlike the long length in VideoEntity. getLength widens it to long, and
         * setLength takes an int.
         */
        private int length;
        private int danmu;
        private int playersize;
        private String vid;
        private String votecount;
        private String videosource;

        private String videoType;

        private String pano_m3u8_url;
        private String pano_mp4_url;
        private String m3u8_url;
        private String replyCount;
        private String playCount;
        private int lastPlayPosition;

        private long sizeSHD;
        private long sizeHD;
        private long sizeSD;

        private VideoTopic videoTopic;
        private String topicDesc;
        private String topicImg;
        private String topicName;
        private String topicSid;
        private String ptime;
        private String description;
        private boolean hasDivider = true;

        public boolean isHasDivider() {
            return hasDivider;
        }

        public void setHasDivider(boolean hasDivider) {
            this.hasDivider = hasDivider;
        }

        public String getRefreshId() {
            return refreshId;
        }

        public void setRefreshId(String refreshId) {
            this.refreshId = refreshId;
        }

        public String getVotecount() {
            return votecount;
        }

        public void setVotecount(String votecount) {
            this.votecount = votecount;
        }

        private String refreshId;

        public long getSizeSHD() {
            return sizeSHD;
        }

        public void setSizeSHD(long sizeSHD) {
            this.sizeSHD = sizeSHD;
        }

        public long getSizeHD() {
            return sizeHD;
        }

        public void setSizeHD(long sizeHD) {
            this.sizeHD = sizeHD;
        }

        public long getSizeSD() {
            return sizeSD;
        }

        public void setSizeSD(long sizeSD) {
            this.sizeSD = sizeSD;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public int getLastPlayPosition() {
            return lastPlayPosition;
        }

        public void setLastPlayPosition(int lastPlayPosition) {
            this.lastPlayPosition = lastPlayPosition;
        }

        public String getMp4Url() {
            return mp4_url;
        }

        public void setMp4Url(String mp4Url) {
            this.mp4_url = mp4Url;
        }

        public String getM3u8_url() {
            return m3u8_url;
        }

        public void setM3u8_url(String m3u8Url) {
            m3u8_url = m3u8Url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getHdUrl() {
            return mp4Hd_url;
        }

        public void setHdUrl(String hdUrl) {
            mp4Hd_url = hdUrl;
        }

        public String getvUrl() {
            return vurl;
        }

        public void setvUrl(String vurl) {
            this.vurl = vurl;
        }

        public String getReplyBoard() {
            return replyBoard;
        }

        public void setReplyBoard(String replyBoard) {
            this.replyBoard = replyBoard;
        }

        public String getReplyId() {
            return replyid;
        }

        public void setReplyId(String replyid) {
            this.replyid = replyid;
        }

        public long getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getReplyCount() {
            // Returned raw with no "0" fallback. After convert2videoEntity the entity's getter
            // applies the fallback, so a null count reads "0" there; playCount behaves the same
            // way.
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public String getPlayCount() {
            return playCount;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public String getPanoM3u8Url() {
            return pano_m3u8_url;
        }

        public void setPanoM3u8Url(String panoM3u8Url) {
            this.pano_m3u8_url = panoM3u8Url;
        }

        public String getPanoMp4Url() {
            return pano_mp4_url;
        }

        public void setPanoMp4Url(String panoMp4Url) {
            this.pano_mp4_url = panoMp4Url;
        }

        public VideoTopic getVideoTopic() {
            return videoTopic;
        }

        public void setVideoTopic(VideoTopic videoTopic) {
            this.videoTopic = videoTopic;
        }

        public String getVideoSource() {
            return videosource;
        }

        public void setVideoSource(String videoSource) {
            this.videosource = videoSource;
        }

        /**
         * Copies the playback-related fields into a new VideoEntity and blanks the rest. desc,
         * secTitle, the HD url, time and topicid become empty strings, and recommend becomes null.
         * Because secTitle is empty, getRecommend on the result returns that null recommend list.
         * This item's HD url, description, ptime, refreshId and hasDivider are not carried over.
         */
        public VideoEntity convert2videoEntity() {
            VideoEntity videoEntity = new VideoEntity();
            videoEntity.setVid(vid);
            videoEntity.setTitle(title);
            videoEntity.setDesc("");
            videoEntity.setSecTitle("");
            videoEntity.setDesc("");
            videoEntity.setCover(cover);
            videoEntity.setReplyBoard(replyBoard);
            videoEntity.setReplyId(replyid);
            videoEntity.setMp4Url(mp4_url);
            videoEntity.setMp4HdUrl("");
            // The int length widens to the entity's long length.
            videoEntity.setLength(length);
            videoEntity.setvUrl(vurl);
            videoEntity.setTime("");
            videoEntity.setTopicid("");
            videoEntity.setRecommend(null);
            videoEntity.setPlaySize(playersize);
            videoEntity.setVideoType(videoType);
            videoEntity.setPanoM3u8Url(pano_m3u8_url);
            videoEntity.setPanoMp4Url(pano_mp4_url);
            videoEntity.setM3u8_url(m3u8_url);
            videoEntity.setReplyCount(replyCount);
            videoEntity.setLastPlayPosition(lastPlayPosition);
            videoEntity.setVideoTopic(videoTopic);
            videoEntity.setVideoSource(videosource);

            videoEntity.setSizeSHD(sizeSHD);
            videoEntity.setSizeHD(sizeHD);
            videoEntity.setSizeSD(sizeSD);
            videoEntity.setDanmu(danmu);
            videoEntity.setPlayCount(playCount);
            videoEntity.setVoteCount(votecount);

            return videoEntity;
        }

        /**
         * Builds a BeanVideo from this item, taking column, show order and refresh id from parent,
         * or "", 0 and "" when parent is null. The topic icons, subscription image and
         * subscription name are set only when videoTopic is non-null.
         */
        public BeanVideo convertToBeanVideo(BeanVideo parent) {
            BeanVideo videoBean = new BeanVideo();
            videoBean.setColumn(parent != null ? parent.getColumn() : "");
            videoBean.setCover(cover);
            videoBean.setDescription(description);
            // Length becomes its decimal string; for example, 95 becomes "95".
            videoBean.setLength("" + length);
            videoBean.setM3u8_url(m3u8_url);
            videoBean.setMp4_url(mp4_url);
            videoBean.setPlayersize(playersize);
            videoBean.setPtime(ptime);
            videoBean.setReplyBoard(replyBoard);
            videoBean.setReplyCount(replyCount);
            videoBean.setReplyid(replyid);
            videoBean.setSectiontitle(topicImg);
            videoBean.setTitle(title);
            videoBean.setTopicDesc(topicDesc);
            videoBean.setTopicImg(topicImg);
            videoBean.setTopicName(topicName);
            videoBean.setTopicid(topicSid);
            videoBean.setVid(vid);
            // sizeSD is narrowed from long to int here, and the HD and SHD sizes are not copied
            // into the bean.
            videoBean.setSizeSD((int) sizeSD);
            videoBean.setDanmu(danmu);
            videoBean.setVideoTopic(new BeanVideo.VideoTopicBean(videoTopic));
            videoBean.setVideosource(videosource);
            videoBean.setPano_mp4_url(pano_mp4_url);
            videoBean.setPano_m3u8_url(pano_m3u8_url);
            videoBean.setVurl(vurl);
            // getVideoTopic returns the same field tested in the next block, so both blocks run
            // together whenever a topic is set.
            if (getVideoTopic() != null) {
                videoBean.setTopic_icons(getVideoTopic().getTopic_icons());
            }
            if (videoTopic != null) {
                String topic_icons = videoTopic.getTopic_icons();
                // The same image derivation as getSubscriptionImg on VideoEntity, from the topic
                // id and its icons.
                String img = SubscribeIconUtils.getSubscriptionImg(videoTopic.getTid(), topic_icons);
                videoBean.setSubscription_img(img);
                videoBean.setSubscription_name(videoTopic.getTname());
            }
            videoBean.setShow_order(parent != null ? parent.getShow_order() : 0);
            videoBean.setRefreshId(parent != null ? parent.getRefreshId() : "");
            return videoBean;

        }
    }

    public boolean isPanoramaVideo() {
        // Panorama detection uses only the two panorama URLs, not the regular mp4 or m3u8 ones.
        return VideoUtils.isPanoramaVideo(pano_m3u8_url, pano_mp4_url);
    }

    public String getSubscriptionName() {
        // Returns an empty string rather than null when there is no topic.
        return videoTopic != null ? videoTopic.getTname() : "";
    }


    public String getSubscriptionImg() {
        // Stays empty when there is no topic; otherwise it holds whatever SubscribeIconUtils
        // derives from the topic id and icons.
        String img = "";
        if (videoTopic != null) {
            String topic_icons = videoTopic.getTopic_icons();
            img = SubscribeIconUtils.getSubscriptionImg(videoTopic.getTid(), topic_icons);
        }
        return img;
    }

}
