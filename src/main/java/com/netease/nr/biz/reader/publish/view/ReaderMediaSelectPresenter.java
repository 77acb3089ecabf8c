/*
 * Presenter behind the media grid: it opens the picker and preview screens for a result, and
 * removes picked media from the shared selected list in PublisherCache. Before either screen
 * opens, resetSort renumbers that list on an immediate-priority task. removeMedia edits the same
 * list on a queued task, then reports back to the grid view, which may be null.
 */
package com.netease.nr.biz.reader.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.news.lite.R;
import com.netease.nr.biz.reader.publish.selector.ReaderSelectorActivity;
import com.netease.nr.biz.reader.publish.selector.ReaderSelectorDetailActivity;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.List;

/**
 * Description: 图片选择器presenter
 */

public class ReaderMediaSelectPresenter implements MediaPublishListeners.MediaPickerCallbacks {

    private MediaPublishListeners.MediaGridActions view;

    public ReaderMediaSelectPresenter(MediaPublishListeners.MediaGridActions view) {
        this.view = view;
    }

    @Override
    public void previewAt(Context ctx, int position) {
        // A context that is not an Activity does nothing, since startActivityForResult needs an
        // Activity; the result comes back under request code 4.
        if (ctx instanceof Activity) {
            resetSort();
            Intent intent = new Intent(ctx, ReaderSelectorDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isDelete", true);
            ((Activity) ctx).startActivityForResult(intent, 4);
            ((Activity) ctx).overridePendingTransition(R.anim.r, R.anim.z);
        }
    }

    @Override
    public void removeMedia(@NonNull final MediaInfo mediaInfo) {
        CoreContext.task().call(new Runnable() {
            @Override
            public void run() {

                List<MediaInfo> list = PublisherCache.getInstance().getSelected();

                boolean success = false;
                // indexOf and remove use MediaInfo equality. Media that is not in the list leaves
                // success false, and the view is not told.
                int index = list.indexOf(mediaInfo);

                if (index >= 0) {
                    // Sort 0 lies outside the 1-based numbers that resetSort assigns.
                    mediaInfo.setSort(0);
                    success = list.remove(mediaInfo);
                }

                // Emptying the list resets the page to 1 before onMediaRemoved runs, so that call
                // then reports page 1.
                if (success && list.isEmpty()) {
                    PublisherCache.getInstance().setPage(1);
                    if (view != null) {
                        view.notifyEmpty();
                    }
                }

                if (success && view != null) {
                    view.onMediaRemoved(index, PublisherCache.getInstance().getPage());
                }
            }
        }).enqueue();
    }

    @Override
    public void openPicker(Context ctx) {
        // Same Activity requirement as previewAt; this result comes back under request code 1.
        if (ctx instanceof Activity) {
            resetSort();
            Intent intent = new Intent(ctx, ReaderSelectorActivity.class);
            ((Activity) ctx).startActivityForResult(intent, 1);
            ((Activity) ctx).overridePendingTransition(R.anim.r, R.anim.z);
        }
    }

    @Override
    public boolean isPickerEnabled() {
        // True only while the cache's page value equals 3.
        return PublisherCache.getInstance().getPage() == 3;
    }


    // 重置排序信息
    private void resetSort() {
        CoreContext.task().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                List<MediaInfo> list = PublisherCache.getInstance().getSelected();
                // Sort numbers are 1-based and follow list order: a three-item list gets 1, 2, 3.
                for (int i = 1; i <= list.size(); i++) {
                    list.get(i - 1).setSort(i);
                }
            }
        }).enqueue();
    }

}
