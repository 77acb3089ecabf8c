/*
 * Loads and polls the data for one live room and passes each result to the registered
 * DataListeners. Every request goes through LiveDataApi with an integer type code. Each response
 * or error comes back through ResponseHandler to dispatchResult, which switches on that code and
 * notifies listeners. For some codes it also updates shared state (voteId and the LiveParams ids,
 * user id and message cursor), which later requests read. Polling runs on a Handler, and each
 * schedule method reposts one reused Runnable, so repeated scheduling leaves at most one pending
 * run per kind. destroy cancels the Handler work and the requests, marks the lifecycle DESTROYED
 * and drops the listeners, after which dispatching and scheduling stop.
 */
package com.netease.newsreader.newarch.live.studio;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.data.LiveDataApi;
import com.netease.newsreader.newarch.live.studio.data.LiveDataRepository;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveSupportCount;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveUserCount;
import com.netease.newsreader.newarch.live.studio.data.bean.MessageData;
import com.netease.newsreader.newarch.live.studio.data.bean.VoteCountData;
import com.netease.newsreader.newarch.live.studio.data.message.ChatUser;
import com.netease.newsreader.newarch.live.studio.data.message.LiveRoomMessageItem;
import com.netease.newsreader.newarch.live.studio.data.message.RoomRankItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 直播控制器
 */
public class LiveStudioModel implements LifecycleOwner {

    /**
     * Lifecycle returned by getLifecycle: the constructor sets it to STARTED and destroy sets it
     * to DESTROYED.
     */
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private LiveDataApi dataSource;
    private Handler handler;
    private String roomId;
    /**
     * Vote id from the first vote of the latest live page; VoteCountTask reads it at run time, and
     * it stays null until a page with a vote arrives.
     */
    private String voteId;
    /**
     * Each task field is created on first scheduling and then reused, so removeCallbacks can find
     * and replace the pending post of the same instance.
     */
    private Runnable roomRefreshTask;
    private Runnable chatRefreshTask;
    private Runnable userCountTask;
    private Runnable voteCountTask;
    /**
     * Copy-on-write lets a listener add or remove listeners while dispatchResult is iterating, and
     * as a set it ignores duplicate adds; it is null after destroy.
     */
    private CopyOnWriteArraySet<DataListener> listeners;
    /**
     * Mutable request state shared by the chat tasks; it is filled by refreshUserInfo and by the
     * route and chat responses.
     */
    private LiveParams params;

    public interface DataListener {

        void onLivePage(LivePageData data);

        void onLiveRoom(LiveRoomData data);

        void onChatRoomRoute(ChatRoomRouteData data);

        void onChatRoomData(ChatRoomData data);

        void onMessage(MessageData data);

        void onUserCount(LiveUserCount data);

        void onVoteCount(VoteCountData data);

        void onSupportCount(LiveSupportCount data);
    }

    public LiveStudioModel(@NonNull String roomId) {
        this.params = new LiveParams();
        this.dataSource = new LiveDataRepository();
        this.handler = new Handler();
        this.listeners = new CopyOnWriteArraySet<>();
        // topicId starts as the room id passed in, and handleRouteData replaces it with the topic
        // id the server returns.
        this.params.topicId = this.roomId = roomId;
        // Marked STARTED before observing, so the owner passed to observeLoginStatus is already in
        // an active state.
        lifecycle.markState(Lifecycle.State.STARTED);
        // On every login status change the chat route is reloaded, which re-reads the account
        // data; the Boolean value itself is not used.
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleLoginStatus((Boolean) o);
            }

