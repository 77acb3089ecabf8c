/*
 * Wraps one media load as a Callable: call runs MediaUtil.loadMedia with the resolver, known media
 * and last id given at construction, and onSuccess passes a result list on to the LoadCallback if
 * one was supplied.
 */
package com.netease.nr.biz.selector.media;

import android.content.ContentResolver;

import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class MediaLoadTask implements CallCallback<List<MediaInfo>>, Callable<List<MediaInfo>> {

    private ContentResolver resolver;

    private List<MediaInfo> existingMedia = null;

    private long lastId;

    private LoadCallback callback;

    @Override
    public List<MediaInfo> call() throws Exception {
        return loadMedia();
    }

    @Override
    public void onSuccess(List<MediaInfo> mediaInfos) {
        dispatchResult(mediaInfos);
    }

    @Override
    public void onFailure(Failure failure) {

    }

    public interface LoadCallback {

        void onLoadSuccess(List<MediaInfo> mediaInfos);

    }

    /**
     * A lastId of -1 makes the load fetch every image and video; a larger id fetches only rows
     * with greater ids.
     */
    public MediaLoadTask(ContentResolver resolver, List<MediaInfo> existingMedia, long lastId, LoadCallback callback) {
        this.resolver = resolver;
        this.existingMedia = existingMedia;
        this.lastId = lastId;
        this.callback = callback;
    }

    public List<MediaInfo> loadMedia() throws Exception {
        return MediaUtil.loadMedia(resolver, existingMedia, lastId);
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    public void dispatchResult(List<MediaInfo> result) {
        if (callback != null) {
            callback.onLoadSuccess(result);
        }
    }
}
