/*
 * Holds one video-list row as plain fields with direct accessors and no validation. Most fields
 * are reached under two or three method names that share storage, such as getVideoUrl and getM3u8
 * for m3u8_url, or getWeight, getShow_order and getShowOrder for show_order, so a write through
 * any name is seen by all of them. albumBanner and videoAlbums are stored as Strings and can also
 * be read and written through a greenDAO PropertyConverter, which turns them into another type on
 * each call. Contract supplies a Uri derived from VideoNewsDao.TABLENAME.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One row of table "Video_news_list", read and written by VideoNewsDao.
 */
public class VideoNews {

    /**
     * Boxed so a new entity holds null here; the int and float fields start at 0, and the String
     * and List fields start at null.
     */
    private Long id;
    /**
     * vid is reached only through getTitle and setTitle; getVid reads unlikeReason instead.
     */
    private String vid;
    private String column;
    private String cover;
    private int length;
    private String m3u8_url;
    private String m3u8_url_hd;
    private String m3u8_url_shd;
    private String mp4_url;
    private String mp4_url_hd;
    private String mp4_url_shd;
    private int replyCount;
    private String replyid;
    /**
     * title is reached only through getSubtitle and setSubtitle, since getTitle returns vid.
     */
    private String title;
    /**
     * pano_mp4_url and pano_m3u8_url each have only one accessor pair, getLabels and getActor
     * respectively.
     */
    private String pano_mp4_url;
    private String pano_m3u8_url;
    private String vurl;
    private int show_order;
    private String refreshId;
    private int sizeSD;
    private int danmu;
    private String unlikeReason;
    private String tid;
    private String tname;
    private String ticon;
    private String tename;
    /**
     * This String is reached only through getQuality and setQuality; getPlayCount and setPlayCount
     * use the int replyStatus.
     */
    private String playCount;
    private String voteCount;
    /**
     * Holds the caller's own list reference, so later changes to that list show through getTags
     * and getVideoTag.
     */
    private List<String> videoTag;
    private float videoRatio;
    private int videoRankNumber;
    private String albumBanner;
    private String recomCount;
    private int replyStatus;
    private String skipID;
    private String skipType;
    private int albumCount;
    private String videoAlbums;
    private int autoPlay;
    private int coDisplayType;
    private String coH5Url;
    private String coSchema;
    private String coCopyWrite;

    public VideoNews() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns vid, which no other accessor reads.
     */
    public String getTitle() {
        return vid;
    }

    public void setTitle(String vid) {
        this.vid = vid;
    }

    /**
     * Returns column, shared with getColumn; getCoverUrl and getCover likewise share cover.
     */
    public String getVideoId() {
        return column;
    }

    public void setVideoId(String column) {
        this.column = column;
    }

    public String getCoverUrl() {
        return cover;
    }

    public void setCoverUrl(String cover) {
        this.cover = cover;
    }

    /**
     * Returns length, shared with getLength; an entity that was never set reports 0.
     */
    public int getType() {
        return length;
    }

    public void setType(int length) {
        this.length = length;
    }

    /**
     * getVideoUrl through getKeyword map, in order, onto the six stream fields m3u8_url,
     * m3u8_url_hd, m3u8_url_shd, mp4_url, mp4_url_hd and mp4_url_shd, which getM3u8 through
     * getMp4SHD also return.
     */
    public String getVideoUrl() {
        return m3u8_url;
    }

    public void setVideoUrl(String m3u8_url) {
        this.m3u8_url = m3u8_url;
    }

    public String getPubDate() {
        return m3u8_url_hd;
    }

    public void setPubDate(String m3u8_url_hd) {
        this.m3u8_url_hd = m3u8_url_hd;
    }

    public String getSummary() {
        return m3u8_url_shd;
    }

    public void setSummary(String m3u8_url_shd) {
        this.m3u8_url_shd = m3u8_url_shd;
    }

    public String getCategory() {
        return mp4_url;
    }

    /**
     * Writes mp4_url, the value getMp4 returns.
     */
    public void setCategory(String mp4_url) {
        this.mp4_url = mp4_url;
    }

    public String getPlayUrl() {
        return mp4_url_hd;
    }

    public void setPlayUrl(String mp4_url_hd) {
        this.mp4_url_hd = mp4_url_hd;
    }

    public String getKeyword() {
        return mp4_url_shd;
    }

    public void setKeyword(String mp4_url_shd) {
        this.mp4_url_shd = mp4_url_shd;
    }

    /**
     * Returns replyCount, the same int as getReplyCount.
     */
    public int getStatus() {
        return replyCount;
    }

