/*
 * Holds one news list item as plain fields, mostly Strings with some ints, longs and byte arrays,
 * each with a getter and setter. Some columns have a second getter-setter pair under another
 * spelling over the same field. Generic overloads turn a column into a typed value and back
 * through a greenDAO PropertyConverter that the caller passes in. The stored form stays String or
 * byte[] while callers work with the converted type. A nested interface builds the table Uri from
 * NewsDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One row of table "news_list", read and written by NewsDao.
 */
public class NewsListTable {

    /**
     * Boxed Long, so an item not yet stored can carry a null key.
     */
    private Long id;
    private String columnId;
    private String docid;
    private String title;
    private String subtitle;
    private String digest;
    private String imgsrc;
    /**
     * Primitive long, so an item with no reply count set reads as 0 rather than null.
     */
    private long replyCount;
    /**
     * Read and written through both getTags/setTags and getTAGS/setTAGS; whichever setter runs
     * last decides the value both getters return.
     */
    private String tAGS;
    /**
     * Read and written through both getSkipId/setSkipId and getSkipID/setSkipID.
     */
    private String skipID;
    private String skipType;
    private String speciallogo;
    private String specialadlogo;
    private String specialtip;
    private String interest;
    /**
     * imgType and the other int fields read as 0 until set, and no setter checks a range.
     */
    private int imgType;
    private String source;
    private String recSource;
    /**
     * recTime and timestamp are separate primitive longs; neither setter touches the other.
     */
    private long recTime;
    private int recType;
    private String recReason;
    private String ptime;
    private String lmodify;
    private String timeConsuming;
    /**
     * Also reachable through getBoardId/setBoardId, over this one field.
     */
    private String boardid;
    /**
     * Stored as a String. The converter overloads of getSegmentExtraData and setSegmentExtraData
     * turn it into a typed value and back.
     */
    private String segmentExtraData;
    private String imgsetUrls;
    private String extra;
    private String loadMore;
    /**
     * listModeOrder and flowModeOrder are independent ints; setting one leaves the other
     * unchanged.
     */
    private int listModeOrder;
    private int flowModeOrder;
    private String refreshId;
    /**
     * Also exposed through getMatchHeader/setMatchHeader. worldCupMatchHeader is a separate field
     * that those aliases do not touch.
     */
    private String sportMatchHeader;
    private String worldCupMatchHeader;
    /**
     * Raw bytes. The plain getter returns this array itself, and the converter overloads turn it
     * into a typed value and back.
     */
    private byte[] videoInfo;
    private String editorInfo;
    /**
     * newsLiveStartTime and newsLiveEndTime are also reachable through getLiveStartTime and
     * getLiveEndTime. Both stay Strings, so nothing here checks that the start comes before the
     * end.
     */
    private String newsLiveStartTime;
    private String newsLiveEndTime;
    private String newsLiveMatchinfo;
    private String adinfo;
    private String unlikeReason;
    private int imgsum;
    private String skipcontent;
    /**
     * Raw bytes like videoInfo, but with no converter overload, so callers decode it themselves.
     */
    private byte[] extraContent;
    private int showNum;
    private int showType;
    private String replyId;
    /**
     * Stored as a String; getImages(converter) and setImages(value, converter) convert it.
     */
    private String images;
    private String specialArticles;
    private String rssInfo;
    /**
     * Also reachable through getUpTimes/setUpTimes.
     */
    private int uptimes;
    private int recomCount;
    private long timestamp;
    private int timeline;
    /**
     * motif and the other motif fields below also have converter overloads. Their plain getters
     * return the stored String unchanged.
     */
    private String motif;
    /**
     * Raw bytes with converter overloads, like videoInfo.
     */
    private byte[] recommendInfo;
    private String skipGuide;
    private int unfoldMode;
    private String hotMotifInfos;
    private String choice;
    private String tname;
    private String display;
    private String topicBackground;
    private String extraLinkUrl;
    private int imgLineNum;
    private String recomfrom;
    private String subscribedMotifs;
    private String recomMotifs;
    private String reserveRecomMotifs;
    /**
     * hotCommentInfo, pkInfo and moreActions also have converter overloads.
     */
    private String hotCommentInfo;
    private String pkInfo;
    private int style;
    private String moreActions;
    private int showStartIndex;
    private String showStyle;
    /**
     * Plural field with a singular alias pair, getTitleImg and setTitleImg, over the same value.
     */
    private String titleImgs;
    private int swipeEnter;
    private int commentStatus;
    private String zhifouExpertTag;
    private String zhifouBanner;

    public NewsListTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public String getTags() {
        return tAGS;
    }

    public void setTags(String tAGS) {
        this.tAGS = tAGS;
    }

    public String getSkipId() {
        return skipID;
    }

