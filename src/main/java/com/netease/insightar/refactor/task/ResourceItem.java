/*
 * Base record for one downloadable resource that ResourceLoader moves through download and
 * extraction. It keeps an integer download status and progress, the downloaded file path, the
 * extracted directory and an extraction state; subclasses supply the name that loaders use as the
 * lookup key. isChanged compares two copies so a caller can tell whether an update altered
 * anything visible.
 */
package com.netease.insightar.refactor.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

public abstract class ResourceItem implements Serializable, Cloneable {

    public static final int STATE_LOCAL = 1;
    public static final int STATE_REMOTE = 2;
    public static final int STATE_ZIP = 3;

    /**
     * Download lifecycle code written by ResourceLoader: 1 on enqueue, 3 on pause, 4 on failure or
     * cancel, 5 once the download completes.
     */
    private int status;
    private int progress;
    private String path;
    /**
     * Extraction state, normally one of the STATE_ constants; the unzip step moves it LOCAL, then
     * REMOTE, then ZIP once files are extracted.
     */
    private int state;
    private String localPath;
    private int version = 2;

    public String getPath() {
        return path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public abstract
    @NonNull
    String getName();

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Compares state, progress, status and both paths; TextUtils.equals treats two null paths as
     * equal, so null against null counts as unchanged.
     */
    public boolean isChanged(ResourceItem r) {
        return state != r.state
                || progress != r.progress
                || status != r.status
                || !TextUtils.equals(localPath, r.localPath)
                || !TextUtils.equals(path, r.path);
    }

    public boolean isCompleted() {
        // 5: 下载完成
        return status == 5;
    }

    /**
     * Status 1 is what enqueue sets, so an item that was just queued counts as pending.
     */
    public boolean isPending() {
        return status == 6 || status == 1;
    }

    public boolean isUnzipped(){
        return state == STATE_ZIP;
    }

    public int getState() {
        return state;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Finished means extracted: an item with status 5 whose state is not yet STATE_ZIP still
     * returns false.
     */
    public boolean isFinished() {
        return isUnzipped();
    }

    /**
     * Object.clone makes a shallow copy; every field here is a primitive or an immutable String,
     * so the copy's fields change independently of the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getVersion() {
        return version;
    }
}