    public void setStatus(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns replyid, shared with getReplyid.
     */
    public String getNewsTag() {
        return replyid;
    }

    public void setNewsTag(String replyid) {
        this.replyid = replyid;
    }

    public String getSubtitle() {
        return title;
    }

    public void setSubtitle(String title) {
        this.title = title;
    }

    public String getLabels() {
        return pano_mp4_url;
    }

    /**
     * Writes pano_mp4_url, which has no other accessor.
     */
    public void setLabels(String pano_mp4_url) {
        this.pano_mp4_url = pano_mp4_url;
    }

    public String getActor() {
        return pano_m3u8_url;
    }

    public void setActor(String pano_m3u8_url) {
        this.pano_m3u8_url = pano_m3u8_url;
    }

    /**
     * Returns vurl, shared with getVurl.
     */
    public String getYear() {
        return vurl;
    }

    public void setYear(String vurl) {
        this.vurl = vurl;
    }

    /**
     * show_order has three getter names (this one, getShow_order and getShowOrder), and any of the
     * three setters replaces the value all of them see.
     */
    public int getWeight() {
        return show_order;
    }

    public void setWeight(int show_order) {
        this.show_order = show_order;
    }

    /**
     * Returns refreshId, shared with getRefreshId.
     */
    public String getPublisher() {
        return refreshId;
    }

    public void setPublisher(String refreshId) {
        this.refreshId = refreshId;
    }

    /**
     * Returns sizeSD, shared with getSizeSD; 0 if never set.
     */
    public int getVisible() {
        return sizeSD;
    }

    public void setVisible(int sizeSD) {
        this.sizeSD = sizeSD;
    }

    /**
     * Returns danmu, not a separate state field.
     */
    public int getState() {
        return danmu;
    }

    public void setState(int danmu) {
        this.danmu = danmu;
    }

    /**
     * Returns unlikeReason, the same field as getUnlikeReason; the field named vid is read by
     * getTitle.
     */
    public String getVid() {
        return unlikeReason;
    }

    public void setVid(String unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    /**
     * Returns tid, shared with getTid; getMemo and getTname likewise share tname.
     */
    public String getRemark() {
        return tid;
    }

    public void setRemark(String tid) {
        this.tid = tid;
    }

    public String getMemo() {
        return tname;
    }

    public void setMemo(String tname) {
        this.tname = tname;
    }

    /**
     * Returns ticon, which getTopicIcons also returns; getArea and getEname likewise share tename.
     */
    public String getGenre() {
        return ticon;
    }

    public void setGenre(String ticon) {
        this.ticon = ticon;
    }

    public String getArea() {
        return tename;
    }

    public void setArea(String tename) {
        this.tename = tename;
    }

    public String getQuality() {
        return playCount;
    }

    public void setQuality(String playCount) {
        this.playCount = playCount;
    }

    /**
     * Returns voteCount, shared with getVoteCount.
     */
    public String getRating() {
        return voteCount;
    }

    public void setRating(String voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Returns the stored reference itself, so a caller that modifies it changes this entity's tag
     * list.
     */
    public List<String> getTags() {
        return videoTag;
    }

    public void setTags(List<String> videoTag) {
        this.videoTag = videoTag;
    }

    /**
     * Returns videoRatio, the float getVideoRatio also returns; getDuration and getRankNumber
     * likewise share videoRankNumber.
     */
    public float getScore() {
        return videoRatio;
    }

    public void setScore(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public int getDuration() {
        return videoRankNumber;
    }

    public void setDuration(int videoRankNumber) {
        this.videoRankNumber = videoRankNumber;
    }

    /**
     * Returns the raw stored String of albumBanner, the same value getAlbumBanner() gives without
     * a converter.
     */
    public String getImageUrls() {
        return albumBanner;
    }

    public void setImageUrls(String albumBanner) {
        this.albumBanner = albumBanner;
    }

    /**
     * Returns recomCount, the String getRecomCount also returns.
     */
    public String getThumbnail() {
        return recomCount;
    }

    public void setThumbnail(String recomCount) {
        this.recomCount = recomCount;
    }

    /**
     * Returns the int replyStatus, shared with getReplyStatus, not the String field playCount.
     */
    public int getPlayCount() {
        return replyStatus;
    }

    public void setPlayCount(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    /**
     * Returns skipID, and getSourceName returns skipType; these are the same values as getSkipID
     * and getSkipType.
     */
    public String getAuthor() {
        return skipID;
    }

    public void setAuthor(String skipID) {
        this.skipID = skipID;
    }

    public String getSourceName() {
        return skipType;
    }

    public void setSourceName(String skipType) {
        this.skipType = skipType;
    }

    /**
     * Returns albumCount, the int getAlbumCount also returns.
     */
    public int getCommentCount() {
        return albumCount;
    }

    public void setCommentCount(int albumCount) {
        this.albumCount = albumCount;
    }

    /**
     * Returns the raw String of videoAlbums, the value that the converter overload of
     * getVideoAlbums converts.
     */
    public String getExt() {
        return videoAlbums;
    }

    public void setExt(String videoAlbums) {
        this.videoAlbums = videoAlbums;
    }

    /**
     * getLikeCount, getShareCount, getLanguage, getRegion and getDirector return the same fields
     * as getAutoPlay, getCoDisplayType, getCoH5Url, getCoSchema and getCoCopyWrite.
     */
    public int getLikeCount() {
        return autoPlay;
    }

    public void setLikeCount(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getShareCount() {
        return coDisplayType;
    }

    public void setShareCount(int coDisplayType) {
        this.coDisplayType = coDisplayType;
    }

    public String getLanguage() {
        return coH5Url;
    }

    public void setLanguage(String coH5Url) {
        this.coH5Url = coH5Url;
    }

    public String getRegion() {
        return coSchema;
    }

    public void setRegion(String coSchema) {
        this.coSchema = coSchema;
    }

    public String getDirector() {
        return coCopyWrite;
    }

    public void setDirector(String coCopyWrite) {
        this.coCopyWrite = coCopyWrite;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public int getShow_order() {
        return show_order;
    }

    public void setShow_order(int show_order) {
        this.show_order = show_order;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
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

    public String getUnlikeReason() {
        return unlikeReason;
    }

    public void setUnlikeReason(String unlikeReason) {
        this.unlikeReason = unlikeReason;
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

    public String getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public List<String> getVideoTag() {
        return videoTag;
    }

    /**
     * Assigns the list without copying, the same as setTags.
     */
    public void setVideoTag(List<String> videoTag) {
        this.videoTag = videoTag;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public String getAlbumBanner() {
        return albumBanner;
    }

    public void setAlbumBanner(String albumBanner) {
        this.albumBanner = albumBanner;
    }

    public String getRecomCount() {
        return recomCount;
    }

    public void setRecomCount(String recomCount) {
        this.recomCount = recomCount;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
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

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public String getVideoAlbums() {
        return videoAlbums;
    }

    public void setVideoAlbums(String videoAlbums) {
        this.videoAlbums = videoAlbums;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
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

    // Names the list and cache code use for the same columns.

    public String getM3u8() {
        // Returns m3u8_url, the same value as getVideoUrl.
        return m3u8_url;
    }

    public void setM3u8(String m3u8_url) {
        this.m3u8_url = m3u8_url;
    }

    public String getM3u8HD() {
        return m3u8_url_hd;
    }

    public void setM3u8HD(String m3u8_url_hd) {
        this.m3u8_url_hd = m3u8_url_hd;
    }

    public String getM3u8SHD() {
        return m3u8_url_shd;
    }

    public void setM3u8SHD(String m3u8_url_shd) {
        this.m3u8_url_shd = m3u8_url_shd;
    }

    public String getMp4() {
        return mp4_url;
    }

    public void setMp4(String mp4_url) {
        this.mp4_url = mp4_url;
    }

    public String getMp4HD() {
        return mp4_url_hd;
    }

    public void setMp4HD(String mp4_url_hd) {
        this.mp4_url_hd = mp4_url_hd;
    }

    public String getMp4SHD() {
        return mp4_url_shd;
    }

    public void setMp4SHD(String mp4_url_shd) {
        // Writes mp4_url_shd, which getKeyword returns.
        this.mp4_url_shd = mp4_url_shd;
    }

    public String getTopicIcons() {
        return ticon;
    }

    public void setTopicIcons(String ticon) {
        // Writes ticon, the field getGenre returns.
        this.ticon = ticon;
    }

    public String getEname() {
        return tename;
    }

    public void setEname(String tename) {
        // Writes tename, which getArea returns.
        this.tename = tename;
    }

    public int getShowOrder() {
        return show_order;
    }

    public void setShowOrder(int show_order) {
        // Writes show_order, so getWeight and getShow_order see the new value too.
        this.show_order = show_order;
    }

    public int getRankNumber() {
        return videoRankNumber;
    }

    public void setRankNumber(int videoRankNumber) {
        // Writes videoRankNumber, the value getDuration returns.
        this.videoRankNumber = videoRankNumber;
    }

    // Columns read and written through a converter of the value they hold.

    public <T> T getAlbumBanner(PropertyConverter<T, String> converter) {
        // Converts the stored String on every call, with no caching, and hands a null column value
        // to the converter as is, so the converter decides what null becomes. For example, after
        // setAlbumBanner(x, c), this returns whatever c.convertToEntityProperty makes of
        // c.convertToDatabaseValue(x).
        return converter.convertToEntityProperty(albumBanner);
    }

    public <T> void setAlbumBanner(T value, PropertyConverter<T, String> converter) {
        // Replaces the String field, so getImageUrls and getAlbumBanner() then return the
        // converter's output rather than the value passed in.
        this.albumBanner = converter.convertToDatabaseValue(value);
    }

    public <T> T getVideoAlbums(PropertyConverter<T, String> converter) {
        // Same rule as the converter form of getAlbumBanner: converts videoAlbums on each call and
        // passes null through to the converter.
        return converter.convertToEntityProperty(videoAlbums);
    }

    public <T> void setVideoAlbums(T value, PropertyConverter<T, String> converter) {
        // Stores the converter's String, which getExt and getVideoAlbums() return afterwards.
        this.videoAlbums = converter.convertToDatabaseValue(value);
    }

    public interface Contract {
        /**
         * Created once, when Contract is first initialized, because interface fields are
         * implicitly static final.
         */
        Uri uri = UriFactory.create(VideoNewsDao.TABLENAME);
    }
}