            public void handleLoginStatus(@Nullable Boolean loginStatus) {
                loadChatRoute();
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    public void addListener(DataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every step checks for null, so a second call does nothing harmful; afterwards late responses
     * are dropped because listeners is null, and the schedule methods return early because handler
     * is null.
     */
    public void destroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.dataSource != null) {
            this.dataSource.cancelAll();
        }
        lifecycle.markState(Lifecycle.State.DESTROYED);
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * The result arrives as type 1001, which also stores the vote id for vote polling.
     */
    void loadLivePage() {
        dataSource.loadLivePage(roomId, new ResponseHandler(), 1001);
    }

    void loadSupportCount() {
        dataSource.loadSupportCount(roomId, new ResponseHandler<>(), 1008);
    }

    /**
     * Only reports the page to the server; no response is routed back to listeners.
     */
    void requestPage(int page) {
        dataSource.reportRoomCount(roomId, page);
    }

    /**
     * Posts one run rather than a repeating one, so a caller must schedule again to keep polling;
     * for example, calling with 5000 and then 1000 cancels the first post and leaves a single run
     * after 1000 ms.
     */
    void scheduleRoomRefresh(long delay) {
        if (this.handler == null) {
            return;
        }
        if (this.roomRefreshTask != null) {
            this.handler.removeCallbacks(this.roomRefreshTask);
        } else {
            this.roomRefreshTask = new RoomRefreshTask();
        }
        this.handler.postDelayed(roomRefreshTask, delay);
    }

    void scheduleChatRefresh(long delay) {
        if (this.handler == null) {
            return;
        }
        if (this.chatRefreshTask != null) {
            this.handler.removeCallbacks(chatRefreshTask);
        } else {
            this.chatRefreshTask = new ChatMessageTask();
        }
        this.handler.postDelayed(chatRefreshTask, delay);
    }

    void scheduleUserCount(long delay) {
        if (this.handler == null) {
            return;
        }
        if (this.userCountTask != null) {
            this.handler.removeCallbacks(userCountTask);
        } else {
            this.userCountTask = new UserCountTask();
        }
        this.handler.postDelayed(userCountTask, delay);
    }

    void scheduleVoteCount(long delay) {
        if (this.handler == null) {
            return;
        }
        if (this.voteCountTask != null) {
            this.handler.removeCallbacks(voteCountTask);
        } else {
            this.voteCountTask = new VoteCountTask();
        }
        this.handler.postDelayed(voteCountTask, delay);
    }

    /**
     * User info is refreshed first so the ChatUser carries the current login identity;
     * params.roomId is the int default 0 until a route response fills it.
     */
    void loadChatRoute() {
        refreshUserInfo();
        ChatUser chatUser = new ChatUser(new RoomRankItem(roomId, params.roomId), params.userId, params.nickname, params.avatar);
        dataSource.loadChatRoomRoute(chatUser, new ResponseHandler(), 1003);
    }

    void leaveRoom() {
        dataSource.submitRoomAction(roomId);
    }

    /**
     * The sender identity comes from params, which refreshUserInfo sets only during loadChatRoute,
     * so it reflects the login state at the last route load; the result comes back as type 1007.
     */
    void sendMessage(LiveRoomMessageItem message) {
        if (!DataUtils.isNotNull(message)) {
            return;
        }
        message.setUserId(params.userId);
        message.setNickname(params.nickname);
        message.setAvatar(params.avatar);
        dataSource.sendMessage(message, new RoomRankItem(params.topicId, params.roomId), new ResponseHandler(), 1007);
    }

    /**
     * When logged out, the fields are cleared to empty strings, which lets handleRouteData adopt
     * the user id the server returns.
     */
    private void refreshUserInfo() {
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            params.userId = LiveUtils.buildEncryptedParams(CommonManager.getInstance().getAccountManager().getData().getAccountId());
            params.nickname = LiveUtils.stripAtSuffix(CommonManager.getInstance().getProfileManager().getData().getShowNickname());
            params.avatar = CommonManager.getInstance().getProfileManager().getData().getHead();
        } else {
            params.userId = "";
            params.nickname = "";
            params.avatar = "";
        }
    }

    /**
     * Only the first vote is used; a null page or a null first vote keeps the previous voteId.
     */
    private void saveVoteId(LivePageData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        LiveRoomData.Vote vote = DataUtils.getItem(data.getVotes(), 0);
        if (!DataUtils.isNotNull(vote)) {
            return;
        }
        this.voteId = vote.getVoteId();
    }

    /**
     * Stores the server room and topic ids that ChatMessageTask and sendMessage use, and fills
     * userId only when it is empty. lastMessageId becomes the id of the last message in the list,
     * so messages 10, 11 and 12 leave the cursor at 12.
     */
    private void handleRouteData(ChatRoomRouteData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        ChatRoomRouteData.UserInfo userInfo = data.getUserInfo();
        if (DataUtils.isNotNull(userInfo)) {
            this.params.roomId = userInfo.getRoomId();
            this.params.topicId = userInfo.getTopicId();
            if (TextUtils.isEmpty(this.params.userId)) {
                this.params.userId = userInfo.getUserId();
            }
        }
        List<ChatRoomMessage> messages = data.getMessages();
        if (DataUtils.isNotEmpty(messages)) {
            this.params.lastMessageId = messages.get(messages.size() - 1).getMessageId();
        }


    }

