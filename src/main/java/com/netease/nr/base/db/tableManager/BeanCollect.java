/*
 * Plain holder of one favourite's fields: a no-argument bean whose setters store values as given,
 * with no checks. Every String starts null and every number starts at 0 until it is set, and
 * nothing here converts a value.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A locally stored favourite (old collect table row, read by CollectManager). type 1 article, 2 photo set, 3 comment.
 */
public class BeanCollect implements IGsonBean, IPatchBean {

    /**
     * A long, while the row ids of BeanFeedback and BeanFeedbackDetail are int.
     */
    private long id;
    private String path;
    private String imageLocal;
    private String imageChannel;
    private String imageSet;
    /**
     * A count kept as a String; commentNum, by contrast, is an int.
     */
    private String imagePicNum;
    private String iconUrl;
    /**
     * Read and written through getOBJID and setOBJID, so a search for getObjId finds no accessor.
     */
    private String objId;
    private String title;
    private String summary;
    /**
     * Defaults to 0 when nothing sets it.
     */
    private int commentNum;
    /**
     * Left unset it is 0, which is none of the three listed kinds, so a reader switching on it
     * needs a default branch.
     */
    private int type;
    private String createAt;
    /**
     * isChecked and isDelete are Strings rather than booleans, and their accessors are
     * getIsChecked and getIsDelete.
     */
    private String isChecked;
    private String isDelete;
    /**
     * Set independently of commentPostId; nothing here requires both, or either.
     */
    private String commentBoardId;
    private String commentPostId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getImageChannel() {
        return imageChannel;
    }

    public void setImageChannel(String imageChannel) {
        this.imageChannel = imageChannel;
    }

    public String getImageSet() {
        return imageSet;
    }

    public void setImageSet(String imageSet) {
        this.imageSet = imageSet;
    }

    public String getImagePicNum() {
        return imagePicNum;
    }

    public void setImagePicNum(String imagePicNum) {
        this.imagePicNum = imagePicNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOBJID() {
        return objId;
    }

    public void setOBJID(String objId) {
        this.objId = objId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getCommentBoardId() {
        return commentBoardId;
    }

    public void setCommentBoardId(String commentBoardId) {
        this.commentBoardId = commentBoardId;
    }

    public String getCommentPostId() {
        return commentPostId;
    }

    public void setCommentPostId(String commentPostId) {
        this.commentPostId = commentPostId;
    }
}
