/*
 * Shows a live room's chat feed: it takes room state through handleEvent and pages older chat
 * history from the server. Route data supplies room, topic and user ids plus the first batch of
 * messages. Chat and live-room pushes are appended at the bottom, while pages requested by
 * buildRequest arrive through updateData and are prepended. The first and last list items are
 * tracked so that paging starts from the oldest loaded chat id. A vote view is added lazily from
 * page data and collapses on user scrolls; mAutoScrollEnabled tells user drags apart from this
 * class's own scrollToPosition calls.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveHintData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomMessage;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveStudioRoomFragment;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomMessageConverter;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomVoteData;
import com.netease.newsreader.newarch.live.studio.sub.room.view.RoomVoteView;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 在线聊天室
 */
public class ChatRoomFragment extends LiveStudioRoomFragment {

    //是否在页面可见时展示投票视图
    private boolean voteShowPending = true;

    /**
     * Set only by handleRouteData from the route user info and read by buildRequest, which sends
     * topicId and userId only when they are non-empty.
     */
    private String topicId, userId;
    /**
     * Stays 0 until route data arrives, and is sent as roomid on every request even before then.
     */
    private int roomId;

    /**
     * Created lazily by showVotes and added to the fragment's root view when that view is a
     * ViewGroup.
     */
    private RoomVoteView mVoteView;

    /**
     * Cleared just before each programmatic scroll so that the resulting onScrolled does not
     * collapse the vote view; set again when the user starts dragging.
     */
    private boolean mAutoScrollEnabled = true;

    /**
     * Reports more data only when hasMessages holds for the received page.
     */
    @Override
    protected boolean hasMoreData(Object data) {
        return hasMessages((ChatRoomData) data);
    }

