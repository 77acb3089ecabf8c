/*
 * Drives a media picker screen: it loads device media in the background, tracks which items are
 * picked and pushes results to a MediaSelectorView. All selection state lives in the
 * PublisherCache singleton: drafts hold the working picks, selected holds committed ones, images
 * holds the loaded list, and page holds a mode number. updateTypeForItem sets that mode to 2 when
 * an image is picked, 3 for other media and 1 once picks drop to zero. Loads run as a
 * MediaLoadTask through the core call factory and return through onLoadSuccess, which fills or
 * extends the list and may auto-pick media. Camera capture records a generated file name that the
 * later save checks read back.
 */
package com.netease.nr.biz.selector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.news.lite.R;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.selector.media.MediaLoadTask;
import com.netease.nr.biz.selector.media.MediaUtil;
import com.netease.nr.biz.selector.detail.MediaDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaSelectorPresenter implements MediaLoadTask.LoadCallback {

    /**
     * Id of the first item of the last load that yielded one; -1 means none has been recorded yet,
     * which onLoadSuccess treats as the initial load.
     */
    private long lastMediaId = -1;

    /**
     * Set by the last startImageCapture or startVideoCapture and read back by isImageSaved or
     * isVideoSaved, so a save check must follow its matching capture start.
     */
    private String capturedFileName;

    /**
     * Kept so confirmSelection can cancel a load still in flight when the screen closes.
     */
    private Call2<List<MediaInfo>> loadCall;

    private MediaLoadTask loader;

    /**
     * Flag of the latest loadMoreData call, read when the result arrives; on the initial load it
     * decides whether the first returned item is auto-picked.
     */
    private boolean loadMore;

    private final MediaSelectorView view;

    public MediaSelectorPresenter(MediaSelectorView view) {
        this.view = view;
    }

    /**
     * Seeds the working drafts from the committed selection, then runs a non-append load so
     * earlier picks carry over as drafts.
     */
    public void refreshSelection() {
        List<MediaInfo> selectedItems = PublisherCache.getInstance().getSelected();
        PublisherCache.getInstance().setDrafts(selectedItems);
        loadMoreData(false);
    }

    public void loadMoreData(boolean isLoadMore) {
        Logger.debug("MediaSelectorPresenter", "start load more data" + String.valueOf(isLoadMore));
        // 更新数据列表
        if (view != null) {
            // Stored on the presenter because onLoadSuccess reads it later; a second call before
            // the first returns overwrites it.
            this.loadMore = isLoadMore;
            List<MediaInfo> selectedMediaInfos = PublisherCache.getInstance().getDrafts();
            Logger.debug("MediaSelectorPresenter", "loadMoreData mLastMediaId:" + lastMediaId
                    + ";selectedMediaInfos.size:" + (selectedMediaInfos == null ? 0 : selectedMediaInfos.size()));
            // The task gets the current drafts and the last recorded id; each call builds a new
            // task and call, so loadCall refers to the latest load.
            loader = new MediaLoadTask(view.getContentResolver(), selectedMediaInfos, lastMediaId, this);
            loadCall = CoreContext.getCallFactory().newCall(loader);
            loadCall.enqueue(new ResultCallback2() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((List<MediaInfo>) result);
                }

                private void handleResult(List<MediaInfo> callResult) {
                    onLoadSuccess(callResult);
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(@NonNull final List<MediaInfo> mediaInfos) {
        if (view == null) {
            return;
        }
        Logger.debug("MediaSelectorPresenter", "load data success mediaInfos size() " + (null == mediaInfos ? 0 : mediaInfos.size()));
        // No id recorded yet: this is the first result, so it replaces the cached image list and
        // is shown whole.
        if (lastMediaId == -1) {
            PublisherCache.getInstance().setImages(mediaInfos);
            MediaInfo mediaInfo = updateLastMediaId(mediaInfos);
            // With loadMore set, the first returned item is auto-picked: an image goes through the
            // normal limit checks, while a "vedio" item becomes the sole committed pick in mode 3
            // and the list is not shown.
            if (loadMore && mediaInfo != null) {
                if (TextUtils.equals("image", mediaInfo.getMediaType())) {
                    setItemSelected(mediaInfo, true);
                } else if (TextUtils.equals("vedio", mediaInfo.getMediaType())) {
                    List<MediaInfo> mInfos = new ArrayList<>();
                    mInfos.add(mediaInfo);
                    PublisherCache.getInstance().setSelected(mInfos);
                    PublisherCache.getInstance().setPage(3);
                    view.notifyDataChanged();
                    return;
                }
            }
            view.showMedia(mediaInfos);
        } else {
            // Later loads: every image in the batch is picked, subject to the same limits as a
            // tap.
            for (MediaInfo mediaInfo : mediaInfos) {
                if (TextUtils.equals("image", mediaInfo.getMediaType())) {
                    setItemSelected(mediaInfo, true);
                }
            }

            // A non-empty batch outside mode 2 replaces the committed selection and switches to
            // mode 3; otherwise the batch goes in front of the cached images, is appended to the
            // view, and its first id becomes the new marker.
            if (!mediaInfos.isEmpty() && PublisherCache.getInstance().getPage() != 2) {
                Logger.debug("MediaSelectorPresenter", "load data success and set video type");
                PublisherCache.getInstance().setSelected(mediaInfos);
                PublisherCache.getInstance().setPage(3);
                view.notifyDataChanged();
                return;
            } else {
                PublisherCache.getInstance().prependImages(mediaInfos);
                view.appendMedia(mediaInfos);
                updateLastMediaId(mediaInfos);
            }
        }
    }

    // 首条媒体的id有效时记录并返回该媒体，否则返回null
    private MediaInfo updateLastMediaId(List<MediaInfo> mediaInfos) {
        if (mediaInfos != null && !mediaInfos.isEmpty()) {
            MediaInfo mediaInfo = mediaInfos.get(0);
            if (mediaInfo != null) {
                long mediaId = mediaInfo.getMediaId();
                Logger.debug("MediaSelectorPresenter", "loadDataCallBack lastMediaId:" + mediaId);
                // An id of -1 is not recorded, so a first item carrying -1 leaves the next load
                // still treated as the initial one.
                if (mediaId != -1) {
                    lastMediaId = mediaId;
                    return mediaInfo;
                }
            }
        }
        return null;
    }

    /**
     * Copies the working drafts into the committed selection, the reverse of refreshSelection.
     */
    public void commitCurrentList() {
        if (view != null) {
            List<MediaInfo> selectedItems = PublisherCache.getInstance().getDrafts();
            PublisherCache.getInstance().setSelected(selectedItems);
            view.notifyDataChanged();
        }
    }

    /**
     * Finalises picking: marks each committed item selected, sets the mode from the first item's
     * type, empties the cache when nothing was picked, cancels a pending load and closes the view.
     */
    public void confirmSelection() {
        List<MediaInfo> items = PublisherCache.getInstance().getSelected();
        for (MediaInfo item : items) {
            item.setSelected(true);
        }
        updateMediaType(PublisherCache.getInstance().getSelected());
        if (items == null || items.isEmpty()) {
            PublisherCache.getInstance().clear();
        }
        if (loadCall != null) {
            loadCall.cancel();
        }

        if (view != null) {
            view.finishSelection();
        }
    }

    private void updateMediaType(List<MediaInfo> list) {
        if (list.size() > 0) {
            if (TextUtils.equals("image", list.get(0).getMediaType())) {
                PublisherCache.getInstance().setPage(2);
            } else {
                PublisherCache.getInstance().setPage(3);
            }
        }
    }

    /**
     * When the device has a camera, grid positions count one extra cell before the media, so the
     * position is shifted down; e.g. position 3 maps to index 2 of the cached images, and position
     * 0 becomes -1 and is ignored.
     */
    public <D extends MediaDetailActivity> void openPreview(Activity context, Class<D> clazz, @NonNull MediaInfo mediaInfo, int position) {
        if (MediaUtil.hasCamera(context)) {
            position -= 1;
        }
        List<MediaInfo> images = PublisherCache.getInstance().getImages();
        if (position < 0 || position >= images.size()) {
            return;
        }
        boolean isVideo = TextUtils.equals("vedio", mediaInfo.getMediaType());
        if (isVideo && selectionMode() == 2) { // 只能选图片的情况下，不能预览视频
            return;
        }
        // The detail screen is started with request code 4 and gets only the index and the video
        // flag as extras.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("position", position);
        intent.putExtra("isVedio", isVideo);
        context.startActivityForResult(intent, 4);
        context.overridePendingTransition(R.anim.r, R.anim.z);
    }

    // --------------------------选择处理--------------------------
    public void toggleSelection(@NonNull MediaInfo mediaInfo, int position) {
        // Flips the pick state; a pick over the limit is refused inside setItemSelected, yet the
        // view is told to refresh either way.
        setItemSelected(mediaInfo, !mediaInfo.isSelected());
        if (view != null) {
            view.notifySelectionChanged();
        }
    }

    // 勾选复选框
    private void setItemSelected(@NonNull MediaInfo mediaInfo, boolean select) {
        // The check runs before any state changes, so a refused pick leaves drafts, sort numbers
        // and mode untouched.
        if (!canSelectMore(select)) {
            return;
        }
        // The list is updated first because updateTypeForItem decides the mode from the resulting
        // count.
        updateSelectedList(mediaInfo, select); // 更新选择列表
        updateTypeForItem(mediaInfo, select); // 调整选择类型
    }

    private boolean canSelectMore(boolean select) {
        // Only additions are limited: 9 drafts in mode 2 or 1 draft in mode 3 blocks the pick and
        // shows a warning for that mode; removals always pass.
        if (select &&
                ((PublisherCache.getInstance().getPage() == 2
                        && 9 == selectedCount())
                        || (PublisherCache.getInstance().getPage() == 3
                        && 1 == selectedCount()))) {
            if (view != null) {
                view.showLimitWarning(PublisherCache.getInstance().getPage());
            }
            return false;
        }

        return true;
    }

    private void updateSelectedList(@NonNull MediaInfo mediaInfo, boolean select) {
        mediaInfo.setSelected(select);
        List<MediaInfo> drafts = PublisherCache.getInstance().getDrafts();
        // The contains check keeps duplicates out, so picking an item already in the drafts adds
        // nothing.
        if (select && !drafts.contains(mediaInfo)) {
            drafts.add(mediaInfo);
        } else if (!select && drafts.contains(mediaInfo)) {
            mediaInfo.setSort(0);
            drafts.remove(mediaInfo);
        }
        // Renumbers every draft 1..n in list order so badges stay contiguous; e.g. drafts A, B, C
        // with B removed become A=1, C=2, and B keeps 0.
        for (int i = 1; i <= drafts.size(); i++) { // 更新位置
            drafts.get(i - 1).setSort(i);
        }
    }

    // 如果需要，调整选择类型
    private boolean updateTypeForItem(@NonNull MediaInfo mediaInfo, boolean select) {
        int oldType = PublisherCache.getInstance().getPage();
        // The mode follows the type of the latest pick, and dropping to zero picks resets it to 1;
        // the result tells whether the mode changed.
        if (select && selectedCount() > 0) {
            PublisherCache.getInstance().setPage(TextUtils.equals("image", mediaInfo.getMediaType()) ? 2 : 3);
        } else if (!select && selectedCount() == 0) {
            PublisherCache.getInstance().setPage(1);
        }
        return oldType != PublisherCache.getInstance().getPage();
    }

    public void onCaptureClick(Activity activity) {
        // Mode 1 lets the user choose between photo and video; mode 2 goes straight to photos and
        // any other mode to video.
        if (1 == selectionMode()) {
            if (view != null) {
                view.showCameraOptions();
            }
        } else if (2 == selectionMode()) {
            startImageCapture(activity);
        } else {
            startVideoCapture(activity);
        }
    }

    public void startImageCapture(Activity activity) {
        if (!canSelectMore(true)) {
            return;
        }

        Logger.debug("MediaSelectorPresenter", "start Camera for image");

        // A random UUID makes each capture name unique, e.g. image_<uuid>.jpg.
        capturedFileName = String.format("image_%s.jpg", UUID.randomUUID().toString());
        MediaUtil.startCameraForImage(activity, capturedFileName);
    }

    public void startVideoCapture(Activity activity) {

        if (!canSelectMore(true)) {
            return;
        }
        Logger.debug("MediaSelectorPresenter", "start Camera for video");

        capturedFileName = String.format("video_%s.mp4", UUID.randomUUID().toString());
        MediaUtil.startCameraForVideo(activity, capturedFileName);
    }

    public boolean isImageSaved(ContentResolver resolver, Intent data) {
        return MediaUtil.insertImage(resolver, capturedFileName);
    }

    public boolean isVideoSaved(ContentResolver resolver, Intent data) {
        return MediaUtil.insertVideo(resolver, capturedFileName);
    }

    /**
     * Counts drafts, not the committed selection, so limits apply to the working set.
     */
    public int selectedCount() {
        return PublisherCache.getInstance().getDrafts().size();
    }

    public int selectionMode() {
        return PublisherCache.getInstance().getPage();
    }

    /**
     * Re-shows the cached list without loading; does nothing when it is null or empty.
     */
    public void showSelectedMedia() {
        List<MediaInfo> images = PublisherCache.getInstance().getImages();
        if (images == null || images.isEmpty()) {
            return;
        }
        view.showMedia(images);
    }
}
