/*
 * Plain mutable bean mapped by Gson. Each field has a getter and a setter with no checks. The
 * nested PublishType enum tags the kind of post, and the nested CommentParam groups the extra
 * comment fields. Nothing here links the fields to each other, so keeping selectType, publishType
 * and the path lists consistent is up to the code that fills them.
 */
package com.netease.nr.biz.reader.publish.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * A post the user is publishing (text, media, doc reply or link), kept by ReaderPublishManager
 * while it uploads. selectType: 1 text only, 2 images, 3 video. state 1 is publishing; progress
 * and total track the media upload.
 */
public class ReaderPublishBean implements IGsonBean, IPatchBean {

    /**
     * Gson writes enums by constant name by default, so renaming a constant changes how saved or
     * sent values read back.
     */
    public enum PublishType {
        DEFAULT, TEXT, DOC, MEDIA, LINK, VIDEO, WEBVIEW
    }

    private String id;
    /**
     * Null until set; an absent JSON key also leaves it null.
     */
    private PublishType publishType;
    /**
     * A primitive int, so when unset it reads 0, which is none of the documented values.
     */
    private int selectType;
    private String contentText;
    private String topicId;
    /**
     * Setters keep the caller's list itself, not a copy, so later edits to that list show up here;
     * the same holds for videoPaths.
     */
    private List<String> imagePaths;
    private List<String> videoPaths;
    private String title;
    private String cover;
    /**
     * When unset it reads 0, not the publishing value 1.
     */
    private int state;
    private long progress;
    /**
     * A fraction is progress over total, e.g. 512 of 2048 is a quarter. Total reads 0 until set,
     * so check it before dividing.
     */
    private long total;
    /**
     * Null unless set, so callers should test it before use.
     */
    private CommentParam commentParam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PublishType getPublishType() {
        return publishType;
    }

    public void setPublishType(PublishType publishType) {
        this.publishType = publishType;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(List<String> videoPaths) {
        this.videoPaths = videoPaths;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public CommentParam getCommentParam() {
        return commentParam;
    }

    public void setCommentParam(CommentParam commentParam) {
        this.commentParam = commentParam;
    }

    /**
     * Extra fields sent when a doc reply is also posted as a comment (see ReaderApi.addComment).
     */
    public static class CommentParam implements IGsonBean, IPatchBean {
        /**
         * Each value is stored exactly as passed; nothing here builds or checks it.
         */
        private String urstoken;
        private String ursid;
        private String body;
        /**
         * Defaults to false when unset or missing from the JSON.
         */
        private boolean synReader;
        private String ip;
        private String fingerprintType;
        private String fingerprint;
        private String modelId;

        public String getUrstoken() {
            return urstoken;
        }

        public void setUrstoken(String urstoken) {
            this.urstoken = urstoken;
        }

        public String getUrsid() {
            return ursid;
        }

        public void setUrsid(String ursid) {
            this.ursid = ursid;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public boolean isSynReader() {
            return synReader;
        }

        public void setSynReader(boolean synReader) {
            this.synReader = synReader;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getFingerprintType() {
            return fingerprintType;
        }

        public void setFingerprintType(String fingerprintType) {
            this.fingerprintType = fingerprintType;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }
    }
}