    private void handleChatData(ChatRoomData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        List<ChatRoomMessage> messages = data.getMessages();
        if (DataUtils.isNotEmpty(messages)) {
            this.params.lastMessageId = messages.get(messages.size() - 1).getMessageId();
        }
    }

    /**
     * data is null when the request failed, so listeners and the handlers after each loop must
     * accept null. Listeners are called before saveVoteId, handleRouteData and handleChatData, so
     * code inside a callback still sees the previous state.
     */
    private <T> void dispatchResult(int type, T data) {
        if (this.listeners == null) {
            return;
        }
        switch (type) {
            case 1001:
                for (DataListener listener : listeners) {
                    listener.onLivePage((LivePageData) data);
                }
                saveVoteId((LivePageData) data);
                break;
            case 1002:
                for (DataListener listener : listeners) {
                    listener.onLiveRoom((LiveRoomData) data);
                }
                break;
            case 1003:
                for (DataListener listener : listeners) {
                    listener.onChatRoomRoute((ChatRoomRouteData) data);
                }
                handleRouteData((ChatRoomRouteData) data);
                break;
            case 1004:
                for (DataListener listener : listeners) {
                    listener.onChatRoomData((ChatRoomData) data);
                }
                handleChatData((ChatRoomData) data);
                break;
            case 1005:
                for (DataListener listener : listeners) {
                    listener.onUserCount((LiveUserCount) data);
                }
                break;
            case 1006:
                // Vote counts arrive as a list, and only its first entry is passed to listeners.
                List<VoteCountData> votes = (List<VoteCountData>) data;
                for (DataListener listener : listeners) {
                    listener.onVoteCount(DataUtils.getItem(votes, 0));
                }
                break;
            case 1007:
                for (DataListener listener : listeners) {
                    listener.onMessage((MessageData) data);
                }
                break;
            case 1008:
                for (DataListener listener : listeners) {
                    listener.onSupportCount((LiveSupportCount) data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes both outcomes into dispatchResult; an error is delivered as the same type with null
     * data, so listeners learn of a failure through their normal callback.
     */
    private final class ResponseHandler<T> implements ResponseListener<T> {

        @Override
        public void onResponse(int type, T data) {
            dispatchResult(type, data);
        }

        @Override
        public void onError(int type, VolleyError error) {
            dispatchResult(type, null);
            Logger.error("LiveStudioModel", error.toString());
        }
    }

    private final class UserCountTask implements Runnable {

        @Override
        public void run() {
            // Each run makes one request and does not reschedule itself; the result arrives as
            // type 1005.
            dataSource.loadUserCount(roomId, new ResponseHandler<>(), 1005);
        }

    }

    private final class VoteCountTask implements Runnable {

        @Override
        public void run() {
            // Reads voteId when it runs, so it uses whatever vote the latest live page supplied.
            dataSource.loadVoteCounts(voteId, new ResponseHandler<>(), 1006);
        }

    }

    private final class RoomRefreshTask implements Runnable {

        @Override
        public void run() {
            dataSource.loadRoomInfo(roomId, new ResponseHandler<>(), 1002);
        }

    }

    private final class ChatMessageTask implements Runnable {

        @Override
        public void run() {
            // Sends only the id fields, with null nickname and avatar; the cursor is 0 until a
            // route or chat response sets lastMessageId.
            ChatUser chatUser = new ChatUser(new RoomRankItem(params.topicId, params.roomId), params.userId, null, null);
            dataSource.loadChatHistory(chatUser, params.lastMessageId, new ResponseHandler(), 1004);
        }

    }

    /**
     * roomId here is the int room id from the route response, separate from the outer String
     * roomId passed to the constructor.
     */
    private final class LiveParams {
        String userId;
        String nickname;
        String avatar;
        String topicId;
        int roomId;
        int lastMessageId;
    }

}
