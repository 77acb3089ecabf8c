package com.netease.newsreader.newarch.live.studio.sub.room;

import android.view.View;
import android.view.ViewStub;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomMessage;
import com.netease.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the message lists of a live studio (live room, chat room). The lists get their data as
 * events from the studio page; their own requests only page through older messages.
 */
public abstract class LiveStudioRoomFragment<HD> extends BaseRequestListFragment<RoomItemData, Object, HD> {

    /**
     * Whether the sticky (pinned) item stands at position 0 of the list.
     */
    protected boolean stickyItemAdded;

    private RoomItemData stickyItem;
    private RoomItemData firstItem;
    private RoomItemData lastItem;

    /**
     * The newest live message shown; live room data is only taken when newer.
     */
    private RoomItemData lastLiveItem;

    /**
     * Data kept to be served as the local data of the list.
     */
    private Object localData;

    @Override
    protected boolean shouldAutoLoad() {
        // The first data comes from the studio page.
        return false;
    }

    @Override
    public Object getData2() {
        return localData;
    }

    protected void setLocalData(Object data) {
        localData = data;
    }

    @Override
    protected boolean hasNoData(Object data) {
        return !hasMoreData(data);
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(viewStub, getEmptyImageRes(), R.string.news_base_empty_title, 0, null);
    }

    protected int getEmptyImageRes() {
        return R.drawable.news_base_empty_img;
    }

    /**
     * Height kept free above the list for the studio banner.
     */
    protected int getBannerHeight() {
        return 0;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        if (getRecyclerView() != null && getBannerHeight() > 0) {
            getRecyclerView().setPadding(getRecyclerView().getPaddingLeft(), getBannerHeight(),
                    getRecyclerView().getPaddingRight(), getRecyclerView().getPaddingBottom());
            getRecyclerView().setClipToPadding(false);
        }
    }

    /**
     * The page data of the studio has arrived: the list counts as loaded.
     */
    protected void onPageDataLoaded(LivePageData pageData) {
        isFirstLoad = false;
        setErrorViewVisible(false);
    }

    /**
     * Takes the pinned message of the page as the sticky item.
     */
    protected void updatePageInfo(LivePageData pageData) {
        stickyItem = pageData == null ? null : RoomMessageConverter.buildTopItem(pageData.getTop(), true);
    }

    protected RoomItemData getStickyItem() {
        return stickyItem;
    }

    protected void showLoading(boolean show) {
        setBackVisible(show);
    }

    protected void showRoomInfo(HD roomInfo) {
        setHeaderData(roomInfo);
    }

    public RoomItemData getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(RoomItemData firstItem) {
        this.firstItem = firstItem;
    }

    public RoomItemData getLastItem() {
        return lastItem;
    }

    public void setLastItem(RoomItemData lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * Time of the oldest message shown: older history is labelled with times from there on.
     */
    protected long getHistoryLimit() {
        return firstItem == null ? Long.MAX_VALUE : firstItem.getTimeMs();
    }

    /**
     * Keeps the newest live message; force takes the item whatever its id.
     */
    protected void updateLastLiveItem(RoomItemData item, boolean force) {
        if (item == null) {
            return;
        }
        if (force || lastLiveItem == null || item.getLiveMsgId() > lastLiveItem.getLiveMsgId()) {
            lastLiveItem = item;
        }
    }

    /**
     * Items of the live messages of a room refresh that are newer than the ones shown.
     */
    protected List<RoomItemData> convertLiveData(LiveRoomData data, boolean isDesc, boolean isExchange) {
        if (data == null || !DataUtils.isNotEmpty(data.getMessages())) {
            return null;
        }
        List<LiveRoomMessage> messages = new ArrayList<>();
        for (LiveRoomMessage message : data.getMessages()) {
            if (message != null && (lastLiveItem == null || message.getId() > lastLiveItem.getLiveMsgId())) {
                messages.add(message);
            }
        }
        return RoomMessageConverter.buildLiveItems(messages, Long.MAX_VALUE, isDesc, isExchange);
    }

    /**
     * Items of all live messages of a page.
     */
    protected List<RoomItemData> convertLiveData(LivePageData data, boolean isDesc, boolean isExchange) {
        if (data == null || !DataUtils.isNotEmpty(data.getMessages())) {
            return null;
        }
        return RoomMessageConverter.buildLiveItems(data.getMessages(), Long.MAX_VALUE, isDesc, isExchange);
    }

    /**
     * Adds the items after (append) or before the ones shown; items put before go below the
     * sticky item.
     */
    protected void addItems(List<RoomItemData> items, boolean append) {
        updateItems(items, append, false);
    }

    /**
     * Like addItems; clear drops the items shown first.
     */
    protected void updateItems(List<RoomItemData> items, boolean append, boolean clear) {
        ListAdapter2<RoomItemData, HD> adapter = getAdapter();
        if (adapter == null || items == null) {
            return;
        }
        List<RoomItemData> list = new ArrayList<>();
        if (clear) {
            stickyItemAdded = false;
        } else {
            list.addAll(adapter.getItems());
        }
        if (append) {
            list.addAll(items);
        } else {
            list.addAll(stickyItemAdded && !list.isEmpty() ? 1 : 0, items);
        }
        handleListData(list, false);
        adapter.setItems(list, true);
        // rows that come as events replace the empty state a load of the list's own may have shown
        if (!list.isEmpty()) {
            setEmptyViewVisible(false);
        }
    }

    /**
     * Hook to rework the whole list before it is shown.
     */
    protected void handleListData(List list, boolean isRefresh) {
    }
}
