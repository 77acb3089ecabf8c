/*
 * Holds the paged list of short videos for one column, links each video to the one after it
 * through setNext, and fetches further pages over the network. The constructor copies the initial
 * videos and clamps the start index. loadMore requests the page that begins at the current list
 * size, and each response passes through removeContainedVideos, prefetching and linking before it
 * is appended. notifyIndexChanged reports the list and an index to the ShortVideoCache listener
 * under fromColumnId. release cancels the requests and prefetches tagged for this list and clears
 * the whole cache.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.CancelListener;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.news.list.video.list.ShortVideoRequest;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;
import com.netease.newsreader.url.UrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortVideoList {

    private final String columnId;
    private final String fromColumnId;
    private final List<BaseVideoBean> videos = new ArrayList<>();

    private final int pageSize;
    /**
     * Set when a request starts and cleared on response, error or cancel. While it is true,
     * loadMore returns at once, so only one page request is in flight.
     */
    private boolean loading;
    private final int currentIndex;
    private final Object tag;

    public ShortVideoList(String columnId, String fromColumnId, List<BaseVideoBean> videos, int pageSize, int currentIndex, Object tag) {
        this.pageSize = pageSize;
        this.videos.clear();
        if (videos != null && videos.size() > 0) {
            this.videos.addAll(videos);
        }

        // Out-of-range indexes become 0. With 3 videos, index 2 is kept and index 5 becomes 0;
        // with an empty list the index is always 0.
        if (currentIndex >= 0 && currentIndex < this.videos.size()) {
            this.currentIndex = currentIndex;
        } else {
            this.currentIndex = 0;
        }
        this.tag = tag;
        this.columnId = columnId;
        this.fromColumnId = fromColumnId;
    }

    private void appendVideos(List<BaseVideoBean> container, List<BaseVideoBean> videos) {
        // removeContainedVideos runs first, so whatever it leaves in the page is what gets
        // prefetched, linked and appended.
        VideoListUtils.removeContainedVideos(container, videos);
        Prefetcher.forScope5().withAction100().withTag(this).submitList(videos);
        if (videos != null && !videos.isEmpty()) {
            // For a page [A, B, C], this sets A.next=B and B.next=C. C's next is not set, and the
            // last video already held is not linked to A. A null entry is not added and leaves the
            // element after it unlinked from behind.
            BaseVideoBean prev = null, curr;

            for (BaseVideoBean video : videos) {
                curr = video;

                if (prev != null) {
                    prev.setNext(video);
                }

                if (curr != null) {
                    container.add(curr);
                }
                prev = curr;
            }
        }
    }

    /**
     * No setNext linking happens here. dest must be between 0 and size inclusive, or ArrayList.add
     * throws.
     */
    public void insertVideo(BaseVideoBean video, int dest) {
        Prefetcher.forScope5().withAction100().withTag(this).submit(video);
        videos.add(dest, video);
    }

    /**
     * Links the videos the same way as appendVideos, but clears the list first and skips
     * removeContainedVideos.
     */
    public void replaceVideos(List<BaseVideoBean> videos) {
        this.videos.clear();
        Prefetcher.forScope5().withAction100().withTag(this).submitList(videos);
        if (videos != null && !videos.isEmpty()) {
            BaseVideoBean prev = null, curr;

            for (BaseVideoBean video : videos) {
                curr = video;

                if (prev != null) {
                    prev.setNext(video);
                }

                if (curr != null) {
                    this.videos.add(curr);
                }
                prev = curr;
            }
        }
    }

    public void loadMore(final ResponseListener<List<BaseVideoBean>> callback) {
        if (loading) {
            return;
        }
        loading = true;
        // The offset is the current count; holding 20 videos asks for the page starting at 20. The
        // other arguments pass through unchanged.
        String url = UrlBuilder.PageUrls.getNamedPagedUrl("T1457068979049", columnId, videos.size(), 10, pageSize);
        final ShortVideoRequest request = new ShortVideoRequest(columnId, url, null);
        // Shares the list's tag so that release can cancel this request through
        // VolleyManager.cancelByTag.
        request.setTag(tag);
        request.setCancelListener(new CancelListener() {
            @Override
            public void onCancel(int id) {
                loading = false;
            }
        });
        request.setResponseListener(new ResponseListener<List<BaseVideoBean>>() {
            @Override
            public void onResponse(int id, List<BaseVideoBean> response) {

                if (response != null && !response.isEmpty()) {
                    VideoListUtils.assignColumn(response, columnId);
                    appendVideos(videos, response);
                }

                // The callback gets the raw response even when it is null or empty. Because
                // loading is still true here, a loadMore called from inside the callback is
                // ignored.
                if (callback != null) {
                    callback.onResponse(id, response);
                }
                loading = false;
            }

            @Override
            public void onError(int id, VolleyError error) {
                if (callback != null) {
                    callback.onError(id, error);
                }
                loading = false;
            }
        });
        VolleyManager.add(request);
    }

    /**
     * A read-only view of the live list, so later appends and removals show through it.
     */
    public List<BaseVideoBean> getVideos() {
        return Collections.unmodifiableList(videos);
    }

    /**
     * ArrayList throws for an out-of-range pos. The setNext links of the neighbouring videos are
     * not updated.
     */
    public void removeVideo(int pos) {
        videos.remove(pos);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void notifyIndexChanged(int index) {
        ShortVideoCache.getInstance().notifyListeners(fromColumnId, getVideos(), index);
    }

    public void release() {
        VolleyManager.cancelByTag(tag);
        // clearAll empties the videos for every key, not just this column.
        ShortVideoCache.getInstance().clearAll();
        Prefetcher.cancelByTag(this);
    }
}
