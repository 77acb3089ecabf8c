/*
 * Holds one paid-course audio item and presents it to the player through IMusicInfo. Plain setters
 * fill the course, chapter and display fields, and the interface getters derive player values from
 * them. Most of those values come from the first entry of mediaInfoList: the playable source is
 * that entry's encrypted URL run through AESUtil.decrypt2 with a key from Constants, the art URL
 * falls back to that entry's image, and the encrypted id is read from it. The media id is composed
 * from course id, mid and pid unless mediaId is already set. Two items are equal when chapterId,
 * pid and mid match.
 */
package com.netease.vopen.pay.beans;

import android.text.TextUtils;

import com.netease.awakening.music.bean.IMusicInfo;
import com.netease.awakening.music.utils.MediaIdUtil;
import com.netease.vopen.config.Constants;
import com.netease.vopen.utils.AESUtil;

import java.util.List;

public class PayMusicInfo implements IMusicInfo {
    private int id;
    private String pid;
    private String mid;
    /**
     * No setter here assigns this, and while it is null getMediaId composes an id instead.
     */
    private String mediaId;
    private int contentType;
    private int courseId;
    private int chapterId;
    private int number;
    private String title;
    private String description;
    private long duration;
    private String lectureNoteUrl;
    private int status;
    private int viewCount;
    private long publishTime;
    private long dbCreateTime;
    private String imageSquareUrl; // 1:1尺寸
    private String imageHorizontalUrl; // 16:9 尺寸
    private String imageVerticalUrl; // 9:16
    private String shareUrl;
    private String chapterTitle;
    private int studyDuration;// 节目学习时长
    private int previewAllowed; // 是否有试看
    private int scheduleAllowed; // 是否有预约
    private String scheduleTime; // 预约时间
    /**
     * Only the first element is read, by getSource, getEncryptId and getArtUrl. A null or empty
     * list makes all three return an empty string.
     */
    private List<PayMediaInfo> mediaInfoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String getArtist() {
        return "";
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getGenre() {
        return "";
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * The chapter title is reported to the player as the album name.
     */
    @Override
    public String getAlbum() {
        return chapterTitle;
    }

    @Override
    public String getMediaId() {
        // A stored mediaId wins. Otherwise the id is composed on every call from the course id as
        // text (0 becomes "0"), mid and pid via MediaIdUtil.
        if (mediaId != null)
            return mediaId;
        return MediaIdUtil.generateMediaId(getCourseId() + "", getMid(), getPid());
    }

    public String getImageSquareUrl() {
        return imageSquareUrl;
    }

    public void setImageSquareUrl(String imageSquareUrl) {
        this.imageSquareUrl = imageSquareUrl;
    }

    public String getImageHorizontalUrl() {
        return imageHorizontalUrl;
    }

    public void setImageHorizontalUrl(String imageHorizontalUrl) {
        this.imageHorizontalUrl = imageHorizontalUrl;
    }

    public String getImageVerticalUrl() {
        return imageVerticalUrl;
    }

    public void setImageVerticalUrl(String imageVerticalUrl) {
        this.imageVerticalUrl = imageVerticalUrl;
    }

    public String getLectureNoteUrl() {
        return lectureNoteUrl;
    }

    public void setLectureNoteUrl(String lectureNoteUrl) {
        this.lectureNoteUrl = lectureNoteUrl;
    }

    public int getPreviewAllowed() {
        return previewAllowed;
    }

    public void setPreviewAllowed(int previewAllowed) {
        this.previewAllowed = previewAllowed;
    }

    public int getScheduleAllowed() {
        return scheduleAllowed;
    }

    public void setScheduleAllowed(int scheduleAllowed) {
        this.scheduleAllowed = scheduleAllowed;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    @Override
    public String getSource() {
        if(mediaInfoList == null || mediaInfoList.size() == 0) {
            return "";
        }
        try {
            // Decrypts the first media entry's encrypted URL with the shared key from Constants.
            String url = AESUtil.decrypt2(mediaInfoList.get(0).getEncryptUrl(), Constants.pay_video_key);
            // If decryption yields an empty string or throws, the still-encrypted URL from the
            // same entry is returned instead of failing.
            if(TextUtils.isEmpty(url)){
                return mediaInfoList.get(0).getEncryptUrl();
            }
            return url;
        } catch (Exception ex) {
            ex.printStackTrace();
            return mediaInfoList.get(0).getEncryptUrl();
        }
    }

    @Override
    public String getAlbumArtUrl() {
        // Album art is the same image that getArtUrl chooses.
        return getArtUrl();
    }

    @Override
    public String getEncryptId() {
        if(mediaInfoList == null || mediaInfoList.size() == 0) {
            return "";
        }
        try {
            return mediaInfoList.get(0).getEncryptId();
        } catch (Exception ex) {
            ex.printStackTrace();
            return mediaInfoList.get(0).getEncryptId();
        }
    }

    @Override
    public String freeType() {
        // Every item of this class reports itself as paid, whatever its fields hold.
        return FreeType.PAY.getValue();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getArtUrl() {
        // With no media entries no art is returned even when imageHorizontalUrl is set, because
        // this check runs before the field is looked at.
        if(mediaInfoList == null || mediaInfoList.size() == 0 ) {
            return "";
        }
        // Prefers the 16:9 horizontal image. When that is null or empty, the first media entry's
        // image URL is used.
        return TextUtils.isEmpty(imageHorizontalUrl) ? mediaInfoList.get(0).getImgUrl() : imageHorizontalUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getDbCreateTime() {
        return dbCreateTime;
    }

    public void setDbCreateTime(long dbCreateTime) {
        this.dbCreateTime = dbCreateTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public List<PayMediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMediaInfoList(List<PayMediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if(!(o instanceof PayMusicInfo)){
            return false;
        }
        PayMusicInfo info = (PayMusicInfo)o;
        try{
            // A null pid or mid on this object throws NullPointerException here, which is caught
            // and leaves the result false. A null value on the other object only makes equals
            // return false.
            ret = (this.chapterId == info.chapterId) && this.pid.equals(info.getPid()) && this.mid.equals(info.getMid());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
