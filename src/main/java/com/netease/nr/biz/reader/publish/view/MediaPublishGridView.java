/*
 * A RecyclerView that shows the media picked for a publish page in a grid with a trailing add
 * cell, and wires spacing, drag-reordering and click handling. The constructor reads the column
 * count, the spacing and a flag from styled attributes, then setupGrid builds the layout manager,
 * decoration, adapter, ItemTouchHelper and long-press listener. Clicks on cells go to a
 * ReaderMediaSelectPresenter built with this view. The view also implements MediaGridActions, so
 * removals and the empty state can be reported back to it. updateMedia, onMediaRemoved and
 * notifyEmpty post their work to the view's queue instead of running it at once.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources.MediaPublishStyleable;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页媒体资源展示区
 */
public class MediaPublishGridView extends RecyclerView implements MediaGridAdapter.MediaItemActionListener, MediaPublishListeners.MediaGridActions {

    private GridLayoutManager layoutManager;
    private GridSpacingItemDecoration itemDecoration;
    private MediaGridAdapter adapter;
    private ItemTouchHelper touchHelper;
    private EmptyStateListener emptyCallback;
    private MediaPublishListeners.MediaPickerCallbacks mediaCallback;

    /**
     * Starting at construction time means clicks in the first 1500 ms after the view is created
     * are also dropped.
     */
    private long lastClickTime = SystemClock.elapsedRealtime();
    /**
     * One debounce window, in milliseconds, shared by preview, delete and add clicks.
     */
    private static final long DELAY_TIME = 1500;
    private int spanCount;
    private int spacing;
    private boolean addEnabled = true;

    public MediaPublishGridView(Context context) {
        this(context, null);
    }

