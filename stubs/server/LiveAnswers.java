// Stand-in for the live API of the app's content servers (data.live.cdnnet.example, its chat host data.chat.cdnnet.example
// and the gateway gw.ws.cdnnet.example): the live tab's lists and a live room's page, messages and chat, answered from
// the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A live room is a record of lives.json: its "columns" name the live tab's lists (and feeds) that show it, its
 * "messages" are the host's, its "chat" the chat room's. Answers in the form LiveClassifyRequest (the lists),
 * BaseLiveListFragment (LiveListBean), LiveDataRepository (the room page LivePageData and LiveRoomData read the same
 * answer; ChatRoomRouteData, ChatRoomData) read.
 */
class LiveAnswers {

    static final String LIVE = "data.live.cdnnet.example";
    static final String CHAT = "data.chat.cdnnet.example";
    static final String GATEWAY = "gw.ws.cdnnet.example";
    /** The list the live tab's first page (the gateway's preview list) shows. */
    static final String HOT = "2";
    static final int PAGE = 10;

    private final Store store;

    LiveAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the live tab's lists
        server.route("GET", LIVE, "/livechannel/classifylist\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray tabs = new JsonArray();
                for (JsonObject record : store.list("livetabs")) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("id", Store.text(record, "id"));
                    tab.addProperty("name", Store.text(record, "name"));
                    tab.addProperty("type", Store.text(record, "type"));
                    tabs.add(tab);
                }
                return tabs;
            }
        });
        // the hot list: its first page from the gateway, the others by page number
        server.route("GET", GATEWAY, "/live/previewlist", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return list(HOT, 1);
            }
        });
        server.route("GET", LIVE, "/livechannel/previewlist/(\\d+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return list(HOT, Integer.parseInt(call.path.group(1)));
            }
        });
        server.route("GET", LIVE, "/livechannel/classify/([^/]+)/(\\d+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return list(call.path.group(1), Integer.parseInt(call.path.group(2)));
            }
        });
        // a room's page: its name, tabs (live messages, chat) and the host's messages
        server.route("GET", LIVE, "/live/([^/]+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject room = store.get("lives", call.path.group(1));
                if (room == null) {
                    return null;
                }
                JsonArray messages = new JsonArray();
                for (JsonElement element : room.getAsJsonArray("messages")) {
                    JsonObject record = element.getAsJsonObject();
                    JsonObject text = new JsonObject();
                    text.addProperty("content", Store.text(record, "text"));
                    JsonObject commentator = new JsonObject();
                    commentator.addProperty("name", Store.text(record, "author"));
                    JsonObject message = new JsonObject();
                    message.addProperty("id", record.get("id").getAsInt());
                    message.addProperty("time", Store.text(record, "time"));
                    message.add("message", text);
                    message.add("commentator", commentator);
                    messages.add(message);
                }
                JsonArray tabs = new JsonArray();
                tabs.add(tab(0, "Live", 1));
                tabs.add(tab(1, "Chat", 0));
                JsonObject page = new JsonObject();
                page.addProperty("roomId", Store.text(room, "id"));
                page.addProperty("roomName", Store.text(room, "title"));
                page.addProperty("roomDes", Store.text(room, "digest"));
                page.addProperty("startDate", Store.text(room, "time"));
                // the page the room shows (1; 2 is the pay sheet of a paid room)
                page.addProperty("payType", 1);
                page.add("tabs", tabs);
                page.add("messages", messages);
                return page;
            }
        });
        // a visitor enters the room: its count of users goes up
        server.route("POST", LIVE, "/partake/incr", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject room = store.get("lives", call.param("roomKey", ""));
                if (room == null) {
                    return null;
                }
                synchronized (store) {
                    room.addProperty("users", (room.has("users") ? room.get("users").getAsInt() : 0) + 1);
                }
                return room.get("users").getAsString();
            }
        });
        // the room's count of users
        server.route("GET", LIVE, "/partake/usercount/([^/]+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject room = store.get("lives", call.path.group(1));
                if (room == null) {
                    return null;
                }
                return count("userCount", room, "users");
            }
        });
        // the room's count of likes
        server.route("GET", LIVE, "/partake/starcount/([^/]+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject room = store.get("lives", call.path.group(1));
                return room == null ? null : count("supportCount", room, "stars");
            }
        });
        // the chat room: where to join (the room's topic) and its messages
        server.route("GET", CHAT, "/route_room", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject room = store.get("lives", call.param("topicid", ""));
                if (room == null) {
                    return null;
                }
                JsonObject user = new JsonObject();
                user.addProperty("roomId", Integer.parseInt(Store.text(room, "id")));
                user.addProperty("topicId", Store.text(room, "id"));
                JsonObject answer = chat(room, 0);
                answer.add("userInfo", user);
                return answer;
            }
        });
        // a live room's messages after the one given; a video's on-screen comments ask by roomId, its comment thread
        server.route("GET", CHAT, "/chat_log", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                if (!call.param("roomId", "").isEmpty()) {
                    return new CommentAnswers(store).danmaku(call.param("roomId", ""), call.intParam("offset", 0), call.intParam("limit", 200));
                }
                JsonObject room = store.get("lives", call.param("topicid", ""));
                return room == null ? null : chat(room, call.intParam("start", 0));
            }
        });
    }

    /** A page (from 1) of a list's rooms; nextPage 0 when it is the last. */
    JsonObject list(String listId, int page) {
        List<JsonObject> rooms = store.where("lives", "columns", listId);
        JsonArray items = new JsonArray();
        for (JsonObject room : Store.page(rooms, (page - 1) * PAGE, PAGE)) {
            JsonObject item = new JsonObject();
            item.addProperty("roomId", Integer.parseInt(Store.text(room, "id")));
            item.addProperty("roomName", Store.text(room, "title"));
            item.addProperty("startTime", Store.text(room, "time"));
            item.addProperty("userCount", room.has("users") ? room.get("users").getAsInt() : 0);
            item.addProperty("liveStatus", 1);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageNo", page);
        answer.addProperty("nextPage", page * PAGE < rooms.size() ? page + 1 : 0);
        answer.add("list", items);
        return answer;
    }

    /** A count of the room's record as the room page reads it (LiveUserCount, LiveSupportCount): code "1" and the count. */
    private static JsonObject count(String name, JsonObject room, String field) {
        JsonObject data = new JsonObject();
        data.addProperty(name, room.has(field) ? room.get(field).getAsInt() : 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject tab(int type, String title, int defaultItem) {
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("title", title);
        tab.addProperty("defaultItem", defaultItem);
        return tab;
    }

    /** The room's chat messages with an id above start. */
    private static JsonObject chat(JsonObject room, int start) {
        JsonArray messages = new JsonArray();
        if (room.has("chat")) {
            for (JsonElement element : room.getAsJsonArray("chat")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("id").getAsInt() > start) {
                    JsonObject message = new JsonObject();
                    message.addProperty("messageId", record.get("id").getAsInt());
                    message.addProperty("userNickName", Store.text(record, "author"));
                    message.addProperty("message", Store.text(record, "text"));
                    messages.add(message);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("messages", messages);
        return answer;
    }
}
