/*
 * Declares the live studio's network calls. The load methods and sendMessage hand their parsed
 * result to a ResponseListener along with the caller's listenerId. submitRoomAction and
 * reportRoomCount take no listener and report nothing back. cancelAll drops pending requests of
 * the implementation.
 */
package com.netease.newsreader.newarch.live.studio.data;

import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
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

public interface LiveDataApi {

    /**
     * In LiveDataRepository this cancels only requests tagged with the repository, which leaves
     * out the request made by reportRoomCount.
     */
    void cancelAll();

    void loadLivePage(String roomKey, ResponseListener<LivePageData> listener, int listenerId);

    void loadRoomInfo(String roomId, ResponseListener<LiveRoomData> listener, int listenerId);

    void loadChatRoomRoute(ChatUser user, ResponseListener<ChatRoomRouteData> listener, int listenerId);

    void loadSupportCount(String videoId, ResponseListener<LiveSupportCount> listener, int listenerId);

    void loadUserCount(String topicId, ResponseListener<LiveUserCount> listener, int listenerId);

    void loadVoteCounts(String videoId, ResponseListener<List<VoteCountData>> listener, int listenerId);

    void submitRoomAction(String resultUrl);

    void reportRoomCount(String topicId, int roomId);

    /**
     * topicItem may be null; its fields are then simply left out of the request.
     */
    void sendMessage(LiveRoomMessageItem senderItem, RoomRankItem topicItem, ResponseListener<MessageData> listener, int listenerId);

    /**
     * LiveDataRepository sends lastMessageVersion as the start parameter, ahead of the user's
     * fields.
     */
    void loadChatHistory(ChatUser senderUser, int lastMessageVersion, ResponseListener<ChatRoomData> listener, int listenerId);
}
