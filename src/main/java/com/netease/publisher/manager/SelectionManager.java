package com.netease.publisher.manager;

import android.text.TextUtils;

import com.netease.publisher.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the selector, detail and publish screens: the device media shown, the
 * selection being made, and the selection committed for publishing.
 * Select modes: 1 nothing selected, 2 images, 3 a video.
 */
public class SelectionManager {

    private static SelectionManager sInstance;

    private final List<MediaInfo> mAllMedia = new ArrayList<>();
    private List<MediaInfo> mSelected = new ArrayList<>();
    private final List<MediaInfo> mCommitted = new ArrayList<>();
    private int mSelectMode = 1;
    private int mCommittedMode = 1;

    public static synchronized SelectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SelectionManager();
        }
        return sInstance;
    }

    public int getSelectMode() {
        return mSelectMode;
    }

    public void setSelectMode(int mode) {
        mSelectMode = mode;
    }

    /**
     * Mode of the committed selection.
     */
    public int getMode() {
        return mCommittedMode;
    }

    public List<MediaInfo> getAllMedia() {
        return mAllMedia;
    }

    public void setMediaList(List<MediaInfo> list) {
        mAllMedia.clear();
        if (list != null) {
            mAllMedia.addAll(list);
        }
    }

    /**
     * Puts the given media (e.g. just taken with the camera) in front of the list, once each.
     */
    public void updateMediaList(List<MediaInfo> list) {
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            MediaInfo info = list.get(i);
            mAllMedia.remove(info);
            mAllMedia.add(0, info);
        }
    }

    public List<MediaInfo> getImageMedia() {
        List<MediaInfo> images = new ArrayList<>();
        for (MediaInfo info : mAllMedia) {
            if (TextUtils.equals("image", info.getMediaType())) {
                images.add(info);
            }
        }
        return images;
    }

    /** The selection being made; callers change it in place. */
    public List<MediaInfo> getSelectedList() {
        return mSelected;
    }

    public List<MediaInfo> getSelectedMedia() {
        return mSelected;
    }

    public void setSelectedList(List<MediaInfo> list) {
        mSelected = list == null ? new ArrayList<MediaInfo>() : new ArrayList<>(list);
    }

    public List<MediaInfo> getPreviewList() {
        return new ArrayList<>(mSelected);
    }

    /**
     * Makes the list the selection to publish, in the current select mode.
     */
    public void commitSelectedMedia(List<MediaInfo> list) {
        List<MediaInfo> copy = list == null ? new ArrayList<MediaInfo>() : new ArrayList<>(list);
        mCommitted.clear();
        mCommitted.addAll(copy);
        mCommittedMode = mCommitted.isEmpty() ? 1 : mSelectMode;
    }

    /** The committed media, from which the publish screen deletes. */
    public List<MediaInfo> getDeleteMedia() {
        return mCommitted;
    }

    public List<MediaInfo> getSavedSelection() {
        return new ArrayList<>(mCommitted);
    }

    /**
     * Starts a new selection from the given (saved) one, marked and numbered in order.
     */
    public void restoreSelection(List<MediaInfo> list) {
        setSelectedList(list);
        for (int i = 0; i < mSelected.size(); i++) {
            mSelected.get(i).setSelected(true);
            mSelected.get(i).setSort(i + 1);
        }
        mSelectMode = mSelected.isEmpty() ? 1 : mCommittedMode;
    }

    public void clear() {
        mAllMedia.clear();
        mSelected = new ArrayList<>();
        mCommitted.clear();
        mSelectMode = 1;
        mCommittedMode = 1;
    }
}
