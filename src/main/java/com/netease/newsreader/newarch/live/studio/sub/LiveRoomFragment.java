/*
 * Shows a live room's message list under a room header. Each request URL is built from roomId and
 * nextPage, and applyPageData stores both from every page it applies, so the next request
 * continues from the page applied last. Events also feed the list: 20001 brings a page that is
 * applied without appending and may build the header, 20002 brings new room items, and 20008
 * scrolls to the top. On non-refresh updates, handleListData regroups items by section and keeps
 * an optional sticky item at index 0.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveHintData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveStudioRoomFragment;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.sub.room.holder.RoomAlertHolder;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;

import java.util.List;

public class LiveRoomFragment extends LiveStudioRoomFragment {

    /**
     * Next page number reported by the last applied page; isPageValid treats 0 or less as the end
     * of paging.
     */
    private int nextPage;
    /**
     * Room id from the last applied page; it stays null until a page has been applied.
     */
    private String roomId;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isRefresh,boolean isCache) {
        // Loaded pages take the append path, so applyPageData adds them with append set to true.
        handlePage(adapter, (LivePageData) data, isRefresh,isCache);
    }

    @Override
    protected boolean hasMoreData(Object data) {
        return isPageValid((LivePageData) data);
    }

    public static LiveRoomFragment newInstance() {
        return new LiveRoomFragment();
    }

    @Override
    protected VolleyRequest<LivePageData> buildRequest(boolean refresh) {
        String url = String.format(UrlConfig.LIVE_ALL_PAGE_URL, roomId, nextPage);
        return new ConfigRequest<>(RequestFactory.get(url, null), LivePageData.class);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动到顶部停止时隐藏新消息提示
                if(newState == RecyclerView.SCROLL_STATE_IDLE && LiveRoomFragment.this.getFirstVisiblePosition() == 0){
                    // Sends the hint event with first value 0; applyRoomData sends the same event
                    // with 1 when new items arrive while the list is scrolled away from the top.
                    LiveRoomFragment.this.sendEvent(20007,new LiveHintData(0,101,null));
                }
            }
        });
    }

    @Override
    protected ListAdapter2<RoomItemData, LiveRoomInfo> provideAdapter() {
        return new LiveStudioTopAdapter<LiveRoomInfo>(getImageManager()) {
            @Override
            public BaseViewHolder<LiveRoomInfo> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // The header row comes from createItemViewHolder, so a subclass can change the
                // header view by overriding that method.
                return LiveRoomFragment.this.createItemViewHolder(imageManager, parent);
            }
        };
    }

    protected BaseViewHolder<LiveRoomInfo> createItemViewHolder(ImageManager imageManager, ViewGroup parent) {
        return new RoomAlertHolder(imageManager, parent);
    }

    protected void handlePage(ListAdapter2<RoomItemData, LiveRoomInfo> adapter, LivePageData pageData, boolean refresh,boolean isCache) {
        applyPageData(pageData, true);
    }

    protected boolean isPageValid(LivePageData pageData) {
        // More data is reported only when nextPage is positive, the page is non-null and it
        // carries at least one message; a page with no messages ends loading even if nextPage is
        // positive.
        return nextPage > 0 && DataUtils.isNotNull(pageData) && DataUtils.isNotEmpty(pageData.getMessages());
    }

    @Override
    public boolean handleEvent(int id, IEventData data) {
        // Every event, handled here or not, is also passed to the parent handleEvent.
        switch (id) {
            case 20002:
                applyRoomData((LiveRoomData) data);
                // The header is applied again after items are added because its fixed-height flag
                // depends on whether the adapter holds any items.
                applyRoomInfo((LiveRoomInfo) getAdapter().getHeaderData());
                break;
            case 20001:
                LivePageData pageData = (LivePageData) data;
                // The page is applied before onPageDataLoaded and updateRoomInfo run, so roomId,
                // nextPage and the items already reflect this page when they do.
                updatePageInfo(pageData);
                applyPageData(pageData, false);
                onPageDataLoaded(pageData);
                showLoading(false);
                updateRoomInfo(pageData);
                break;
            case 20008:
                getRecyclerView().scrollToPosition(0);
                break;
        }
        return super.handleEvent(id, data);
    }


    protected void applyRoomData(LiveRoomData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        List<RoomItemData> list = convertLiveData(data, false, true);
        if (!DataUtils.isNotEmpty(list)) {
            return;
        }
        // hideCloseTimes must run before setFirstItem, because it compares the first item as it
        // stood before this batch with the newest item.
        hideCloseTimes(list);
        setFirstItem(list.get(0));
        updateLastLiveItem(list.get(0), false);
        addItems(list, false);
        // A hint is sent only when the first visible position is past 0; at the top the new items
        // are already on screen.
        if (getFirstVisiblePosition() > 0) {
            sendEvent(20007,new LiveHintData(1,101,null));
        }
    }

    /**
     * 连续两条时间差小于1分钟时隐藏第一条的时间
     */
    private void hideCloseTimes(List<RoomItemData> list) {
        RoomItemData last = DataUtils.getLast(list);
        RoomItemData top = getFirstItem();
        if (DataUtils.areNotNull(top, last)) {
            // Example: a first item at 1000000 ms and a newest item at 1030000 ms give a diff of
            // 30000, below 60000, so the first item hides its time; a negative diff keeps it
            // shown.
            long diff = last.getTimeMs() - top.getTimeMs();
            if (diff >= 0 && diff < 60000L) {
                top.setShowTime(false);
            }
        }
    }

    private void applyPageData(LivePageData data, boolean append) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        // roomId and nextPage are stored before the emptiness check, so a page that converts to no
        // items still moves paging forward.
        roomId = data.getRoomId();
        nextPage = data.getNextPage();
        List<RoomItemData> list = convertLiveData(data, true, true);
        if (!DataUtils.isNotEmpty(list)) {
            return;
        }
        // Only non-appended pages, those from event 20001, update the last live item.
        if (!append) {
            updateLastLiveItem(list.get(0), true);
        }
        setLastItem(list.get(list.size() - 1));
        addItems(list, append);
    }

    private void updateRoomInfo(LivePageData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        // No header is applied for a started live, or for a paid one whose status from LiveUtils
        // is 1.
        if (LiveUtils.isStarted(data)) {
            return;
        }
        if (data.isPay() && LiveUtils.getLiveStatus(data) == 1) {
            return;
        }
        // Existing header data is reused. A new LiveRoomInfo is built from the page only when
        // there is none and the page has a video or multi-video; otherwise roomInfo may stay null
        // and applyRoomInfo does nothing.
        LiveRoomInfo roomInfo = getAdapter() == null ? null : (LiveRoomInfo) getAdapter().getHeaderData();
        boolean hasVideo = data.getVideo() != null || data.getMultiVideo() != null;
        if (!DataUtils.isNotNull(roomInfo) && hasVideo) {
            roomInfo = new LiveRoomInfo();
            roomInfo.setRoomId(data.getRoomId());
            roomInfo.setRoomName(data.getRoomName());
            roomInfo.setRoomDes(data.getRoomDes());
            roomInfo.setStartDate(data.getStartDate());
        }
        applyRoomInfo(roomInfo);
    }

    private void applyRoomInfo(LiveRoomInfo roomInfo) {
        if (DataUtils.isNotNull(roomInfo)) {
            roomInfo.setFixedHeight(getAdapter().getDataCount() > 0);
            showRoomInfo(roomInfo);
        }
    }

    @Override
    protected void handleListData(List list, boolean isRefresh) {
        super.handleListData(list, isRefresh);
        if (!DataUtils.isNotEmpty(list)) {
            return;
        }
        // The inherited stickyItemAdded flag marks that index 0 holds the sticky item from an
        // earlier pass. That item is removed before regrouping so it is neither grouped nor
        // inserted twice, and it is put back only if a sticky item still exists.
        if (!isRefresh) {
            if (stickyItemAdded) {
                list.remove(0);
            }
            updateSectionGroups(list);
            if (DataUtils.isNotNull(getStickyItem())) {
                list.add(0, getStickyItem());
                stickyItemAdded = true;
            } else {
                stickyItemAdded = false;
            }
        }
    }

    private void updateSectionGroups(@NonNull List<RoomItemData> list) {
        String section = "";
        for (RoomItemData roomItemData : list) {
            // Marks the first item of each run of a non-empty section. Example: sections A, A, B,
            // empty, B give true, false, true, false, false, because an empty section does not
            // reset the current one.
            if (DataUtils.isNotEmpty(roomItemData.getSection()) && !section.equals(roomItemData.getSection())) {
                roomItemData.setShowGroup(true);
                section = roomItemData.getSection();
            } else {
                roomItemData.setShowGroup(false);
            }
        }
    }

    @Override
    public boolean dispatchEvent(int id, IEventData data) {
        // Returns true without passing the event on.
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.sf;
    }

    @Override
    protected int getBannerHeight() {
        return 0;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }
}
