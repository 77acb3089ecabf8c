/*
 * Holds one video item from a server payload, mapped for both Gson and fastjson, together with
 * client-only state for playback, list display and related videos. getRelativeBeanVideoList stamps
 * list parameters from a source bean onto each non-null recommended video and points each of them
 * at one shared list. The highlight, position and "last item" queries then read that shared list.
 * Bean identity in equals and hashCode rests only on vid. isPortrait and getShowRelativeVideoTime
 * also read values from ServerConfigManager2. copy builds a shallow field-by-field copy of a
 * subset of the fields.
 */
package com.netease.newsreader.common.biz.video;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.topic.TopicIconUtils;
import com.netease.newsreader.common.db.base.City;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseVideoBean extends VideoUrls implements IEventData, IListBean {
    /**
     * 播放状态
     */
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_END = 2;
    private static final long serialVersionUID = 8898973098043454205L;
    /**
     * The three weights are kept as raw strings. Their getters return "0" when the value is null
     * or empty, so a missing weight reads as "0" and not null.
     */
    private String enjoyWeight;

    private String laughWeight;
    private String boredWeight;
    /**
     * Read from and written to the JSON key "banner" in both libraries, not "albumBanner".
     */
    @SerializedName("banner")
    @JSONField(name = "banner")
    private AlbumBannerBean albumBanner;

    private String cover;
    private String firstFrameImg;
    private String title;
    private String vid;
    private String topicid;
    private String topicSid;
    private String topicName;
    private String topicDesc;
    private String topicImg;
    private int videoHideTitle;
    private String recComment;
    /**
     * 跳转的ID
     */
    @JSONField(name = "skipId", alternateNames = "skipID")
    @SerializedName(value = "skipId", alternate = "skipID")
    private String skipID;
    private String skipType;
    /**
     * 描述
     */
    @JSONField(name = "description", alternateNames = "desc")
    @SerializedName(value = "description", alternate = "desc")
    private String description;
    /**
     * 回复ID
     */
    private String replyid;
    /**
     * getReplyCount turns null or "" into "0". copy passes on the raw field, so an empty count
     * stays empty in the copy.
     */
    private String replyCount;
    private String voteCount;
    /**
     * 回复板块ID
     */
    private String replyBoard;
    private int replyStatus;
    /**
     * 播放次数
     */
    private String playCount;
    private String pvCount;
    /**
     * isPortrait only counts a ratio strictly between 0 and 1, so the default 0 never counts as
     * portrait.
     */
    private float videoRatio;
    /**
     * 播放时长
     */
    private int length;
    private String videosource;
    /**
     * topic对象
     */
    private VideoTopicBean videoTopic;
    private List<String> videoTag;
    /**
     * 弹幕
     */
    private int danmu;
    /**
     * 是否自动播放
     */
    @JSONField(name = "autoPlay", alternateNames = "autoplay")
    @SerializedName(value = "autoPlay", alternate = "autoplay")
    private int autoPlay;
    /**
     * 视频发布时间
     */
    private String ptime;
    private String liveImage;
    private String vurl;
    /**
     * Source list for getFirstRecommendVideo and getRelativeBeanVideoList. The latter changes
     * these same objects in place.
     */
    private ArrayList<BaseVideoBean> recommend;
    /*
     * 刷新id
     * */
    private String refreshId;
    private int playersize;
    private int sizeSD;

    private long sizeHD;

    private long sizeSHD;
    /**
     * 来源页面
     */
    @JSONField(deserialize = false, serialize = false)
    @Expose(deserialize = false, serialize = false)
    private int fromPage;
    /**
     * Transient, so Java serialization and Gson's default settings skip it. copy still passes on
     * the reference.
     */
    private transient AdItemBean mSoftAdInfo;
    /**
     * Starts at -1, and it stays -1 when a payload lacks the field, because the bean has a
     * no-argument constructor that runs this initializer.
     */
    private int recType = -1;

    private String recReason;
    public AdItemBean getSoftAdInfo() {
        return mSoftAdInfo;
    }

    public void setSoftAdInfo(AdItemBean adItemBean) {
        mSoftAdInfo = adItemBean;
    }
    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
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

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFirstFrameImg() {
        return firstFrameImg;
    }

    public void setFirstFrameImg(String firstFrameImg) {
        this.firstFrameImg = firstFrameImg;
    }

    public String getRecComment() {
        return recComment;
    }

    public void setRecComment(String recComment) {
        this.recComment = recComment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPlayersize() {
        return playersize;
    }

    public void setPlayersize(int playersize) {
        this.playersize = playersize;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getReplyBoard() {
        return replyBoard;
    }

    public void setReplyBoard(String replyBoard) {
        this.replyBoard = replyBoard;
    }

    /**
     * Null or empty is reported as "0", so callers always get a non-empty string even when the
     * server sent nothing. setReplyCount stores the value unchanged.
     */
    public String getReplyCount() {
        if (TextUtils.isEmpty(replyCount)) {
            return "0";
        }
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoHideTitle() {
        return videoHideTitle;
    }

    public void setVideoHideTitle(int videoHideTitle) {
        this.videoHideTitle = videoHideTitle;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getSizeSD() {
        return sizeSD;
    }

    public void setSizeSD(int sizeSD) {
        this.sizeSD = sizeSD;
    }

    public int getDanmu() {
        return danmu;
    }

    public void setDanmu(int danmu) {
        this.danmu = danmu;
    }

    public VideoTopicBean getVideoTopic() {
        return videoTopic;
    }

    public void setVideoTopic(VideoTopicBean videoTopic) {
        this.videoTopic = videoTopic;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public String getVideosource() {
        return videosource;
    }

    public void setVideosource(String videosource) {
        this.videosource = videosource;
    }

    public String getTopicSid() {
        return topicSid;
    }

    public void setTopicSid(String topicSid) {
        this.topicSid = topicSid;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getPvCount() {
        return pvCount;
    }

    public void setPvCount(String pvCount) {
        this.pvCount = pvCount;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public int getCoDisplayType() {
        return coDisplayType;
    }

    public void setCoDisplayType(int coDisplayType) {
        this.coDisplayType = coDisplayType;
    }

    public String getCoH5Url() {
        return coH5Url;
    }

    public void setCoH5Url(String coH5Url) {
        this.coH5Url = coH5Url;
    }

    public String getCoSchema() {
        return coSchema;
    }

    public void setCoSchema(String coSchema) {
        this.coSchema = coSchema;
    }

    public String getCoCopyWrite() {
        return coCopyWrite;
    }

    public void setCoCopyWrite(String coCopyWrite) {
        this.coCopyWrite = coCopyWrite;
    }

    public ExtraButton getExtraButton() {
        return extraButton;
    }

    public void setExtraButton(ExtraButton extraButton) {
        this.extraButton = extraButton;
    }

    /**
     * Sets each listed field on a new BaseVideoBean, even when called on a subclass. Object fields
     * such as albumBanner, videoTopic, videoTag, unlikeReason and the soft ad are shared by
     * reference, not cloned, so changing them affects both beans. Many fields are not listed and
     * keep their defaults: the weights, recommend, column, show_order, rankNumber, the
     * relative-video state, order and next. For example, recType returns to -1 and playState
     * returns to STATE_PLAYING.
     */
    public BaseVideoBean copy() {
        BaseVideoBean copy = new BaseVideoBean();
        copy.setDescription(description);
        copy.setDanmu(danmu);
        copy.setCover(cover);
        copy.setAutoPlay(autoPlay);
        copy.setAlbumBanner(albumBanner);
        copy.setFirstFrameImg(firstFrameImg);
        copy.setFromPage(fromPage);
        copy.setLength(length);
        copy.setPlayCount(playCount);
        copy.setPlayersize(playersize);
        copy.setPtime(ptime);
        copy.setPvCount(pvCount);
        copy.setRecComment(recComment);
        copy.setRefreshId(refreshId);
        copy.setRecomCount(recomCount);
        copy.setReplyBoard(replyBoard);
        copy.setReplyCount(replyCount);
        copy.setReplyid(replyid);
        copy.setReplyStatus(replyStatus);
        copy.setSizeHD(sizeHD);
        copy.setSizeSD(sizeSD);
        copy.setSizeSHD(sizeSHD);
        copy.setSkipID(skipID);
        copy.setSkipType(skipType);
        copy.setTitle(title);
        copy.setTopicDesc(topicDesc);
        copy.setTopicid(topicid);
        copy.setTopicImg(topicImg);
        copy.setTopicName(topicName);
        copy.setTopicSid(topicSid);
        copy.setUnlikeReason(unlikeReason);
        copy.setVid(vid);
        copy.setVideoHideTitle(videoHideTitle);
        copy.setVideoRatio(videoRatio);
        copy.setVideosource(videosource);
        copy.setVideoTag(videoTag);
        copy.setVideoTopic(videoTopic);
        copy.setVoteCount(voteCount);
        copy.setVurl(vurl);
        // Values stored in VideoUrls are moved through the inherited accessors, because their
        // fields are not visible here.
        copy.setM3u8(getM3u8());
        copy.setM3u8HD(getM3u8HD());
        copy.setM3u8SHD(getM3u8SHD());
        copy.setMp4(getMp4());
        copy.setMp4HD(getMp4HD());
        copy.setMp4SHD(getMp4SHD());
        copy.setSecurity(isSecurity());
        copy.setSoftAdInfo(mSoftAdInfo);
        return copy;
    }

    /**
     * Hashing follows vid so beans with the same vid land in the same bucket. A bean with a null
     * vid falls back to the inherited hash instead.
     */
    @Override
    public int hashCode() {
        if (vid == null) {
            return super.hashCode();
        }
        return vid.hashCode();
    }

    /**
     * Both sides must be of exactly the same runtime class and must share a non-null vid. So a
     * subclass instance never equals a BaseVideoBean with the same vid. Two distinct beans with
     * null vids are never equal, although the identity check still lets a bean equal itself. Beans
     * that are equal share a non-null vid, so they always get the same hashCode.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        BaseVideoBean obj = (BaseVideoBean) object;
        return vid != null && vid.equals(obj.vid);
    }

    private int coDisplayType;
    private String coH5Url;
    private String coSchema;
    private String coCopyWrite;

    /**
     * Only Gson has an explicit key here ("videobanner"). fastjson maps this field by its own
     * naming rules.
     */
    @SerializedName(value = "videobanner")
    private VideoBanner videoBanner;
    private ExtraButton extraButton;
    /**
     * 请求id
     */
    private String reqId;

    /**
     * Plain holder for a name, an image and a url, with no logic of its own.
     */
    public static class ExtraButton implements IGsonBean, IPatchBean {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private static final long serialVersionUID = -2654906417441179933L;
        private String name;
        private String img;
        private String url;
    }

    /**
     * Returns "" when no topic is attached. Otherwise it returns the topic's tname as it is.
     */
    public String getSubscriptionName() {
        if (videoTopic != null) {
            return videoTopic.getTname();
        }
        return "";
    }

    public String getCertificationImg() {
        if (videoTopic != null) {
            return videoTopic.getCertificationImg();
        }
        return "";
    }

    /**
     * Hands the topic id and its raw icon value to TopicIconUtils.resolveTopicIconUrl, which
     * decides the final URL. It returns "" when no topic is attached.
     */
    public String getSubscriptionImg() {
        if (videoTopic != null) {
            String img = videoTopic.getTopic_icons();
            return TopicIconUtils.resolveTopicIconUrl(videoTopic.getTid(), img);
        }
        return "";
    }

    public List<String> getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(List<String> videoTag) {
        this.videoTag = videoTag;
    }

    /**
     * 是否支持弹幕
     */
    public boolean enableDanmu() {
        return 1 == danmu;
    }

    public boolean hasTopic() {
        return videoTopic != null;
    }

    /**
     * The server switch comes first: when it is off, the result is false whatever the ratio. When
     * it is on, 0.5625 gives true, while 1.0, 1.78 and the default 0 all give false.
     */
    public boolean isPortrait() {
        boolean portraitFullScreenEnable = ServerConfigManager2.getInstance().isPortraitFullScreenEnable();
        if (!portraitFullScreenEnable) {
            return false;
        }
        return videoRatio > 0f && videoRatio < 1f;
    }

    public AlbumBannerBean getAlbumBanner() {
        return albumBanner;
    }

    public void setAlbumBanner(AlbumBannerBean albumBanner) {
        this.albumBanner = albumBanner;
    }

    public String getLiveImage() {
        return liveImage;
    }
    public ArrayList<BaseVideoBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<BaseVideoBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Returns element 0 of the recommend list when DataUtils.isNotEmpty accepts that list,
     * otherwise null.
     */
    public BaseVideoBean getFirstRecommendVideo() {
        return DataUtils.isNotEmpty(getRecommend())?getRecommend().get(0):null;
    }

    /**
     * 用推荐视频生成相关视频列表，并带上传入视频的列表参数
     */
    public ArrayList<BaseVideoBean> getRelativeBeanVideoList(BaseVideoBean bean) {
        // Does not copy the recommended beans; it changes them in place and returns them in a new
        // list. Each non-null item takes column, show_order, refreshId and rankNumber from bean,
        // or "", 0, "", 0 when bean is null. Null entries are skipped. For example, recommend [A,
        // null, B] gives [A, B], and A and B both point at that same returned list. Calling again
        // re-points them at the newer list. posInRelativeVideo is left unchanged here, yet
        // isLastInRelativeVideo compares it with this list's size.
        ArrayList<BaseVideoBean> relativeVideo = new ArrayList<>();
        List<BaseVideoBean> recommend = getRecommend();
        if (recommend != null) {
            int lenght = recommend.size();
            for (int i = 0; i < lenght; i++) {
                BaseVideoBean bean1 = recommend.get(i);
                if (bean1 != null) {
                    bean1.setColumn(bean != null ? bean.getColumn() : "");
                    bean1.setShow_order(bean != null ? bean.getShow_order() : 0);
                    bean1.setRefreshId(bean != null ? bean.getRefreshId() : "");
                    bean1.setRankNumber(bean != null ? bean.getRankNumber() : 0);
                    bean1.setShowRelativeVideo(true);
                    bean1.setRelativeVideo(relativeVideo);
                    relativeVideo.add(bean1);
                }
            }
        }
        return relativeVideo;
    }


    /**
     * Copied by copy, but otherwise only exposed through its getter and setter.
     */
    private String recomCount;

    private String column;
    private int show_order;
    private String program;
    private String prompt;
    private String refreshPrompt;

    @Expose(serialize = false, deserialize = false)
    private boolean isSegment;

    @Expose(serialize = false, deserialize = false)
    private int rankNumber;

    /**
     * 视频播放状态
     */
    private int playState = STATE_PLAYING;
    //相关视频里面有高亮状态
    private boolean isHighlight = false;
    //当前是否是主视频
    private boolean isMainVideo = false;
    //相关视频里面的pos
    private int posInRelativeVideo = -100;
    //相关视频里面的数据
    protected ArrayList<BaseVideoBean> relativeVideo = null;

    public boolean isSegment() {
        return isSegment;
    }

    public void setSegment(boolean segment) {
        isSegment = segment;
    }

    private int order = -1;
    // 默认为true，为true为可以输入弹幕
    private boolean showWriteDanmu = true;
    // 是否显示分割线
    @Expose(serialize = false, deserialize = false)
    private boolean hasDivider = true;

    /**
     * With Gson, image is read from and written to the key "img", and specialId uses "sid".
     * fastjson keeps the field names and also accepts "img" and "sid" when reading. As an
     * entrance, it gives url as its link and always "" as its title, ignoring the title field.
     */
    public static class VideoBanner implements IEntranceBean, IGsonBean, IPatchBean {

        static final long serialVersionUID = -2598871516308713706L;
        @SerializedName("img")
        @JSONField(alternateNames = "img")
        private String image;
        private String url;
        private String title;
        @SerializedName("sid")
        @JSONField(alternateNames = "sid")
        private String specialId;

        public String getImage() {
            return this.image;
        }

        public void setImage(String v) {
            this.image = v;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String v) {
            this.url = v;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSpecialId() {
            return specialId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }

        @Override
        public String getEntranceUrl() {
            return getUrl();
        }

        @Override
        public String getEntranceTitle() {
            return "";
        }
    }

    /**
     * Binds City to AlbumBannerBean and adds no members of its own.
     */
    public static class AlbumBannerStore extends City<AlbumBannerBean> {
    }

    public static class AlbumBannerBean implements IGsonBean, IPatchBean, Serializable {
        private static final long serialVersionUID = 6864694472028790913L;

        private String alias;
        private String id;
        private int replyCount;
        private String title;
        private String image;
        private VideoTopicBean topic;
        private int videoCount;
        private int playCount;
        private int shareCount;
        /**
         * Uses the lowercase key "replyid" in both libraries.
         */
        @SerializedName("replyid")
        @JSONField(name = "replyid", alternateNames = "replyid")
        private String replyId;
        private String replyBoard;

        public AlbumBannerBean() {
        }

        /**
         * Copies only alias, id, title and image. The counts stay 0, and topic, replyId and
         * replyBoard stay null. A null argument gives an empty bean.
         */
        public AlbumBannerBean(AlbumBannerBean copy) {
            if (copy != null) {
                alias = copy.getAlias();
                id = copy.getId();
                title = copy.getTitle();
                image = copy.getImage();
            }
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getReplyBoard() {
            return replyBoard;
        }

        public void setReplyBoard(String replyBoard) {
            this.replyBoard = replyBoard;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String v) {
            this.alias = v;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String v) {
            this.id = v;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String v) {
            this.title = v;
        }

        public String getImage() {
            return this.image;
        }

        public void setImage(String v) {
            this.image = v;
        }

        public VideoTopicBean getTopic() {
            return this.topic;
        }

        public void setTopic(VideoTopicBean v) {
            this.topic = v;
        }


        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

    }

    public static class VideoTopicBean implements IGsonBean, IPatchBean {

        private static final long serialVersionUID = 121051803487130372L;

        /**
         * Defaults of "" mean the getters return "" unless a setter or an explicit JSON null
         * replaces them.
         */
        private String alias = "";
        private String ename = "";
        private String tid = "";
        private String tname = "";
        private String topic_icons = "";
        /**
         * 认证图片
         */
        private String certificationImg = "";
        private boolean followed;

        public VideoTopicBean() {
        }

        /**
         * Copies every string field. followed is not copied and stays false. A null argument
         * leaves all the "" defaults in place.
         */
        public VideoTopicBean(VideoTopicBean copy) {
            if (copy != null) {
                alias = copy.getAlias();
                ename = copy.getEname();
                tid = copy.getTid();
                tname = copy.getTname();
                topic_icons = copy.getTopic_icons();
                certificationImg = copy.getCertificationImg();
            }
        }

        public String getCertificationImg() {
            return certificationImg;
        }

        public void setCertificationImg(String certificationImg) {
            this.certificationImg = certificationImg;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String v) {
            this.alias = v;
        }

        public String getEname() {
            return this.ename;
        }

        public void setEname(String v) {
            this.ename = v;
        }

        public String getTid() {
            return this.tid;
        }

        public void setTid(String v) {
            this.tid = v;
        }

        public String getTname() {
            return this.tname;
        }

        public void setTname(String v) {
            this.tname = v;
        }

        public String getTopic_icons() {
            return this.topic_icons;
        }

        public void setTopic_icons(String v) {
            this.topic_icons = v;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

    }

    public boolean getShowWriteDanmu() {
        return showWriteDanmu;
    }

    public void setShowWriteDanmu(boolean writeDanmu) {
        showWriteDanmu = writeDanmu;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    /**
     * Same rule as the other weights: null or "" is reported as "0".
     */
    public String getBoredWeight() {
        if (TextUtils.isEmpty(boredWeight)) {
            return "0";
        }
        return boredWeight;
    }

    public void setBoredWeight(String boredWeight) {
        this.boredWeight = boredWeight;
    }

    public String getLaughWeight() {
        if (TextUtils.isEmpty(laughWeight)) {
            return "0";
        }
        return laughWeight;
    }

    public void setLaughWeight(String laughWeight) {
        this.laughWeight = laughWeight;
    }

    public String getEnjoyWeight() {
        if (TextUtils.isEmpty(enjoyWeight)) {
            return "0";
        }
        return enjoyWeight;
    }

    public void setEnjoyWeight(String enjoyWeight) {
        this.enjoyWeight = enjoyWeight;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getShow_order() {
        return show_order;
    }

    public void setShow_order(int show_order) {
        this.show_order = show_order;
    }

    public String getRefreshPrompt() {
        return refreshPrompt;
    }

    public void setRefreshPrompt(String refreshPrompt) {
        this.refreshPrompt = refreshPrompt;
    }

    /**
     * Set to true by getRelativeBeanVideoList on each bean it places in a related list. copy does
     * not carry it over.
     */
    public void setShowRelativeVideo(boolean showRelativeVideo) {
        this.showRelativeVideo = showRelativeVideo;
    }

    public boolean getShowRelativeVideo() {
        return showRelativeVideo;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Read by getHighLightItemPos and reset by clearRelativeVideoHighlight across the shared list.
     */
    public boolean getIsHighLight() {
        return isHighlight;
    }

    public void setIsHighLightInRelativeVideo(boolean isHighLight) {
        this.isHighlight = isHighLight;
    }

    public boolean isMainVideo() {
        return isMainVideo;
    }

    public void setIsMainVideo(boolean isHighLight) {
        this.isMainVideo = isHighLight;
    }

    public int getPosInRelativeVideo() {
        return posInRelativeVideo;
    }

    public void setPosInRelativeVideo(int pos) {
        this.posInRelativeVideo = pos;
    }

    /**
     * Only stored and returned here; nothing in this class fills in or checks these album values.
     */
    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public List<BaseVideoBean> getVideoAlbums() {
        return videoAlbums;
    }

    public void setVideoAlbums(List<BaseVideoBean> videoAlbums) {
        this.videoAlbums = videoAlbums;
    }

    public VideoBanner getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(VideoBanner videoBanner) {
        this.videoBanner = videoBanner;
    }

    private int albumCount;
    private List<BaseVideoBean> videoAlbums;

    private boolean showRelativeVideo;

    /**
     * 服务端配置的时间（乘以1000）小于总时长时返回该时间，否则返回0
     */
    public long getShowRelativeVideoTime(long totalTime) {
        // The configured value is multiplied by 1000 and compared by its absolute size, but it is
        // returned with its sign. Config 5 gives 5000: a total of 60000 returns 5000, while a
        // total of 4000 or exactly 5000 returns 0, because the check is strict. Any exception
        // while reading config is logged and gives 0.
        try {
            long time = ServerConfigManager2.getInstance().getRelativeVideoTime()*1000;
            if (totalTime>Math.abs(time)) {
                return time;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }


    /**
     * Replaces the reference; it does not copy the list. Other beans that point at the same list
     * see later changes to it.
     */
    public void setRelativeVideo(ArrayList<BaseVideoBean> relativeVideo) {
        this.relativeVideo = relativeVideo;
    }


    /*对所有相关视频
    取消高亮状态
    */
    public void clearRelativeVideoHighlight() {
        // Because the list is shared, calling this on any member clears the flag on every bean in
        // the group. A null list does nothing.
        try {
            if (relativeVideo != null) {
                for (BaseVideoBean bean : relativeVideo) {
                    bean.setIsHighLightInRelativeVideo(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找第一个高亮的相关视频的pos，没有则返回-1
     */
    public int getHighLightItemPos() {
        // Returns the index of the first highlighted bean in the shared list. It returns -1 when
        // the list is null, has no highlighted bean, or an exception is caught while scanning.
        try {
            if (relativeVideo != null) {
                for (int i = 0; i < relativeVideo.size(); i++) {
                    if (relativeVideo.get(i).getIsHighLight()) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * For a three-item list, only position 2 gives true. An empty list has a last index of -1, so
     * a position of -1 would also give true, while the default -100 never does.
     */
    public boolean isLastInRelativeVideo() {
        return
                relativeVideo != null && (getPosInRelativeVideo() == relativeVideo.size() - 1);
    }

    public ArrayList<BaseVideoBean> getRelativeVideo() {
        return relativeVideo;
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasRelativeVideo() {
        return relativeVideo!=null && !relativeVideo.isEmpty();
    }

    public String getRecomCount() {
        return recomCount;
    }

    public void setRecomCount(String recomCount) {
        this.recomCount = recomCount;
    }

    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    /**
     * Typed as Object, so any value the payload holds passes through, and copy shares the
     * reference.
     */
    public Object getUnlikeReason() {
        return unlikeReason;
    }

    public void setUnlikeReason(Object unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    public BaseVideoBean getNext() {
        return next;
    }

    public void setNext(BaseVideoBean next) {
        this.next = next;
    }

    private Object unlikeReason;
    @JSONField(deserialize = false, serialize = false)
    @Expose(deserialize = false, serialize = false)
    private BaseVideoBean next;
}
