// Stand-in for the live API of the app's content servers (data.live.cdnnet.example, its chat host data.chat.cdnnet.example
// and the gateway gw.ws.cdnnet.example): the live tab's lists, a reader's paid rooms, the live subscription sources and a
// live room's page, messages and chat, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A live room is a record of lives.json: its "columns" name the live tab's lists (livetabs.json) and feeds that show it,
 * "status" is 0 (a forecast), 1 (live, the default) or 2 (a replay), "top" pins it to the head of its lists, "pay" (its
 * price) makes it a paid room, "buyers" the count of readers who bought it, and "paid" marks it bought by the reader
 * (no data file sets it, only a test's own call on the store: the stand-in sells nothing, a purchase is refused); its
 * "messages" are the host's, its "chat" the chat room's. A live subscription source is a record of livesubs.json, its
 * "columns" the live lists it is listed under. Answers in the form LiveClassifyRequest (the lists),
 * BaseLiveListFragment (LiveListBean), SubscribeHelper.createSubsCategoryLoader (SubsRequestWrapperBean),
 * LiveDataRepository (the room page LivePageData and LiveRoomData read the same answer; ChatRoomRouteData,
 * ChatRoomData) and ChatRoomFragment (ChatRoomData) read.
 */
class LiveAnswers {

    static final String LIVE = "data.live.cdnnet.example";
    static final String CHAT = "data.chat.cdnnet.example";
    static final String GATEWAY = "gw.ws.cdnnet.example";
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
        // the hot list (the live tab's list of type PCLive): its first page from the gateway, the others by page number
        server.route("GET", GATEWAY, "/live/previewlist", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return list(listOfType("PCLive"), 1);
            }
        });
        server.route("GET", LIVE, "/livechannel/previewlist/(\\d+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return list(listOfType("PCLive"), Integer.parseInt(call.path.group(1)));
            }
        });
        // the premium list (of type pay): its first page from the gateway with the count of rooms the reader bought, the
        // others by its id and page number
        server.route("GET", GATEWAY, "/live/boutiquelist", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject answer = list(listOfType("pay"), 1);
                answer.addProperty("paidCount", store.where("lives", "paid", "true").size());
                return answer;
            }
        });
        // the rooms the reader bought, by page number
        server.route("GET", LIVE, "/userpay/myPaidRooms\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                int page = Math.max(1, call.intParam("page", 1));
                List<JsonObject> rooms = store.where("lives", "paid", "true");
                JsonObject answer = new JsonObject();
                answer.addProperty("pageNo", page);
                answer.addProperty("nextPage", page * PAGE < rooms.size() ? page + 1 : 0);
                answer.add("paid_rooms", items(Store.page(rooms, (page - 1) * PAGE, PAGE)));
                return answer;
            }
        });
        // the live subscription sources of a list, with the lists that have sources as the categories to pick from, by id
        // (the app asks for the first, "1", before it has them)
        server.route("GET", NewsAnswers.NEWS, "/nc/topicset/home/android/([^/]+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> tabs = store.list("livetabs");
                Collections.sort(tabs, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Store.text(a, "id").compareTo(Store.text(b, "id"));
                    }
                });
                JsonArray categories = new JsonArray();
                for (JsonObject tab : tabs) {
                    if (!store.where("livesubs", "columns", Store.text(tab, "id")).isEmpty()) {
                        JsonObject category = new JsonObject();
                        category.addProperty("collectionId", Store.text(tab, "id"));
                        category.addProperty("collectionName", Store.text(tab, "name"));
                        categories.add(category);
                    }
                }
                JsonArray sources = new JsonArray();
                for (JsonObject record : store.where("livesubs", "columns", call.path.group(1))) {
                    JsonObject source = new JsonObject();
                    source.addProperty("tid", Store.text(record, "id"));
                    source.addProperty("ename", Store.text(record, "id"));
                    source.addProperty("tname", Store.text(record, "name"));
                    source.addProperty("userCount", Store.text(record, "users"));
                    sources.add(source);
                }
                JsonObject answer = new JsonObject();
                answer.add("subs", categories);
                answer.add("sublives", sources);
                return answer;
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
                // a paid room (2) shows its pay sheet until the reader has bought it
                page.addProperty("payType", room.has("pay") ? 2 : 1);
                page.addProperty("pay", flag(room, "paid"));
                if (room.has("pay")) {
                    page.add("payConfig", payConfig(room));
                    // how many readers bought it (PurchaseBean), which the unpaid page shows beside the price
                    JsonObject purchase = new JsonObject();
                    purchase.addProperty("paidUserCount", room.has("buyers") ? room.get("buyers").getAsInt() : 0);
                    purchase.add("paidUserImages", new JsonArray());
                    page.add("purchase", purchase);
                }
                page.add("tabs", tabs);
                page.add("messages", messages);
                return page;
            }
        });
        // the pay sheet buys a room with diamonds: refused (code other than "1"), as the stand-in sells nothing
        server.route("POST", LIVE, "/userpay/payRoom", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                if (store.get("lives", call.param("roomId", "")) == null) {
                    return null;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "0");
                return answer;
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
                JsonObject answer = chat(room, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
                answer.add("userInfo", user);
                return answer;
            }
        });
        // a live room's messages after the one given or, given a length (len), the last len before it (the chat tab's
        // earlier messages; -1: the last ones); a video's on-screen comments ask by roomId, its comment thread
        server.route("GET", CHAT, "/chat_log", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                if (!call.param("roomId", "").isEmpty()) {
                    return new CommentAnswers(store).danmaku(call.param("roomId", ""), call.intParam("offset", 0), call.intParam("limit", 200));
                }
                // a chat log of no room (the chat tab asks before it has joined one) holds no messages
                JsonObject room = store.get("lives", call.param("topicid", ""));
                if (room == null) {
                    return call.param("topicid", "").isEmpty() ? chat(new JsonObject(), 0, 0, 0) : null;
                }
                int start = call.intParam("start", 0);
                int len = call.intParam("len", 0);
                return len > 0 ? chat(room, Integer.MIN_VALUE, start < 0 ? Integer.MAX_VALUE : start, len)
                        : chat(room, start, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        });
    }

    /** The id of the live tab's list of the type, or "". */
    private String listOfType(String type) {
        List<JsonObject> tabs = store.where("livetabs", "type", type);
        return tabs.isEmpty() ? "" : Store.text(tabs.get(0), "id");
    }

    /**
     * A page (from 1) of a list's rooms: on the first page the pinned rooms (the head, "top") and the forecasts
     * ("future"), on each the others ("live_review"); nextPage 0 when it is the last.
     */
    JsonObject list(String listId, int page) {
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> future = new ArrayList<>();
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : store.where("lives", "columns", listId)) {
            (flag(room, "top") ? top : status(room) == 0 ? future : rooms).add(room);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageNo", page);
        answer.addProperty("nextPage", page * PAGE < rooms.size() ? page + 1 : 0);
        if (page == 1) {
            answer.add("top", items(top));
            answer.add("future", items(future));
        }
        answer.add("live_review", items(Store.page(rooms, (page - 1) * PAGE, PAGE)));
        return answer;
    }

    /** Rooms as the lists' LiveItemBean. */
    private static JsonArray items(List<JsonObject> rooms) {
        JsonArray items = new JsonArray();
        for (JsonObject room : rooms) {
            JsonObject item = new JsonObject();
            item.addProperty("roomId", Integer.parseInt(Store.text(room, "id")));
            item.addProperty("roomName", Store.text(room, "title"));
            item.addProperty("startTime", Store.text(room, "time"));
            item.addProperty("userCount", room.has("users") ? room.get("users").getAsInt() : 0);
            item.addProperty("liveStatus", status(room));
            item.addProperty("payType", room.has("pay") ? 2 : 1);
            if (room.has("pay")) {
                item.add("payConfig", payConfig(room));
            }
            items.add(item);
        }
        return items;
    }

    /** A paid room's price ("pay", in fen) as LivePageData.PayConfigBean reads it: the number and the same in yuan. */
    private static JsonObject payConfig(JsonObject room) {
        int price = room.get("pay").getAsInt();
        JsonObject pay = new JsonObject();
        pay.addProperty("info", Store.text(room, "digest"));
        pay.addProperty("presentPrice", price);
        pay.addProperty("oriPrice", price);
        pay.addProperty("presentPriceCNY", String.format(java.util.Locale.ROOT, "%.2f", price / 100.0));
        pay.addProperty("oriPriceCNY", String.format(java.util.Locale.ROOT, "%.2f", price / 100.0));
        return pay;
    }

    private static boolean flag(JsonObject room, String field) {
        return room.has(field) && room.get(field).getAsBoolean();
    }

    private static int status(JsonObject room) {
        return room.has("status") ? room.get("status").getAsInt() : 1;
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

    /** The room's last chat messages (at most len) with an id above after and below before, in the answer's code "1". */
    private static JsonObject chat(JsonObject room, int after, int before, int len) {
        List<JsonObject> found = new ArrayList<>();
        if (room.has("chat")) {
            for (JsonElement element : room.getAsJsonArray("chat")) {
                int id = element.getAsJsonObject().get("id").getAsInt();
                if (id > after && id < before) {
                    found.add(element.getAsJsonObject());
                }
            }
        }
        JsonArray messages = new JsonArray();
        for (JsonObject record : found.subList(Math.max(0, found.size() - len), found.size())) {
            JsonObject message = new JsonObject();
            message.addProperty("messageId", record.get("id").getAsInt());
            message.addProperty("userNickName", Store.text(record, "author"));
            message.addProperty("message", Store.text(record, "text"));
            messages.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.add("messages", messages);
        return answer;
    }
}
