/*
 * Mutable record of one post to publish, read and updated through getters and setters with no
 * checks, so upload progress is tracked on the same object as its content.
 */
package com.netease.publisher.bean;

import java.util.List;

/**
 * One publish task: the text and the images or videos of a post, with its upload state and
 * progress. selectType is 2 for images, 3 for videos.
 */
public class PublishBean {

    private String id;
    private int selectType;
    private String contentText;
    /**
     * The setters keep the list they are given, not a copy, so later changes by the caller show
     * through here; either list may be null.
     */
    private List<String> imagePaths;
    private List<String> videoPaths;
    private int state;
    /**
     * progress and total are stored independently; nothing here keeps progress within total or
     * guards against a total of 0.
     */
    private long progress;
    private long total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
