// Stand-in for the user API of the app's content servers (its user center c.m.portal.example/uc and the user host
// user.m.portal.example): readers' profiles and posts, follows and follow lists, followed topics, nick edits, posting
// under no nick, favourites, the notices of signed-out readers and the push history, answered from the content server
// stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A reader is a record of users.json ("nick", "head", "title"), the one list of the people whose profiles, follows
 * and reader posts (ReaderAnswers) are served; one holding a "token" has signed in with it. A follow is a record of
 * follows.json: its "user" follows the reader in "follow" (or the topic in "topic"); a favourite one of
 * favourites.json: its "user" keeps the record "doc" (opened as "skipType"); an unfollowed or dropped one is marked
 * "removed". A reader's posts are their reader posts (readerposts.json "user") and the feed records
 * (NewsAnswers.KINDS) their "posts" name. A notice of notices.json is shown in its "column" ("columnName"), a push of
 * pushes.json names the record it sent ("doc"). The reader a request is for is the one its token, its User-id or User-tk header (or, for the profile, its body), as
 * Encrypt encrypts them, names; a request that names none is for no reader. Answers in the form the callers parse: FollowRequestFactory
 * (FollowListBean, FollowerListBean, FollowResultBean, the all-follows list, SubjectFollowListBean), ProfileInfoUseCase
 * (SimpleProfileBean), the posts as a feed (RUProfileDynamicFragment), AccountFlows (BeanProfile), PersonalCenterHelper
 * (ProfileChangeResultBean), the favourite lists and menus (NGUserFavListResponse, NGBaseDataBean), NotifyListFragment
 * and NewarchNotifyDetailFragment (the guest notices), MilkPushHistoryPageFragment (PushHistoryListResponse). A
 * reader's "showNick" is 0 where they post under no nick, 1 under their nick (BeanProfile; none: the app takes 0).
 */
class UserAnswers {

    static final String USER = "user.m.portal.example";
    private static final String FOLLOW = "/api/v1/products/[^/]+/follow";
    private static final String FAVOURITE_TOPIC = "/api/v1/commons/fav/topic/";
    private static final int NOTICE_PAGE = 20;

    private final Store store;

    UserAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the readers a reader follows, and those following them: offset and limit; the follow state is the viewer's
        server.route("GET", USER, FOLLOW + "/user/([^/]+)/app/followList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return followPage(call, call.path.group(1), true);
            }
        });
        server.route("GET", USER, FOLLOW + "/user/([^/]+)/appFollowerList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return followPage(call, call.path.group(1), false);
            }
        });
        // the same of the reader the token names
        server.route("GET", USER, FOLLOW + "/app/myFollowList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return followPage(call, reader(call), true);
            }
        });
        server.route("GET", USER, FOLLOW + "/appMyFollowerList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return followPage(call, reader(call), false);
            }
        });
        // a follow or unfollow of a reader by the reader the token names: the new state
        server.route("POST", USER, FOLLOW + "/user/([^/]+)/app/(follow|unfollow)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String reader = reader(call);
                String followed = call.path.group(1);
                if (reader.isEmpty() || store.get("users", followed) == null) {
                    return null;
                }
                follow(reader, "follow", followed, "follow".equals(call.path.group(2)));
                JsonObject result = new JsonObject();
                result.addProperty("code", "200");
                result.addProperty("followStatus", followStatus(reader, followed));
                result.addProperty("followUserId", followed);
                result.addProperty("userType", 1);
                return result;
            }
        });
        // everything the reader follows
        server.route("GET", USER, "/api/v1/products/[^/]+/commons/follow/app/allFollowList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray data = new JsonArray();
                for (JsonObject follow : follows(reader(call), "user", "follow")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("userId", Store.text(follow, "follow"));
                    item.addProperty("userType", 1);
                    data.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return answer;
            }
        });
        // the topics the reader follows
        server.route("GET", USER, FAVOURITE_TOPIC + "allList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray data = new JsonArray();
                for (JsonObject follow : follows(reader(call), "user", "topic")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("favTopicId", Store.text(follow, "topic"));
                    item.addProperty("pushSwitch", 0);
                    data.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "200");
                answer.add("data", data);
                return answer;
            }
        });
        // a topic followed (form followId) or a record kept as a favourite (JSON body skipId, skipType), or dropped
        server.route("POST", USER, FAVOURITE_TOPIC + "(add|del)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String reader = reader(call);
                boolean add = "add".equals(call.path.group(1));
                String topic = call.param("followId", "");
                if (reader.isEmpty()) {
                    return null;
                }
                if (!topic.isEmpty()) {
                    follow(reader, "topic", topic, add);
                    JsonObject result = new JsonObject();
                    result.addProperty("favTopicId", topic);
                    result.addProperty("favStatus", add ? 1 : 0);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("code", "200");
                    answer.add("result", result);
                    return answer;
                }
                JsonObject item = JsonParser.parseString(call.body).getAsJsonObject();
                favourite(reader, Store.text(item, "skipId"), Store.text(item, "skipType"), add);
                return ContentServer.success(JsonNull.INSTANCE);
            }
        });
        // a reader's profile page: the reader, the counts of follows and the posts tab
        server.route("GET", NewsAnswers.NEWS, "/uc/api/visitor/v3/simple/profile", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject user = store.get("users", call.param("userId", ""));
                if (user == null) {
                    return null;
                }
                String id = Store.text(user, "id");
                JsonObject tab = new JsonObject();
                tab.addProperty("type", "dynamic");
                tab.addProperty("name", "动态");
                tab.addProperty("hasData", !posts(user).isEmpty());
                JsonArray tabs = new JsonArray();
                tabs.add(tab);
                JsonObject profile = profile(user);
                profile.addProperty("isMyself", id.equals(reader(call)) ? "1" : "0");
                profile.add("tabList", tabs);
                return profile;
            }
        });
        // a reader's posts: /nc/subscribe/list/{userId}/dynamic/{offset}-{size}.html
        server.route("GET", NewsAnswers.NEWS, "/nc/subscribe/list/([^/]+)/dynamic/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject user = store.get("users", call.path.group(1));
                if (user == null) {
                    return null;
                }
                JsonArray items = new JsonArray();
                for (JsonObject post : Store.page(posts(user), Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3)))) {
                    items.add(post.has("motif") ? new ReaderAnswers(store).item(post)
                            : new NewsAnswers(store).items(Collections.singletonList(post), 0, 1).get(0));
                }
                JsonObject answer = new JsonObject();
                answer.add(call.path.group(1), items);
                return answer;
            }
        });
        // the signed-in reader's own profile (the sign-in's fetch posts the reader's id as Encrypt encrypts it)
        server.route(null, NewsAnswers.NEWS, "/uc/api/visitor/v2/profile", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject user = store.get("users", reader(call));
                if (user == null) {
                    return null;
                }
                JsonObject profile = profile(user);
                profile.addProperty("favCount", favourites(Store.text(user, "id"), null).size());
                return profile;
            }
        });
        // a new nick (the form goes as the text body): stored, so the profiles read back show it
        server.route("POST", NewsAnswers.NEWS, "/uc/api/visitor/nick", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Map<String, String> form = ContentServer.parse(call.body);
                JsonObject user = store.get("users", String.valueOf(form.get("userId")));
                String nick = String.valueOf(form.get("nick")).trim();
                JsonObject result = new JsonObject();
                if (user == null || form.get("nick") == null || nick.isEmpty()) {
                    result.addProperty("code", "0");
                    result.addProperty("msg", "no such reader or no nick");
                    return result;
                }
                synchronized (store) {
                    user.addProperty("nick", nick);
                }
                result.addProperty("code", "1");
                result.addProperty("msg", "修改成功");
                result.addProperty("nick", nick);
                return result;
            }
        });
        // the reader (userId) posting under no nick ("hide") or under their nick ("show", MyProfileSettingFragment):
        // stored as the profile's showNick (0 hides), so the profiles read back show it; code "1" when done
        server.route("GET", USER, "/api/v1/products/[^/]+/commons/user/app/user/userStatus", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String type = call.param("requestType", "");
                if (!type.equals("hide") && !type.equals("show")) {
                    return null;
                }
                JsonObject user = store.get("users", call.param("userId", ""));
                JsonObject result = new JsonObject();
                if (user == null) {
                    result.addProperty("code", "0");
                    result.addProperty("msg", "no such reader");
                    return result;
                }
                synchronized (store) {
                    user.addProperty("showNick", type.equals("hide") ? 0 : 1);
                }
                result.addProperty("code", "1");
                return result;
            }
        });
        // a page of the reader's favourites: specials on the special tab, the other records on the news tab
        server.route("GET", NewsAnswers.NEWS, "/uc/api/fav/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray records = new JsonArray();
                for (JsonObject favourite : Store.page(favourites(reader(call), "specialTab".equals(call.param("tab", ""))),
                        call.intParam("offset", 0), call.intParam("size", 10))) {
                    String id = Store.text(favourite, "doc");
                    JsonObject kept = store.find(id.substring(id.lastIndexOf('|') + 1));
                    JsonObject record = new JsonObject();
                    record.addProperty("docId", id);
                    record.addProperty("skipId", id);
                    record.addProperty("skipType", Store.text(favourite, "skipType"));
                    record.addProperty("title", kept == null ? "" : Store.text(kept, "title"));
                    record.addProperty("source", kept == null ? "" : Store.text(kept, "source"));
                    record.addProperty("favTime", Store.text(favourite, "time"));
                    records.add(record);
                }
                JsonObject data = new JsonObject();
                data.add("records", records);
                return ContentServer.success(data);
            }
        });
        // the notice columns of a signed-out reader, each with its newest notice
        server.route("GET", NewsAnswers.NEWS, "/uc/api/notify/guest/index", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Map<String, JsonObject> columns = new LinkedHashMap<>();
                for (JsonObject notice : store.list("notices")) {
                    String column = Store.text(notice, "column");
                    if (!columns.containsKey(column)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("columnid", Integer.parseInt(column));
                        item.addProperty("name", Store.text(notice, "columnName"));
                        item.addProperty("content", Store.text(notice, "content"));
                        item.addProperty("time", millis(Store.text(notice, "time")));
                        columns.put(column, item);
                    }
                }
                JsonArray index = new JsonArray();
                for (JsonObject item : columns.values()) {
                    index.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("indexList", index);
                return ContentServer.success(data);
            }
        });
        // a column's notices from offset, newest first
        server.route("GET", NewsAnswers.NEWS, "/uc/api/notify/guest/list/([^/]+)/(\\d+)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray list = new JsonArray();
                for (JsonObject notice : Store.page(store.where("notices", "column", call.path.group(1)),
                        Integer.parseInt(call.path.group(2)), NOTICE_PAGE)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.text(notice, "id"));
                    item.addProperty("userName", Store.text(notice, "user"));
                    item.addProperty("time", millis(Store.text(notice, "time")));
                    item.addProperty("content", Store.text(notice, "content"));
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("notifyList", list);
                return ContentServer.success(data);
            }
        });
        // the pushes sent before lastPushTime (0: the newest), each the item of the record it sent with its push time
        server.route("GET", USER, "/api/v2/commons/history/push/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                long before = Long.parseLong(call.param("lastPushTime", "0"));
                NewsAnswers news = new NewsAnswers(store);
                JsonArray items = new JsonArray();
                for (JsonObject push : store.list("pushes")) {
                    long time = millis(Store.text(push, "time"));
                    JsonObject record = store.find(Store.text(push, "doc"));
                    if ((before == 0 || time < before) && record != null && items.size() < call.intParam("size", 10)) {
                        List<JsonObject> sent = new ArrayList<>();
                        sent.add(record);
                        JsonObject item = news.items(sent, 0, 1).get(0).getAsJsonObject();
                        item.addProperty("pushTime", time);
                        items.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("items", items);
                return ContentServer.success(data);
            }
        });
    }

    /**
     * The reader the request is for: the one its token names, or whose id or token its headers carry as Encrypt
     * encrypts them (the app's common headers User-id, User-tk), or (the profile fetch) whose id its body is so
     * encrypted; a request that names no reader is for none.
     */
    String reader(ContentServer.Call call) {
        String token = call.param("token", "");
        String body = call.body.trim();
        String idHeader = call.headers.getFirst("User-id");
        String tokenHeader = call.headers.getFirst("User-tk");
        for (JsonObject user : store.list("users")) {
            String id = Store.text(user, "id");
            String userToken = Store.text(user, "token");
            if (!token.isEmpty() ? token.equals(userToken) : Encrypt.getEncryptedParams(id).equals(idHeader)
                    || !userToken.isEmpty() && Encrypt.getEncryptedParams(userToken).equals(tokenHeader)
                    || body.equals(Encrypt.getEncryptedParams(id))) {
                return id;
            }
        }
        return "";
    }

    /** The reader's profile as BeanProfile reads it, with the counts of the follows. */
    JsonObject profile(JsonObject user) {
        String id = Store.text(user, "id");
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", id);
        profile.addProperty("nick", Store.text(user, "nick"));
        profile.addProperty("head", Store.text(user, "head"));
        profile.addProperty("title", Store.text(user, "title"));
        profile.addProperty("userType", 1);
        if (user.has("showNick")) {
            profile.add("showNick", user.get("showNick"));
        }
        profile.addProperty("followCount", follows(id, "user", "follow").size());
        profile.addProperty("followerCount", follows(id, "follow", "user").size());
        return profile;
    }

    /** A page of the readers that the reader follows (or of those following them), as the viewer sees them. */
    JsonObject followPage(ContentServer.Call call, String id, boolean following) {
        if (store.get("users", id) == null) {
            return null;
        }
        String viewer = reader(call);
        JsonArray users = new JsonArray();
        for (JsonObject follow : Store.page(following ? follows(id, "user", "follow") : follows(id, "follow", "user"),
                call.intParam("offset", 0), call.intParam("limit", 20))) {
            JsonObject user = store.get("users", Store.text(follow, following ? "follow" : "user"));
            if (user != null) {
                JsonObject item = new JsonObject();
                item.addProperty("userId", Store.text(user, "id"));
                item.addProperty("nickName", Store.text(user, "nick"));
                item.addProperty("avatar", Store.text(user, "head"));
                item.addProperty("authInfo", Store.text(user, "title"));
                item.addProperty("userType", 1);
                item.addProperty("followStatus", followStatus(viewer, Store.text(user, "id")));
                item.addProperty("createTime", millis(Store.text(follow, "time")));
                users.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(following ? "followList" : "followerList", users);
        return answer;
    }

    /** The follows (not removed) whose field is the id and that have the other field, newest first. */
    List<JsonObject> follows(String id, String field, String other) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject follow : store.where("follows", field, id)) {
            if (follow.has(other) && !follow.has("removed")) {
                found.add(follow);
            }
        }
        return found;
    }

    /** 2 where the viewer and the reader follow each other, 1 where the viewer follows them, 3 where they follow the viewer. */
    int followStatus(String viewer, String id) {
        boolean follows = has(follows(viewer, "user", "follow"), "follow", id);
        boolean followed = has(follows(id, "user", "follow"), "follow", viewer);
        return follows ? followed ? 2 : 1 : followed ? 3 : 0;
    }

    private static boolean has(List<JsonObject> records, String field, String value) {
        for (JsonObject record : records) {
            if (Store.text(record, field).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Stores the reader's follow of the reader or topic (field "follow" or "topic"), or marks it removed. */
    void follow(String reader, String field, String id, boolean add) {
        synchronized (store) {
            JsonObject follow = null;
            for (JsonObject record : store.where("follows", "user", reader)) {
                if (Store.text(record, field).equals(id)) {
                    follow = record;
                }
            }
            if (follow == null && add) {
                follow = record("follows", "F");
                follow.addProperty("user", reader);
                follow.addProperty(field, id);
                store.add("follows", follow);
            }
            mark(follow, add);
        }
    }

    /** Stores the reader's favourite of the record, or marks it removed. */
    void favourite(String reader, String id, String skipType, boolean add) {
        synchronized (store) {
            JsonObject favourite = null;
            for (JsonObject record : store.where("favourites", "user", reader)) {
                if (Store.text(record, "doc").equals(id)) {
                    favourite = record;
                }
            }
            if (favourite == null && add) {
                favourite = record("favourites", "FV");
                favourite.addProperty("user", reader);
                favourite.addProperty("doc", id);
                favourite.addProperty("skipType", skipType);
                store.add("favourites", favourite);
            }
            mark(favourite, add);
        }
    }

    /** The reader's favourites (not removed), the specials alone or all but them (or all, for null), newest first. */
    List<JsonObject> favourites(String reader, Boolean specials) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject favourite : store.where("favourites", "user", reader)) {
            if (!favourite.has("removed") && (specials == null || specials == "special".equals(Store.text(favourite, "skipType")))) {
                found.add(favourite);
            }
        }
        return found;
    }

    /** The reader's posts, newest first: their reader posts and the feed records their "posts" name. */
    List<JsonObject> posts(JsonObject user) {
        List<JsonObject> found = store.where("readerposts", "user", Store.text(user, "id"));
        for (JsonObject record : new NewsAnswers(store).records()) {
            if (user.has("posts") && user.getAsJsonArray("posts").contains(record.get("id"))) {
                found.add(record);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return found;
    }

    /** A new record of the list with the next id (the prefix and a number) and the time now. */
    private JsonObject record(String list, String prefix) {
        int n = store.list(list).size() + 1;
        while (store.get(list, prefix + n) != null) {
            n++;
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", prefix + n);
        return record;
    }

    /** Stamps a kept record with the time now, or marks it removed. */
    private static void mark(JsonObject record, boolean add) {
        if (record == null) {
            return;
        }
        if (add) {
            record.remove("removed");
            record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        } else {
            record.addProperty("removed", true);
        }
    }

    /** A record's time ("yyyy-MM-dd HH:mm:ss") in milliseconds, 0 where it has none. */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