    public void setSkipId(String skipID) {
        this.skipID = skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSpeciallogo() {
        return speciallogo;
    }

    public void setSpeciallogo(String speciallogo) {
        this.speciallogo = speciallogo;
    }

    public String getSpecialadlogo() {
        return specialadlogo;
    }

    public void setSpecialadlogo(String specialadlogo) {
        this.specialadlogo = specialadlogo;
    }

    public String getSpecialtip() {
        return specialtip;
    }

    public void setSpecialtip(String specialtip) {
        this.specialtip = specialtip;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRecSource() {
        return recSource;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public long getRecTime() {
        return recTime;
    }

    public void setRecTime(long recTime) {
        this.recTime = recTime;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getLmodify() {
        return lmodify;
    }

    public void setLmodify(String lmodify) {
        this.lmodify = lmodify;
    }

    public String getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(String timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getSegmentExtraData() {
        return segmentExtraData;
    }

    public void setSegmentExtraData(String segmentExtraData) {
        this.segmentExtraData = segmentExtraData;
    }

    public String getImgsetUrls() {
        return imgsetUrls;
    }

    public void setImgsetUrls(String imgsetUrls) {
        this.imgsetUrls = imgsetUrls;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(String loadMore) {
        this.loadMore = loadMore;
    }

    public int getListModeOrder() {
        return listModeOrder;
    }

    public void setListModeOrder(int listModeOrder) {
        this.listModeOrder = listModeOrder;
    }

    public int getFlowModeOrder() {
        return flowModeOrder;
    }

    public void setFlowModeOrder(int flowModeOrder) {
        this.flowModeOrder = flowModeOrder;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public String getSportMatchHeader() {
        return sportMatchHeader;
    }

    public void setSportMatchHeader(String sportMatchHeader) {
        this.sportMatchHeader = sportMatchHeader;
    }

    public String getWorldCupMatchHeader() {
        return worldCupMatchHeader;
    }

    public void setWorldCupMatchHeader(String worldCupMatchHeader) {
        this.worldCupMatchHeader = worldCupMatchHeader;
    }

    /**
     * Returns the stored array without copying, so a caller writing into it changes what later
     * reads see.
     */
    public byte[] getVideoInfo() {
        return videoInfo;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes into that array change this
     * item too.
     */
    public void setVideoInfo(byte[] videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getEditorInfo() {
        return editorInfo;
    }

    public void setEditorInfo(String editorInfo) {
        this.editorInfo = editorInfo;
    }

    public String getNewsLiveStartTime() {
        return newsLiveStartTime;
    }

    public void setNewsLiveStartTime(String newsLiveStartTime) {
        this.newsLiveStartTime = newsLiveStartTime;
    }

    public String getNewsLiveEndTime() {
        return newsLiveEndTime;
    }

    public void setNewsLiveEndTime(String newsLiveEndTime) {
        this.newsLiveEndTime = newsLiveEndTime;
    }

    public String getNewsLiveMatchinfo() {
        return newsLiveMatchinfo;
    }

    public void setNewsLiveMatchinfo(String newsLiveMatchinfo) {
        this.newsLiveMatchinfo = newsLiveMatchinfo;
    }

    public String getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(String adinfo) {
        this.adinfo = adinfo;
    }

    public String getUnlikeReason() {
        return unlikeReason;
    }

    public void setUnlikeReason(String unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    public int getImgsum() {
        return imgsum;
    }

    public void setImgsum(int imgsum) {
        this.imgsum = imgsum;
    }

    public String getSkipcontent() {
        return skipcontent;
    }

    public void setSkipcontent(String skipcontent) {
        this.skipcontent = skipcontent;
    }

    /**
     * Returns the stored array itself, as getVideoInfo does.
     */
    public byte[] getExtraContent() {
        return extraContent;
    }

    /**
     * Keeps the passed array without copying.
     */
    public void setExtraContent(byte[] extraContent) {
        this.extraContent = extraContent;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getSpecialArticles() {
        return specialArticles;
    }

    public void setSpecialArticles(String specialArticles) {
        this.specialArticles = specialArticles;
    }

    public String getRssInfo() {
        return rssInfo;
    }

    public void setRssInfo(String rssInfo) {
        this.rssInfo = rssInfo;
    }

    public int getUptimes() {
        return uptimes;
    }

    public void setUptimes(int uptimes) {
        this.uptimes = uptimes;
    }

    public int getRecomCount() {
        return recomCount;
    }

    public void setRecomCount(int recomCount) {
        this.recomCount = recomCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimeline() {
        return timeline;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in later reads.
     */
    public byte[] getRecommendInfo() {
        return recommendInfo;
    }

    /**
     * Keeps the caller's array without copying.
     */
    public void setRecommendInfo(byte[] recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public String getSkipGuide() {
        return skipGuide;
    }

    public void setSkipGuide(String skipGuide) {
        this.skipGuide = skipGuide;
    }

    public int getUnfoldMode() {
        return unfoldMode;
    }

    public void setUnfoldMode(int unfoldMode) {
        this.unfoldMode = unfoldMode;
    }

    public String getHotMotifInfos() {
        return hotMotifInfos;
    }

    public void setHotMotifInfos(String hotMotifInfos) {
        this.hotMotifInfos = hotMotifInfos;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getTopicBackground() {
        return topicBackground;
    }

    public void setTopicBackground(String topicBackground) {
        this.topicBackground = topicBackground;
    }

    public String getExtraLinkUrl() {
        return extraLinkUrl;
    }

    public void setExtraLinkUrl(String extraLinkUrl) {
        this.extraLinkUrl = extraLinkUrl;
    }

    public int getImgLineNum() {
        return imgLineNum;
    }

    public void setImgLineNum(int imgLineNum) {
        this.imgLineNum = imgLineNum;
    }

    public String getRecomfrom() {
        return recomfrom;
    }

    public void setRecomfrom(String recomfrom) {
        this.recomfrom = recomfrom;
    }

    public String getSubscribedMotifs() {
        return subscribedMotifs;
    }

    public void setSubscribedMotifs(String subscribedMotifs) {
        this.subscribedMotifs = subscribedMotifs;
    }

    public String getRecomMotifs() {
        return recomMotifs;
    }

    public void setRecomMotifs(String recomMotifs) {
        this.recomMotifs = recomMotifs;
    }

    public String getReserveRecomMotifs() {
        return reserveRecomMotifs;
    }

    public void setReserveRecomMotifs(String reserveRecomMotifs) {
        this.reserveRecomMotifs = reserveRecomMotifs;
    }

    public String getHotCommentInfo() {
        return hotCommentInfo;
    }

    public void setHotCommentInfo(String hotCommentInfo) {
        this.hotCommentInfo = hotCommentInfo;
    }

    public String getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(String pkInfo) {
        this.pkInfo = pkInfo;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getMoreActions() {
        return moreActions;
    }

    public void setMoreActions(String moreActions) {
        this.moreActions = moreActions;
    }

    public int getShowStartIndex() {
        return showStartIndex;
    }

    public void setShowStartIndex(int showStartIndex) {
        this.showStartIndex = showStartIndex;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public String getTitleImgs() {
        return titleImgs;
    }

    public void setTitleImgs(String titleImgs) {
        this.titleImgs = titleImgs;
    }

    public int getSwipeEnter() {
        return swipeEnter;
    }

    public void setSwipeEnter(int swipeEnter) {
        this.swipeEnter = swipeEnter;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getZhifouExpertTag() {
        return zhifouExpertTag;
    }

    public void setZhifouExpertTag(String zhifouExpertTag) {
        this.zhifouExpertTag = zhifouExpertTag;
    }

    public String getZhifouBanner() {
        return zhifouBanner;
    }

    public void setZhifouBanner(String zhifouBanner) {
        this.zhifouBanner = zhifouBanner;
    }

    /**
     * Same field as getTags.
     */
    public String getTAGS() {
        return tAGS;
    }

    public void setTAGS(String tAGS) {
        this.tAGS = tAGS;
    }

    /**
     * Same field as getSkipId.
     */
    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    // Names the list and cache code use for the same columns.

    public String getBoardId() {
        // Returns boardid, so getBoardid and getBoardId always agree.
        return boardid;
    }

    public void setBoardId(String boardid) {
        this.boardid = boardid;
    }

    /**
     * Returns sportMatchHeader; worldCupMatchHeader plays no part.
     */
    public String getMatchHeader() {
        return sportMatchHeader;
    }

    /**
     * Overwrites sportMatchHeader, so this setter and setSportMatchHeader replace each other's
     * value.
     */
    public void setMatchHeader(String sportMatchHeader) {
        this.sportMatchHeader = sportMatchHeader;
    }

    /**
     * Returns newsLiveStartTime, the same value getNewsLiveStartTime returns.
     */
    public String getLiveStartTime() {
        return newsLiveStartTime;
    }

    public void setLiveStartTime(String newsLiveStartTime) {
        this.newsLiveStartTime = newsLiveStartTime;
    }

    /**
     * Returns newsLiveEndTime, the same value getNewsLiveEndTime returns.
     */
    public String getLiveEndTime() {
        return newsLiveEndTime;
    }

    public void setLiveEndTime(String newsLiveEndTime) {
        this.newsLiveEndTime = newsLiveEndTime;
    }

    /**
     * Returns uptimes, so getUptimes and getUpTimes always agree.
     */
    public int getUpTimes() {
        return uptimes;
    }

    public void setUpTimes(int uptimes) {
        this.uptimes = uptimes;
    }

    /**
     * Returns the titleImgs String as it is; the singular name does not pick one entry out of it.
     */
    public String getTitleImg() {
        return titleImgs;
    }

    public void setTitleImg(String titleImgs) {
        this.titleImgs = titleImgs;
    }

    // Columns read and written through a converter of the value they hold.

    public <T> T getSegmentExtraData(PropertyConverter<T, String> converter) {
        // Passes the stored String to converter.convertToEntityProperty and returns its result.
        // The String is null if it was never set, and a null converter throws
        // NullPointerException. For example, after setSegmentExtraData(v, c), this call with the
        // same c returns whatever c decodes from the String it produced for v.
        return converter.convertToEntityProperty(segmentExtraData);
    }

    public <T> void setSegmentExtraData(T value, PropertyConverter<T, String> converter) {
        // Replaces the stored String with the converter's output, so the plain
        // getSegmentExtraData() then returns that encoded form, not the value passed in.
        this.segmentExtraData = converter.convertToDatabaseValue(value);
    }

    /**
     * Hands the stored array itself to the converter, so a converter that writes into its input
     * changes this item.
     */
    public <T> T getVideoInfo(PropertyConverter<T, byte[]> converter) {
        return converter.convertToEntityProperty(videoInfo);
    }

    public <T> void setVideoInfo(T value, PropertyConverter<T, byte[]> converter) {
        // Stores whatever array the converter returns, without copying it.
        this.videoInfo = converter.convertToDatabaseValue(value);
    }

    /**
     * Works on recommendInfo in the same way as getVideoInfo(converter) works on videoInfo.
     */
    public <T> T getRecommendInfo(PropertyConverter<T, byte[]> converter) {
        return converter.convertToEntityProperty(recommendInfo);
    }

    public <T> void setRecommendInfo(T value, PropertyConverter<T, byte[]> converter) {
        // Replaces recommendInfo with the converter's byte[] output.
        this.recommendInfo = converter.convertToDatabaseValue(value);
    }

    /**
     * T is fixed by the converter passed in, so the same column can be read as different types by
     * passing different converters.
     */
    public <T> T getImages(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(images);
    }

    /**
     * After this call, the plain getImages() returns the converter's encoded String.
     */
    public <T> void setImages(T value, PropertyConverter<T, String> converter) {
        this.images = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes motif only; hotMotifInfos, subscribedMotifs and the other motif columns each have
     * their own pair.
     */
    public <T> T getMotif(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(motif);
    }

    public <T> void setMotif(T value, PropertyConverter<T, String> converter) {
        this.motif = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes hotMotifInfos only.
     */
    public <T> T getHotMotifInfos(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(hotMotifInfos);
    }

    public <T> void setHotMotifInfos(T value, PropertyConverter<T, String> converter) {
        this.hotMotifInfos = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes subscribedMotifs; motif and hotMotifInfos are left alone.
     */
    public <T> T getSubscribedMotifs(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(subscribedMotifs);
    }

    public <T> void setSubscribedMotifs(T value, PropertyConverter<T, String> converter) {
        this.subscribedMotifs = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes recomMotifs only; reserveRecomMotifs has its own pair below.
     */
    public <T> T getRecomMotifs(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(recomMotifs);
    }

    public <T> void setRecomMotifs(T value, PropertyConverter<T, String> converter) {
        this.recomMotifs = converter.convertToDatabaseValue(value);
    }

    /**
     * Works on reserveRecomMotifs, which is separate from recomMotifs above.
     */
    public <T> T getReserveRecomMotifs(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(reserveRecomMotifs);
    }

    public <T> void setReserveRecomMotifs(T value, PropertyConverter<T, String> converter) {
        this.reserveRecomMotifs = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes hotCommentInfo with the given converter.
     */
    public <T> T getHotCommentInfo(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(hotCommentInfo);
    }

    public <T> void setHotCommentInfo(T value, PropertyConverter<T, String> converter) {
        this.hotCommentInfo = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes pkInfo with the given converter.
     */
    public <T> T getPkInfo(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(pkInfo);
    }

    public <T> void setPkInfo(T value, PropertyConverter<T, String> converter) {
        this.pkInfo = converter.convertToDatabaseValue(value);
    }

    /**
     * Decodes moreActions with the given converter.
     */
    public <T> T getMoreActions(PropertyConverter<T, String> converter) {
        return converter.convertToEntityProperty(moreActions);
    }

    public <T> void setMoreActions(T value, PropertyConverter<T, String> converter) {
        this.moreActions = converter.convertToDatabaseValue(value);
    }

    public interface NewsListTableUri {
        /**
         * Built from NewsDao's table name the first time the interface is used.
         */
        Uri uri = UriFactory.create(NewsDao.TABLENAME);
    }
}
