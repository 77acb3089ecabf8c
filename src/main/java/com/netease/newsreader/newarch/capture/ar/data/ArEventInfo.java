/*
 * Mutable state for one AR event: visibility, load, enable, progress and finish state, title and
 * description, image, video and script URLs, a resource id, the view it belongs to and the raw 3D
 * event message. Unlike the other classes in this package it implements neither marker interface,
 * declares no serialVersionUID and maps no JSON keys.
 */
package com.netease.newsreader.newarch.capture.ar.data;

import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.newsreader.newarch.capture.ar.presenter.ArContract;

public class ArEventInfo {

    /**
     * All flags start false and progress starts at 0 until a setter runs.
     */
    private boolean visible;
    private boolean loaded;

    private boolean enabled;
    /**
     * A plain int with no range check; the setter stores whatever value it is given.
     */
    private int progress;
    private boolean finished;

    private String title;
    private String desc;

    private String imageUrl;
    private String videoUrl;

    private String scriptUrl;

    private String resourceId;

    /**
     * Holds a reference to the ArContract view this event is bound to for as long as the bean is
     * kept.
     */
    private ArContract.ArView category;

    /**
     * The raw event message is stored by reference, unchanged.
     */
    private IAr3dEventMessage event;


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArContract.ArView getCategory() {
        return category;
    }

    public void setCategory(ArContract.ArView category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public IAr3dEventMessage getEvent() {
        return event;
    }

    public void setEvent(IAr3dEventMessage event) {
        this.event = event;
    }
}