    public MediaPublishGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPublishGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, MediaPublishStyleable.MediaPublishGridView);

        // The value at index 0 becomes the column count, defaulting to 3; the one at index 2
        // becomes the spacing, defaulting to 5.
        spanCount = typedArray.getInt(0, 3);

        spacing = typedArray.getInt(2, 5);

        // This flag is used only as the decoration's includeEdge argument.
        addEnabled = typedArray.getBoolean(1, true);

        typedArray.recycle();

        setupGrid();
    }

    private void setupGrid() {
        // 设置布局管理器
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        // 设置分割线
        itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, addEnabled);
        addItemDecoration(itemDecoration);
        // The presenter is created before the adapter so click routing is in place once cells are
        // bound.
        mediaCallback = new ReaderMediaSelectPresenter(this);
        adapter = createAdapter();
        adapter.setActionListener(this);
        setAdapter(adapter);
        // 设置拖拽规则
        touchHelper = new ItemTouchHelper(new MediaDragCallback(adapter) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                if (adapter != null) {
                    if (!adapter.isAddVisible()) {
                        return super.onMove(recyclerView, source, target);
                    } else if (target.getAdapterPosition() != adapter.getItemCount() - 1) {
                        return super.onMove(recyclerView, source, target);
                    }
                }
                return false;
            }
        });
        touchHelper.attachToRecyclerView(this);
        addOnItemTouchListener(new LongPressTouchListener(this, new LongPressTouchListener.ItemLongPressListener() {
            @Override
            public void onItemLongPress(ViewHolder childViewHolder) {
                // No drag starts from the add cell, nor while the picker reports it is enabled. A
                // null mediaCallback permits the drag.
                boolean invokeTouchHelper = !(adapter.isAddVisible() && childViewHolder.getAdapterPosition() == adapter.getItemCount() - 1);
                invokeTouchHelper = invokeTouchHelper && (mediaCallback == null || !mediaCallback.isPickerEnabled());
                if (invokeTouchHelper) {
                    touchHelper.startDrag(childViewHolder);
                }
            }
        }));
    }

    public EmptyStateListener getMediaEmptyCallback() {
        return emptyCallback;
    }

    public void setMediaEmptyCallback(EmptyStateListener emptyCallback) {
        this.emptyCallback = emptyCallback;
    }

    public MediaGridAdapter createAdapter() {
        // The ids follow the adapter constructor's order: image view, delete button, type label,
        // duration view.
        return new MediaGridAdapter(getContext(), R.layout.xh, R.id.agy, R.id.agz, R.id.agx, R.id.ah0);
    }

    /**
     * 获取已选媒体资源列表
     */
    public List<MediaInfo> getPublishMediaInfos() {
        // Returns the cache's full selection, not the filtered list that refreshMedia displays.
        return PublisherCache.getInstance().getSelected();
    }

    /**
     * 根据缓存的选中列表显示媒体选择主体。
     * 首项为视频时只显示该视频。
     */
    public void refreshMedia() {
        List<MediaInfo> refreshInfos = PublisherCache.getInstance().getSelected();
        // The cache's page value is passed on as the publish mode.
        updateMedia(filterVideoOnly(refreshInfos), PublisherCache.getInstance().getPage());
    }

    /**
     * 首项为视频时，媒体展示布局只显示这一个视频
     *
     * @param mediaList 待渲染列表
     * @return 待显示列表
     */
    private List<MediaInfo> filterVideoOnly(List<MediaInfo> mediaList) {
        if (mediaList != null && !mediaList.isEmpty()) {
            MediaInfo first = mediaList.get(0);
            // Only the first entry is checked. When its media type equals the video literal, the
            // display drops every later entry, while the cache itself is left unchanged. Null or
            // empty input is returned as is.
            if (first != null && TextUtils.equals("vedio", first.getMediaType())) {
                List<MediaInfo> singleVideo = new ArrayList<>();
                singleVideo.add(first);
                return singleVideo;
            }
        }
        //非视频，或列表为空直接返回
        return mediaList;
    }

    private void setSpanCount(int mode) {
        // Mode 3 shows one cell per row. The decoration is updated together with the layout
        // manager so its column arithmetic matches the layout.
        if (mode == 3) {//每行一个
            layoutManager.setSpanCount(1);
            itemDecoration.setSpanCount(1);
        } else {//其余模式使用构造时的列数
            layoutManager.setSpanCount(spanCount);
            itemDecoration.setSpanCount(spanCount);
        }
    }

    @Override
    public void onItemClick(MediaInfo info, int position, View view) {
        /*是否超过一定间隔*/
        long currentTime = SystemClock.elapsedRealtime();
        // With lastClickTime 0, a click at 1000 ms is ignored and one at 2000 ms is handled, which
        // moves lastClickTime to 2000. Because the time is shared, a delete within 1500 ms of a
        // preview is dropped too.
        if (currentTime - lastClickTime < DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        if (mediaCallback != null) {
            mediaCallback.previewAt(getContext(), position);
        }
    }

    @Override
    public void onItemDelete(MediaInfo info, int position, View view) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        //执行删除
        if (mediaCallback != null) {
            mediaCallback.removeMedia(info);
        }
    }

    @Override
    public void onAddClick(int position, View view) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        if (mediaCallback != null) {
            mediaCallback.openPicker(getContext());
        }
    }

    /**
     * 更新媒体资源列表。
     *
     * @param dataList 媒体资源列表
     * @param taskMode 发布模式
     */
    public void updateMedia(final List<MediaInfo> dataList, final int taskMode) {
        // Posting runs the change on the UI thread after the work already queued. The span count
        // changes before the list so the new cells are laid out with the right number of columns.
        post(new Runnable() {
            @Override
            public void run() {
                // 按发布模式调整列数
                setSpanCount(taskMode);
                if (adapter != null) {
                    adapter.setMediaList(dataList, taskMode);
                }
            }
        });
    }

    @Override
    public void onMediaRemoved(final int position, final int mode) {
        post(new Runnable() {
            @Override
            public void run() {
                // 按发布模式调整列数
                setSpanCount(mode);
                if (adapter != null) {
                    adapter.onItemRemoved(position, mode);
                }
            }
        });
    }

    @Override
    public void notifyEmpty() {
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted.
                if (emptyCallback != null) {
                    emptyCallback.onEmpty();
                }
            }
        });
    }

    public interface EmptyStateListener {
        void onEmpty();
    }

}