    /**
     * Data passed here is treated as older history, so it goes through handleChatData with
     * historyData true and is prepended.
     */
    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean reverseOrder, boolean isSuccess) {
        onChatDataLoaded(adapter, (ChatRoomData) data, reverseOrder, isSuccess);
    }

    /**
     * Binding the header schedules a check that may load older history (see scheduleRefresh).
     */
    @Override
    public void onBindHeader(BaseViewHolder holder, Object data) {
        scheduleRefresh(holder, (Integer) data);
    }

    public static ChatRoomFragment newInstance() {
        return new ChatRoomFragment();
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int eventType) {
        super.onItemClick3(holder, eventType);
        // Event type 2015 raises event 20007 only while the page is visible to the user.
        if (eventType == 2015 && getUserVisibleHint()) {
            sendEvent(20007, new LiveHintData(0, 101, null));
        }
    }

    @Override
    protected ListAdapter2<RoomItemData, Integer> provideAdapter() {
        // The header slot is built as a FooterViewHolder bound with Integer header data.
        return new LiveStudioAdapter<Integer>(getImageLoader()) {
            @Override
            public BaseViewHolder<Integer> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new FooterViewHolder(parent);
            }
        };
    }

    /**
     * The adapter, order and success arguments are ignored; bad responses are filtered by the code
     * check in handleChatData.
     */
    protected void onChatDataLoaded(ListAdapter2<RoomItemData, Integer> adapter, ChatRoomData newsItemBeen, boolean reverseOrder, boolean isSuccess) {
        handleChatData(newsItemBeen, true);
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // The pending flag is cleared only once a vote view exists. A vote view created later
        // while the page is visible is shown from showVotes.
        if (isVisibleToUser && voteShowPending && mVoteView != null) {
            if (mVoteView != null && !mVoteView.isExpanded()) {
                mVoteView.setVisibility(View.VISIBLE);
                mVoteView.expand();
            }
            voteShowPending = false;
        }
    }

    /**
     * 刷新数据接口
     */
    @Override
    protected VolleyRequest<ChatRoomData> buildRequest(boolean isRefresh) {
        // Builds a backward page request: start is the chat id of the oldest loaded item and len
        // is fixed at 20.
        List<NameValueHolder> params = new ArrayList<>();
        if (DataUtils.isNotEmpty(topicId)) {
            params.add(new NameValueHolder("topicid", topicId));
        }
        if (DataUtils.isNotEmpty(userId)) {
            params.add(new NameValueHolder("userid", userId));
        }

        params.add(new NameValueHolder("roomid", String.valueOf(roomId)));

        // This is -1 when the list is empty or when the first item is live data rather than chat.
        int lastMsgId = getLastChatMsgId();
        params.add(new NameValueHolder("start", String.valueOf(lastMsgId)));
        params.add(new NameValueHolder("len", String.valueOf(20)));

        return new ConfigRequest<ChatRoomData>(
                RequestFactory.get(UrlConfig.CHAT_LOG_ALT_URL, params), ChatRoomData.class)
                ;
    }

    protected boolean hasMessages(ChatRoomData chatRoomData) {
        // Needs a start id above 1. With no items or a live item at the top the id is -1, and an
        // oldest chat id of 1 also stops paging, even if the response carried messages.
        return getLastChatMsgId() > 1 && DataUtils.isNotNull(chatRoomData) && DataUtils.isNotEmpty(chatRoomData.getMessages());
    }

    /**
     * 头部数据为0时加载更早的聊天记录
     */
    public void scheduleRefresh(final BaseViewHolder<Integer> holder, Integer typeId) {
        // Header binding can happen before the list or adapter exists; nothing is scheduled then.
        if (getRecyclerView() == null || getAdapter() == null) {
            return;
        }
        // Posted so the check runs after the current pass. The header value is read again at run
        // time; typeId is not used.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                // Only header data equal to 0 triggers loadNetData(false) for older history.
                if (getAdapter().getHeaderData() != null && ((Integer) getAdapter().getHeaderData()) == 0) {
                    loadNetData(false);
                }
            }
        });
    }

    @Override
    protected void showNoMoreData(int responseSize) {
        // The toast appears only when there is no header, the top row is visible and responseSize
        // is negative.
        if (getAdapter() != null && !getAdapter().hasHeader()) {
            if (getFirstVisiblePosition() == 0 && responseSize < 0) {
                ToastHelper.showTextRes(getContext(), R.string.m_);
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // User scrolls collapse an expanded vote view. Scrolls started by this class clear
        // mAutoScrollEnabled first, so they leave the view expanded until the next drag.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mVoteView != null && mVoteView.isExpanded() && mAutoScrollEnabled) {
                    mVoteView.collapse();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //用户拖动后滑动时可收起投票视图
                    mAutoScrollEnabled = true;
                }
            }
        });
    }

    @Override
    public boolean handleEvent(int eventNo, IEventData data) {
        // Every case below still falls through to super.handleEvent after its own handling.
        switch (eventNo) {
            case 20001: { //页面数据
                LivePageData pageData = (LivePageData) data;
                onPageDataLoaded(pageData);
                showVotes(pageData);
                break;
            }
            case 20003: { //路由数据
                ChatRoomRouteData chatRoomRouteData = (ChatRoomRouteData) data;
                handleRouteData(chatRoomRouteData);
                // After the route data is applied, its messages are also passed to setLocalData,
                // wrapped by toChatRoomData.
                setLocalData(toChatRoomData(chatRoomRouteData));
                showLoading(false);
                break;
            }
            case 20004: //聊天数据
                ChatRoomData chatRoomData = (ChatRoomData) data;
                handleChatData(chatRoomData, false);
                break;
            case 20002:
                if (getAdapter() != null) {
                    LiveRoomData liveRoomData = (LiveRoomData) data;
                    handleLiveRoomData(liveRoomData);
                }
                break;
            case 20009:
                mAutoScrollEnabled = false;
                // The value is an item index, plus one when the adapter has a header. For example,
                // index 5 with a header scrolls to adapter position 6. The adapter and list are
                // not null-checked here.
                int adapterCount = ((IntEventData) data).getData() + (getAdapter().hasHeader() ? 1 : 0);
                getRecyclerView().scrollToPosition(adapterCount);
                break;
        }
        return super.handleEvent(eventNo, data);
    }

    /**
     * Appends live-room messages at the bottom and, when the user would not see them, reports
     * where the first new one landed.
     */
    protected void handleLiveRoomData(LiveRoomData liveData) {
        if (!DataUtils.isNotNull(liveData)) {
            return;
        }
        List<RoomItemData> newData = convertLiveData(liveData, false, false);
        if (!DataUtils.isNotEmpty(newData)) {
            return;
        }
        // The newest item is recorded both through setLastItem and through updateLastLiveItem
        // before anything is added.
        setLastItem(newData.get(newData.size() - 1));
        updateLastLiveItem(newData.get(newData.size() - 1), false);
        // Read before addItems, because adding rows changes the item count that isAtBottom
        // compares against.
        boolean scroll2Bottom = isAtBottom();
        newData.get(0).setSetUnread(true);
        // The first new item is flagged unread and its live id is kept so that its adapter index
        // can be found after insertion.
        int standardId = newData.get(0).getLiveMsgId();
        addItems(newData, true);
        if (scroll2Bottom) {
            scrollToBottom();
        }
        // If the list was not at the bottom or the page is hidden, the index of the first new item
        // is sent with event 20007; the first match wins.
        if (!scroll2Bottom || !getUserVisibleHint()) {
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                if (((RoomItemData) getAdapter().getItems().get(i)).getLiveMsgId() == standardId) {
                    sendEvent(20007, new LiveHintData(2, 101, i));
                    return;
                }
            }
        }
    }

    /**
     * 获取分页请求的起始聊天消息id
     */
    private int getLastChatMsgId() {
        // The first item is the oldest loaded one, set by handleRouteData and by history pages.
        RoomItemData data = getFirstItem();
        if (data == null) {
            return -1;
        }
        if (data.isLiveData()) {
            return -1;
        }
        return data.getChatMsgId();
    }

    private void showVotes(LivePageData pageData) {
        if (!DataUtils.isNotNull(pageData)) {
            return;
        }
        // The latest live message id is recorded even when the page data carries no votes.
        addLatestLiveMessage(pageData);
        List<LiveRoomData.Vote> votes = pageData.getVotes();
        if (!DataUtils.isNotEmpty(votes)) {
            return;
        }
        RoomVoteData voteData = new RoomVoteData();
        voteData.setVotes(votes);
        // At most one vote view is created; later page data only replaces its vote data.
        if (mVoteView == null) {
            mVoteView = new RoomVoteView(getContext());
            // Created hidden; it is made visible and expanded once the page is visible to the user.
            mVoteView.setVisibility(View.GONE);
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).addView(mVoteView);
            }
        }
        if (mVoteView != null) {
            mVoteView.setVoteData(voteData);
            // Same show-once rule as onUserVisibleHintChanged: whichever comes first, a visible
            // page or available votes, expands the view and clears the flag.
            if (voteShowPending && getUserVisibleHint()) {
                if (!mVoteView.isExpanded()) {
                    mVoteView.setVisibility(View.VISIBLE);
                    mVoteView.expand();
                }
                voteShowPending = false;
            }
        }
    }

    private void addLatestLiveMessage(LivePageData data) {
        LiveRoomMessage liveRoomMessage = DataUtils.getLast(data.getMessages());
        if (liveRoomMessage != null) {
            // A placeholder item that carries only the id of the last live message in the page
            // data.
            RoomItemData itemData = new RoomItemData(1);
            itemData.setLiveMsgId(liveRoomMessage.getId());
            updateLastLiveItem(itemData, true);
        }
    }

    /**
     * Applies the initial route response: it stores the ids used by later requests and shows its
     * messages as the starting list, scrolled to the bottom.
     */
    protected void handleRouteData(ChatRoomRouteData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        // Responses whose code fails LiveUtils.isOneFlag are ignored entirely, including their
        // user info.
        if (!LiveUtils.isOneFlag(data.getCode())) {
            return;
        }
        ChatRoomRouteData.UserInfo userInfo = data.getUserInfo();
        if (DataUtils.isNotNull(userInfo)) {
            roomId = userInfo.getRoomId();
            topicId = userInfo.getTopicId();
            userId = userInfo.getUserId();
        }
        // Not history, so convertMessages passes Long.MAX_VALUE as the limit.
        List<RoomItemData> newData = convertMessages(data.getMessages(), false);
        if (!DataUtils.isNotEmpty(newData)) {
            return;
        }
        setFirstItem(newData.get(0));
        setLastItem(newData.get(newData.size() - 1));
        updateItems(newData, false, true);
        scrollToBottom();
    }


    /**
     * When historyData is true the data is an older page to prepend, coming from updateData. When
     * it is false the data is new messages from event 20004 to append.
     */
    protected void handleChatData(ChatRoomData data, boolean historyData) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        if (!LiveUtils.isOneFlag(data.getCode())) {
            return;
        }
        List<RoomItemData> newData = convertMessages(data.getMessages(), historyData);
        if (!DataUtils.isNotEmpty(newData)) {
            return;
        }
        boolean scroll2Bottom = false;
        int scrollCount = 0;
        if (historyData) {
            setFirstItem(newData.get(0));
            // Size of the visible window, used after the prepend to keep the viewport roughly in
            // place.
            scrollCount = getLastVisiblePosition() - getFirstVisiblePosition();
        } else {
            setLastItem(newData.get(newData.size() - 1));
            scroll2Bottom = isAtBottom();
            // Fake data always scrolls to the bottom, wherever the list currently is.
            if (data.isFake()) {
                scroll2Bottom = true;
                scrollCount = 0;
            }
        }
        int key = -1;
        // Finds the first new message whose quote user id equals the current account's user id
        // after LiveUtils.buildEncryptedParams; that message is flagged unread and its chat id is
        // kept as key.
        if (!historyData) {
            for (int i = 0; i < newData.size(); i++) {
                if (newData.get(i).getQuote() != null && newData.get(i).getQuote().getUserId() != null
                        && newData.get(i).getQuote().getUserId().equals(LiveUtils.buildEncryptedParams(CommonManager.getInstance().getAccountManager().getData().getUserId()))) {
                    newData.get(i).setSetUnread(true);
                    key = newData.get(i).getChatMsgId();
                    break;
                }
            }
        }

        addItems(newData, !historyData);
        if (historyData) {
            if (scrollCount <= 0) {
                scrollCount = 0;
            }
            mAutoScrollEnabled = false;
            // For example, visible positions 3 to 10 give scrollCount 7, and with 20 prepended
            // items the list scrolls to 27, near the rows that were on screen.
            getRecyclerView().scrollToPosition(scrollCount + newData.size());
            sendEvent(20007, new LiveHintData(3, 102, newData.size()));
        } else {
            if (scroll2Bottom) {
                scrollToBottom();
            }
            // No index is reported when the list follows the bottom and the page is visible.
            // Otherwise the adapter index of the quoting message, if there is one, is sent with
            // event 20007.
            if (scroll2Bottom && getUserVisibleHint()) {
                return;
            } else {
                if (key != -1) {
                    for (int i = 0; i < getAdapter().getItems().size(); i++) {
                        if (((RoomItemData) getAdapter().getItems().get(i)).getChatMsgId() == key) {
                            sendEvent(20007, new LiveHintData(3, 101, i));
                            return;
                        }
                    }
                }
            }
        }
    }


    public List<RoomItemData> convertMessages(List<ChatRoomMessage> messages, boolean historyData) {
        // History pages are capped by getHistoryLimit; other conversions pass Long.MAX_VALUE.
        return RoomMessageConverter.buildChatItems(messages, historyData ? getHistoryLimit() : Long.MAX_VALUE);
    }

    /**
     * Only the message list is carried over; the code and other route fields are not set on the
     * result.
     */
    protected ChatRoomData toChatRoomData(ChatRoomRouteData data) {
        if (!DataUtils.isNotNull(data)) {
            return null;
        }
        ChatRoomData chatRoomData = new ChatRoomData();
        chatRoomData.setMessages(data.getMessages());
        return chatRoomData;
    }

    /**
     * True only when the list is idle and the last adapter position is visible; any scroll in
     * progress counts as not at the bottom.
     */
    private boolean isAtBottom() {
        if (getRecyclerView() == null || getAdapter() == null) {
            return false;
        }
        int state = getRecyclerView().getScrollState();
        return (state == RecyclerView.SCROLL_STATE_IDLE && getLastVisiblePosition() == getAdapter().getItemCount() - 1);
    }

    private void scrollToBottom() {
        if (getRecyclerView() == null || getAdapter() == null) {
            return;
        }
        // Cleared so that the resulting scroll does not collapse the vote view.
        mAutoScrollEnabled = false;
        int n = getAdapter().getItemCount();
        // Nothing is scrolled when the adapter holds one item or none.
        if (n > 1) {
            getRecyclerView().scrollToPosition(n - 1);
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.vt;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public boolean dispatchEvent(int eventNo, IEventData data) {
        // 聊天室不对外分发事件
        return true;
    }
}
