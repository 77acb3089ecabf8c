/*
 * Implements LiveDataApi by building HTTP requests and queueing them on VolleyManager. Every
 * method except cancelAll first checks its key argument and returns without a request or callback
 * when it is null or empty, so the caller's listener then never hears back. Requests are tagged
 * with this instance so cancelAll can drop them together, except the one reportRoomCount sends.
 * Parameter lists for users, topics and messages come from the private builders, which add a field
 * only when it has a value and recurse into quoted messages.
 */
package com.netease.newsreader.newarch.live.studio.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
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
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveDataRepository implements LiveDataApi{

    @Override
    public void loadLivePage(String roomKey, ResponseListener<LivePageData> listener, int listenerId) {
        if (TextUtils.isEmpty(roomKey)) {
            return;
        }
        ConfigRequest<LivePageData> request = new ConfigRequest<>(RequestBuilder.buildRoomBindRequest(roomKey), LivePageData.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void loadSupportCount(String resultUrl, ResponseListener<LiveSupportCount> listener, int listenerId) {
        if (TextUtils.isEmpty(resultUrl)) {
            return;
        }
        ConfigRequest<LiveSupportCount> request = new ConfigRequest<>(RequestBuilder.buildRoomUnbindRequest(resultUrl), LiveSupportCount.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void reportRoomCount(String roomId, int count) {
        if (!DataUtils.isNotEmpty(roomId)) {
            return;
        }
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("roomid", roomId));
        params.add(new NameValueHolder("count", String.valueOf(count)));
        String url = UrlConfig.PARTAKE_STAR_URL;
        // No request tag is set here, so cancelAll cannot cancel this request.
        VolleyManager.add(new ConfigRequest<>(RequestFactory.post(url, params), new StringResponseParser()));
    }

    @Override
    public void loadRoomInfo(String resultUrl, ResponseListener<LiveRoomData> listener, int listenerId) {
        if (TextUtils.isEmpty(resultUrl)) {
            return;
        }
        // The room id fills the format slot of LIVE_DETAIL_URL, and the GET carries no extra
        // parameters; the cast fixes the type of the null argument for RequestFactory.get.
        String url = String.format(UrlConfig.LIVE_DETAIL_URL, resultUrl);
        ConfigRequest<LiveRoomData> request = new ConfigRequest<>(RequestFactory.get(url, (List<NameValueHolder>) null), LiveRoomData.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void loadChatRoomRoute(ChatUser user, ResponseListener<ChatRoomRouteData> listener, int listenerId) {
        if (user == null) {
            return;
        }
        // The user's id, nickname, avatar and topic fields go out as query parameters of a GET to
        // ROUTE_ROOM_URL.
        List<NameValueHolder> params = buildUserParams(user);
        String url = UrlConfig.ROUTE_ROOM_URL;
        ConfigRequest<ChatRoomRouteData> request = new ConfigRequest<>(RequestFactory.get(url, params), ChatRoomRouteData.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void loadChatHistory(ChatUser user, int lastMessageVersion, ResponseListener<ChatRoomData> listener, int listenerId) {
        if (user == null) {
            return;
        }
        List<NameValueHolder> params = new ArrayList<>();
        // start goes first and the user and topic fields follow; with lastMessageVersion 0 the
        // query begins with start=0.
        params.add(new NameValueHolder("start", String.valueOf(lastMessageVersion)));
        List<NameValueHolder> userParams = buildUserParams(user);
        params.addAll(userParams);
        String url = UrlConfig.CHAT_LOG_URL;
        ConfigRequest<ChatRoomData> request = new ConfigRequest<>(RequestFactory.get(url, params), ChatRoomData.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void loadUserCount(String resultUrl, ResponseListener<LiveUserCount> listener, int listenerId) {
        if (!DataUtils.isNotEmpty(resultUrl)) {
            return;
        }
        // The id fills the format slot of PARTAKE_USER_COUNT_URL.
        String url = String.format(UrlConfig.PARTAKE_USER_COUNT_URL, resultUrl);
        ConfigRequest<LiveUserCount> request = new ConfigRequest<>(RequestFactory.get(url, (List<NameValueHolder>) null), LiveUserCount.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void loadVoteCounts(String videoId, ResponseListener<List<VoteCountData>> listener, int listenerId) {
        if (!DataUtils.isNotEmpty(videoId)) {
            return;
        }
        // The reply is a JSON array, so a custom parser is used: a TypeToken keeps the List
        // element type that a plain Class argument cannot express. Whatever GsonUtils.fromJsonType
        // returns is passed on unchanged.
        ConfigRequest<List<VoteCountData>> videoRequestRequest = new ConfigRequest<>(RequestBuilder.buildVideoRequest(videoId), new ResponseParser<List<VoteCountData>>() {
            @Override
            public List<VoteCountData> parseNetworkResponse(String response) {
                return parseVoteCounts(response);
            }

            public List<VoteCountData> parseVoteCounts(String response) {
                List<VoteCountData> data = GsonUtils.fromJsonType(response, new TypeToken<List<VoteCountData>>() {
                });
                return data;
            }
        });
        videoRequestRequest.setListener(listener);
        videoRequestRequest.setListenerId(listenerId);
        videoRequestRequest.setRequestTag(this);
        VolleyManager.add(videoRequestRequest);
    }

    @Override
    public void submitRoomAction(String roomKey) {
        if (!DataUtils.isNotEmpty(roomKey)) {
            return;
        }
        // No listener is set, so the string reply is dropped; the tag still lets cancelAll cancel
        // it.
        ConfigRequest<String> request = new ConfigRequest<>(RequestBuilder.buildChatRoomRequest(roomKey), new StringResponseParser());
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void sendMessage(LiveRoomMessageItem senderItem, RoomRankItem topicItem, ResponseListener<MessageData> listener, int listenerId) {
        if (!DataUtils.isNotNull(senderItem)) {
            return;
        }
        List<NameValueHolder> params = new ArrayList<>();
        // isQuote is false here, so the message's own fields go under plain keys, while any quoted
        // message's fields get quote-prefixed keys.
        List<NameValueHolder> sender = buildMessageParams(senderItem, false);
        params.addAll(sender);
        // Topic fields come after the message fields; a null topicItem adds nothing.
        List<NameValueHolder> topic = buildTopicParams(topicItem);
        params.addAll(topic);
        String url = UrlConfig.CHAT_URL;
        ConfigRequest<MessageData> request = new ConfigRequest<>(RequestFactory.post(url, params), MessageData.class);
        request.setListener(listener);
        request.setListenerId(listenerId);
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

    @Override
    public void cancelAll() {
        // Drops every queued request tagged with this instance; the untagged request from
        // reportRoomCount is not affected.
        VolleyManager.cancelByTag(this);
    }

    /**
     * Returns an empty list for a null user. Otherwise it adds userid, nickname and avatar when
     * each is non-empty, then appends the topic fields from user.getTopic().
     */
    private List<NameValueHolder> buildUserParams(ChatUser user) {
        List<NameValueHolder> params = new ArrayList<>();
        if (!DataUtils.isNotNull(user)) {
            return params;
        }

        String userId = user.getUserId();
        String nickname = user.getNickname();
        String avatar = user.getAvatar();

        if (DataUtils.isNotEmpty(userId)) {
            params.add(new NameValueHolder("userid", userId));
        }
        if (DataUtils.isNotEmpty(nickname)) {
            params.add(new NameValueHolder("nickname", nickname));
        }
        if (DataUtils.isNotEmpty(avatar)) {
            params.add(new NameValueHolder("avatar", avatar));
        }
        RoomRankItem topic = user.getTopic();
        List<NameValueHolder> topicParams = buildTopicParams(topic);
        params.addAll(topicParams);
        return params;
    }

    /**
     * topicid comes from getName and roomid from getRank. roomid is added only for a rank above 0,
     * so a topic with rank 0 sends topicid alone.
     */
    private List<NameValueHolder> buildTopicParams(RoomRankItem topic) {
        List<NameValueHolder> params = new ArrayList<>();
        if (!DataUtils.isNotNull(topic)) {
            return params;
        }
        String topicId = topic.getName();
        int roomId = topic.getRank();
        if (DataUtils.isNotEmpty(topicId)) {
            params.add(new NameValueHolder("topicid", topicId));
        }
        if (roomId > 0) {
            params.add(new NameValueHolder("roomid", String.valueOf(roomId)));
        }
        return params;
    }

    /**
     * Adds each non-empty value in a fixed order under its plain key, or the same key prefixed
     * with quote when isQuote is true; for example, the text goes under tag, or quotetag in a
     * quote. Images, news, album, audio and video are first serialized to JSON strings with
     * GsonUtils.
     */
    private List<NameValueHolder> buildMessageParams(LiveRoomMessageItem messageItem, boolean isQuote) {
        List<NameValueHolder> params = new ArrayList<>();
        if (!DataUtils.isNotNull(messageItem)) {
            return params;
        }
        String messageId = messageItem.getMessageId();
        String userId = messageItem.getUserId();
        String nickname = messageItem.getNickname();
        String avatar = messageItem.getAvatar();
        String time = messageItem.getTime();
        String images = GsonUtils.toJson(messageItem.getImages());
        String news = GsonUtils.toJson(messageItem.getNews());
        String album = GsonUtils.toJson(messageItem.getAlbum());
        String audio = GsonUtils.toJson(messageItem.getAudio());
        String video = GsonUtils.toJson(messageItem.getVideo());
        String tag = messageItem.getText();

        if (DataUtils.isNotEmpty(messageId)) {
            params.add(new NameValueHolder((isQuote ? "quoteuserid" : "userid"), messageId));
        }
        if (DataUtils.isNotEmpty(userId)) {
            params.add(new NameValueHolder((isQuote ? "quotenickname" : "nickname"), userId));
        }
        if (DataUtils.isNotEmpty(nickname)) {
            params.add(new NameValueHolder((isQuote ? "quoteavatar" : "avatar"), nickname));
        }
        if (DataUtils.isNotEmpty(avatar)) {
            params.add(new NameValueHolder((isQuote ? "quotetype" : "type"), avatar));
        }
        if (DataUtils.isNotEmpty(time)) {
            params.add(new NameValueHolder((isQuote ? "quotemsg" : "msg"), time));
        }
        if (DataUtils.isNotEmpty(images)) {
            params.add(new NameValueHolder((isQuote ? "quoteimages" : "images"), images));
        }
        if (DataUtils.isNotEmpty(news)) {
            params.add(new NameValueHolder((isQuote ? "quotenews" : "news"), news));
        }
        if (DataUtils.isNotEmpty(album)) {
            params.add(new NameValueHolder((isQuote ? "quotealbum" : "album"), album));
        }
        if (DataUtils.isNotEmpty(audio)) {
            params.add(new NameValueHolder((isQuote ? "quoteaudio" : "audio"), audio));
        }
        if (DataUtils.isNotEmpty(video)) {
            params.add(new NameValueHolder((isQuote ? "quotevideo" : "video"), video));
        }
        if (DataUtils.isNotEmpty(tag)) {
            params.add(new NameValueHolder((isQuote ? "quotetag" : "tag"), tag));
        }
        // Recursion ends when a message has no quote, because a null item yields an empty list. A
        // quote nested inside a quote adds its fields again under the same quote-prefixed keys.
        LiveRoomMessageItem quote = messageItem.getQuote();
        List<NameValueHolder> quoteParams = buildMessageParams(quote, true);
        params.addAll(quoteParams);
        return params;
    }
}
