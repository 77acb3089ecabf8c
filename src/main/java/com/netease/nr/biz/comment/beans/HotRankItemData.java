/*
 * A Gson-mapped entry of the hot ranking list. It holds a document's id, title, image, url, type
 * and source, user image strings, a comment count and comment text, a hot value, optional video
 * info and a highlighted comment. refreshId and position are set in code rather than taken from
 * the response; position is transient, so Gson skips it. Every field has a plain getter and
 * setter.
 */
package com.netease.nr.biz.comment.beans;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.List;

public class HotRankItemData implements IListBean {

    @SerializedName("docId")
    private String docId;

    /**
     * The doc and user keys use snake_case while the other keys are camelCase, so each
     * SerializedName must match the response exactly.
     */
    @SerializedName("doc_title")
    private String docTitle;

    @SerializedName("doc_image")
    private String docImage;

    @SerializedName("doc_url")
    private String docUrl;

    @SerializedName("user_images")
    private List<String> userImages;

    @SerializedName("type")
    private String type;

    @SerializedName("source")
    private String source;

    /**
     * The count is an int that stays 0 if absent; cmtStr below is a separate text value with no
     * link to it in this class.
     */
    @SerializedName("cmtCount")
    private int cmtCount;

    @SerializedName("cmtStr")
    private String cmtStr;

    /**
     * These are static, so Gson never reads or writes them; they are string constants for the type
     * field.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_ARTICLE_NO_IMG = "imageNone";
    public static final String TYPE_NORMAL_ARTICLE = "article";

    /**
     * Has no annotation, so Gson maps it by its field name, refreshId.
     */
    private String refreshId;

    /**
     * Transient fields are skipped by Gson, so this stays 0 until setPosition is called.
     */
    private transient int position;

    /**
     * Kept as a string, so no numeric parsing happens here.
     */
    @SerializedName("hotValue")
    private String hotValue;

    @SerializedName("videoInfo")
    private BaseVideoBean videoInfo;//视频信息

    @SerializedName("wondCmtContent")
    private String wondCmtContent;//神评论

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocImage() {
        return docImage;
    }

    public void setDocImage(String docImage) {
        this.docImage = docImage;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public List<String> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<String> userImages) {
        this.userImages = userImages;
    }

    public int getCmtCount() {
        return cmtCount;
    }

    public void setCmtCount(int cmtCount) {
        this.cmtCount = cmtCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getHotValue() {
        return hotValue;
    }

    public void setHotValue(String hotValue) {
        this.hotValue = hotValue;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getWondCmtContent() {
        return wondCmtContent;
    }

    public void setWondCmtContent(String wondCmtContent) {
        this.wondCmtContent = wondCmtContent;
    }

    public String getCmtStr() {
        return cmtStr;
    }

    public void setCmtStr(String cmtStr) {
        this.cmtStr = cmtStr;
    }
}
