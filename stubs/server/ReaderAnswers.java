// Stand-in for the reader API of the app's content servers (c.m.portal.example): reader posts and the comments on posts
// and Q&A answers with a comment's replies, motifs with their post lists, the hot-subject columns and their motifs,
// publishing and praising a post, recommended readers, followed motifs, the praises of the reader's own posts and the
// subscription home with its categories' pages, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A reader post is a record of readerposts.json: its "motif" (motifs.json), its author "user" (users.json, the people
 * UserAnswers serves: "nick", "head", "title"), its "text", the article or video it is about ("doc"), its "images" and
 * its "praises" ({user, time}). The reader a request is for is the one its headers name (UserAnswers.reader): a post
 * they publish (dynamic/add, its body encrypted with the app's Encrypt, read back with that class's key) or praise
 * (praise/add|remove) is stored as theirs, and their posts' praises are "mine". A comment on a post or a Q&A answer is
 * a record of readercomments.json, or a reply the app sent through the comment API (comments.json, CommentAnswers):
 * its "thread" is the post's or answer's id, its "replyTo" the comment it answers. A motif lists its posts under its
 * "tabs" ({type, name}: hotAll most praised and commented first, newest newest first); the motifs a reader follows are
 * their topic follows (follows.json, UserAnswers' fav/topic), which also add to a motif's "favNum"; a motif's
 * "category" names the hot-subject column that lists it. Subscriptions (subscriptions.json) are grouped by their
 * "category". Answers in the form the app's parsers read: BaseDataBean/NGBaseDataBean envelopes (code "0", data), pages
 * after a cursor.
 */
class ReaderAnswers {

    private static final String NEWS = NewsAnswers.NEWS;

    private final Store store;

    ReaderAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // a post (ReaderDetailPresenter: BaseDataBean<ReaderDetailBean>)
        server.route("GET", NEWS, "/reader/api/recommend/detail", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject post = store.get("readerposts", call.param("docId", ""));
                return post == null ? null : ContentServer.success(detail(post));
            }
        });
        // a page of a post's or an answer's comments after the cursor (the last comment id), each with its replies
        server.route("GET", NEWS, "/reader/api/recommend/comment/newList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return ContentServer.success(comments(call.param("recommendId", ""), call.param("cursor", ""), call.intParam("size", 10)));
            }
        });
        // a motif with its tabs
        server.route("GET", NEWS, "/reader/api/motif/home", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject motif = store.get("motifs", call.param("motifId", ""));
                if (motif == null) {
                    return null;
                }
                boolean posts = !store.where("readerposts", "motif", Store.text(motif, "id")).isEmpty();
                JsonArray tabs = new JsonArray();
                for (JsonElement element : motif.getAsJsonArray("tabs")) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("tabType", Store.text(element.getAsJsonObject(), "type"));
                    tab.addProperty("tabName", Store.text(element.getAsJsonObject(), "name"));
                    tab.addProperty("hasContent", posts);
                    tabs.add(tab);
                }
                JsonObject detail = new JsonObject();
                detail.add("motifInfo", motif(motif, new UserAnswers(store).reader(call)));
                detail.add("tabList", tabs);
                JsonObject data = new JsonObject();
                data.add("motifDetail", detail);
                return ContentServer.success(data);
            }
        });
        // the motif's hot tab: offset and size
        server.route("GET", NEWS, "/reader/api/motif/content/([^/]+)/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> posts = store.where("readerposts", "motif", call.path.group(1));
                Collections.sort(posts, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return heat(b) - heat(a);
                    }
                });
                return posts(Store.page(posts, call.intParam("offset", 0), call.intParam("size", 10)));
            }
        });
        // the motif's newest tab (galaxyId the motif): the first page, or the page before a post's time (pageIndex 2)
        server.route("GET", NEWS, "/reader/api/motif/list/byId", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> posts = new ArrayList<>();
                String before = call.param("idxDocOrder", "");
                for (JsonObject post : store.where("readerposts", "motif", call.param("galaxyId", ""))) {
                    if (!"2".equals(call.param("pageIndex", "")) || before.isEmpty() || millis(post) < Long.parseLong(before)) {
                        posts.add(post);
                    }
                }
                return posts(Store.page(posts, 0, 10));
            }
        });
        // what a post to publish is about (ReaderParseByTargetIdBean): an article (docType 1) or a video (2)
        server.route("GET", NEWS, "/reader/api/recommend/getDocFigure", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject doc = store.find(call.param("target", ""));
                if (doc == null) {
                    return null;
                }
                JsonObject figure = figure(doc);
                figure.addProperty("docType", doc.has("length") ? 2 : 1);
                return ContentServer.success(figure);
            }
        });
        // a new post of the reader's (ReaderApi.addComment): stored, answered as its list item (ReaderRecommendBean)
        server.route("POST", NEWS, "/reader/api/recommend/dynamic/add", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                String reader = new UserAnswers(store).reader(call);
                if (reader.isEmpty()) {
                    return null;
                }
                JsonObject sent = JsonParser.parseString(decrypt(call.body)).getAsJsonObject();
                JsonObject post = new JsonObject();
                synchronized (store) {
                    int id = 1000;
                    for (JsonObject other : store.list("readerposts")) {
                        id = Math.max(id, Integer.parseInt("0" + Store.text(other, "id").replaceAll("\\D", "")));
                    }
                    post.addProperty("id", "RP" + (id + 1));
                    post.addProperty("motif", Store.text(sent, "motifId"));
                    post.addProperty("user", reader);
                    post.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                    post.addProperty("doc", Store.text(sent, "targetId"));
                    post.addProperty("text", Store.text(sent, "viewpoint"));
                    if (sent.has("images")) {
                        post.add("images", sent.get("images"));
                    }
                    store.add("readerposts", post);
                }
                JsonObject data = new JsonObject();
                data.addProperty("recommendId", Store.text(post, "id"));
                data.add("recommendDetail", item(post));
                return ContentServer.success(data);
            }
        });
        // readers to follow from start (RecommendReaderBean: title and list); without a start, the first ones as a bare
        // list (ReaderSearchRecomBean)
        server.route("GET", NEWS, "/recommend/readagent/getReadAgentUserRec", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> readers = store.list("users");
                readers.remove(store.get("users", new UserAnswers(store).reader(call)));
                JsonArray list = new JsonArray();
                for (JsonObject reader : Store.page(readers, call.intParam("start", 0), call.intParam("size", 20))) {
                    list.add(reader(reader));
                }
                if (!call.query.containsKey("start")) {
                    return ContentServer.success(list);
                }
                JsonObject data = new JsonObject();
                data.add("recReaderList", list);
                return ContentServer.success(data);
            }
        });
        // the hot-subject columns (HotSubjectFragment): the motifs' categories, each by its name
        server.route("GET", NEWS, "/reader/api/category/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject motif : store.list("motifs")) {
                    if (!Store.text(motif, "category").isEmpty()) {
                        names.add(Store.text(motif, "category"));
                    }
                }
                JsonArray categories = new JsonArray();
                for (String name : names) {
                    JsonObject category = new JsonObject();
                    category.addProperty("categoryId", name);
                    category.addProperty("name", name);
                    categories.add(category);
                }
                JsonObject data = new JsonObject();
                data.add("dataList", categories);
                return ContentServer.success(data);
            }
        });
        // a hot-subject column's motifs (HotSubjectListFragment): those of the category after the cursor (each item's
        // cursor is its place, the last one shown the next page's cursor)
        server.route("GET", NEWS, "/reader/api/category/([^/]+)/motifList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                String reader = new UserAnswers(store).reader(call);
                int cursor = call.intParam("cursor", 0);
                JsonArray list = new JsonArray();
                for (JsonObject record : Store.page(store.where("motifs", "category",
                        java.net.URLDecoder.decode(call.path.group(1), "UTF-8")), cursor, 20)) {
                    JsonObject motif = motif(record, reader);
                    motif.addProperty("cursor", cursor + list.size() + 1);
                    list.add(motif);
                }
                JsonObject data = new JsonObject();
                data.add("dataList", list);
                return ContentServer.success(data);
            }
        });
        // the motifs the reader follows: a refresh from the first, else after the cursor (each item's cursor is its place)
        server.route("GET", NEWS, "/reader/api/motif/myFollowList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String reader = new UserAnswers(store).reader(call);
                List<JsonObject> followed = new ArrayList<>();
                for (String id : followed(reader)) {
                    if (store.get("motifs", id) != null) {
                        followed.add(store.get("motifs", id));
                    }
                }
                int cursor = "true".equals(call.param("refresh", "")) ? 0 : call.intParam("cursor", 0);
                JsonArray list = new JsonArray();
                for (JsonObject record : Store.page(followed, cursor, 20)) {
                    JsonObject motif = motif(record, reader);
                    motif.addProperty("cursor", cursor + list.size() + 1);
                    list.add(motif);
                }
                JsonObject data = new JsonObject();
                data.add("dataList", list);
                return ContentServer.success(data);
            }
        });
        // the praises of the reader's own posts, newest first, after the cursor (their offset)
        server.route("GET", NEWS, "/reader/api/recommend/praise/mine", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> praises = new ArrayList<>();
                for (JsonObject post : store.where("readerposts", "user", new UserAnswers(store).reader(call))) {
                    if (post.has("praises")) {
                        for (JsonElement element : post.getAsJsonArray("praises")) {
                            JsonObject praise = linked(post);
                            String time = Store.text(element.getAsJsonObject(), "time");
                            praise.addProperty("recommendID", Store.text(post, "id"));
                            praise.addProperty("praiseTime", millis(time));
                            praise.add("user", reader(store.get("users", Store.text(element.getAsJsonObject(), "user"))));
                            praises.add(praise);
                        }
                    }
                }
                Collections.sort(praises, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("praiseTime").getAsLong(), a.get("praiseTime").getAsLong());
                    }
                });
                int cursor = call.intParam("cursor", 0);
                List<JsonObject> page = Store.page(praises, cursor, 20);
                JsonObject data = new JsonObject();
                data.add("dataList", Store.array(page));
                data.addProperty("cursor", cursor + page.size());
                return ContentServer.success(data);
            }
        });
        // a praise of a post by the reader, or its removal (form data: {recommendId} encrypted with Encrypt): BaseCodeMsgBean
        server.route("POST", NEWS, "/reader/api/recommend/praise/(add|remove)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                String reader = new UserAnswers(store).reader(call);
                JsonObject post = store.get("readerposts", Store.text(JsonParser.parseString(decrypt(call.param("data", "")))
                        .getAsJsonObject(), "recommendId"));
                if (reader.isEmpty() || post == null) {
                    return null;
                }
                synchronized (store) {
                    JsonArray praises = new JsonArray();
                    if (post.has("praises")) {
                        for (JsonElement praise : post.getAsJsonArray("praises")) {
                            if (!Store.text(praise.getAsJsonObject(), "user").equals(reader)) {
                                praises.add(praise);
                            }
                        }
                    }
                    if ("add".equals(call.path.group(1))) {
                        JsonObject praise = new JsonObject();
                        praise.addProperty("user", reader);
                        praise.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                        praises.add(praise);
                    }
                    post.add("praises", praises);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "0");
                answer.addProperty("msg", "success");
                return answer;
            }
        });
        // a comment with a page of its floor's replies after the cursor (the more-replies sheet; userId is the comment's id)
        server.route("GET", NEWS, "/reader/api/recommend/comment/detail", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject replies = replies(call.param("recommendId", ""), call.param("userId", ""), call.param("cursor", ""),
                        call.intParam("size", 10));
                return replies == null ? null : ContentServer.success(replies);
            }
        });
        // the subscription home: the categories, and the first page of the first one's subscriptions
        server.route("GET", NEWS, "/nc/topicset/v6/android/home\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> subscriptions = store.list("subscriptions");
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject subscription : subscriptions) {
                    names.add(Store.text(subscription, "category"));
                }
                JsonArray categories = new JsonArray();
                for (String name : names) {
                    JsonObject category = new JsonObject();
                    category.addProperty("subsCategoryId", name);
                    category.addProperty("cname", name);
                    categories.add(category);
                }
                JsonObject answer = new JsonObject();
                answer.add("androidCategoryList", categories);
                answer.add("recommendList", subscriptions(names.isEmpty() ? "" : names.iterator().next(), 0, 20));
                return answer;
            }
        });
        // a page of a category's subscriptions: /nc/topicset/v6/android/{category}/{offset}-{size}.html
        server.route("GET", NEWS, "/nc/topicset/v6/android/([^/]+)/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                JsonObject answer = new JsonObject();
                answer.add("tList", subscriptions(java.net.URLDecoder.decode(call.path.group(1), "UTF-8"),
                        Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3))));
                return answer;
            }
        });
    }

    /** A page of a category's subscriptions (AddSubsListBean). */
    JsonArray subscriptions(String category, int offset, int size) {
        JsonArray items = new JsonArray();
        for (JsonObject subscription : Store.page(store.where("subscriptions", "category", category), offset, size)) {
            JsonObject item = new JsonObject();
            item.addProperty("tid", Store.text(subscription, "id"));
            item.addProperty("tname", Store.text(subscription, "name"));
            item.addProperty("ename", Store.text(subscription, "ename"));
            item.addProperty("icon", Store.text(subscription, "icon"));
            item.addProperty("userCount", Store.text(subscription, "followers"));
            items.add(item);
        }
        return items;
    }

    /** The post as the detail page reads it (ReaderDetailBean). */
    JsonObject detail(JsonObject post) {
        JsonObject detail = linked(post);
        detail.addProperty("recommendID", Store.text(post, "id"));
        detail.addProperty("viewpoint", Store.text(post, "text"));
        detail.add("images", images(post));
        detail.add("user", user(post));
        detail.add("motif", motif(store.get("motifs", Store.text(post, "motif"))));
        detail.addProperty("commentCount", thread(Store.text(post, "id")).size());
        detail.addProperty("praiseCount", post.has("praises") ? post.getAsJsonArray("praises").size() : 0);
        return detail;
    }

    /**
     * The post as a list item (NewsItemBean of skipType rec): its recommendInfo is the post (its text the title, its
     * author, counts and what it is about), the item's own title that of what it is about.
     */
    JsonObject item(JsonObject post) {
        String id = Store.text(post, "id");
        JsonObject info = linked(post);
        JsonObject item = new JsonObject();
        item.addProperty("title", Store.text(info, "title"));
        info.addProperty("title", Store.text(post, "text"));
        info.addProperty("ptime", Store.text(post, "time"));
        info.addProperty("commentCount", thread(id).size());
        info.addProperty("praiseCount", post.has("praises") ? post.getAsJsonArray("praises").size() : 0);
        info.add("readAgent", user(post));
        item.addProperty("docid", id);
        item.addProperty("replyCount", thread(id).size());
        item.addProperty("skipType", "rec");
        item.addProperty("skipID", id);
        item.addProperty("ptime", Store.text(post, "time"));
        item.addProperty("timestamp", millis(post));
        item.add("images", images(post));
        item.add("motif", motif(store.get("motifs", Store.text(post, "motif"))));
        item.add("recommendInfo", info);
        return item;
    }

    /** A page of posts as MotifChildBean. */
    JsonObject posts(List<JsonObject> posts) {
        JsonArray items = new JsonArray();
        for (JsonObject post : posts) {
            items.add(item(post));
        }
        JsonObject data = new JsonObject();
        data.add("contents", items);
        return ContentServer.success(data);
    }

    /** What the post is about (its "doc", as figure), or only the post's text as the title. */
    JsonObject linked(JsonObject post) {
        JsonObject doc = Store.text(post, "doc").isEmpty() ? null : store.find(Store.text(post, "doc"));
        if (doc == null) {
            JsonObject linked = new JsonObject();
            linked.addProperty("title", Store.text(post, "text"));
            return linked;
        }
        JsonObject linked = figure(doc);
        linked.addProperty("viewpoint", Store.text(post, "text"));
        return linked;
    }

    /** An article or a video as what a post is about: docid, title, imgsrc, skipType (a video's) and skipID. */
    static JsonObject figure(JsonObject doc) {
        JsonObject figure = new JsonObject();
        figure.addProperty("docid", Store.text(doc, "id"));
        figure.addProperty("title", Store.text(doc, "title"));
        figure.addProperty("imgsrc", Store.text(doc, "image"));
        figure.addProperty("skipID", Store.text(doc, "id"));
        if (doc.has("length")) {
            figure.addProperty("skipType", doc.has("short") ? "shortvideo" : "video");
        }
        return figure;
    }

    JsonArray images(JsonObject post) {
        JsonArray images = new JsonArray();
        if (post.has("images")) {
            for (JsonElement url : post.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("url", url.getAsString());
                images.add(image);
            }
        }
        return images;
    }

    /** The post's author ({userId, nick, head}). */
    JsonObject user(JsonObject post) {
        JsonObject reader = store.get("users", Store.text(post, "user"));
        return reader == null ? null : reader(reader);
    }

    /** A reader as the reader beans read one (ReadAgent, RecommendUserBean, FollowInfoBean). */
    static JsonObject reader(JsonObject record) {
        if (record == null) {
            return null;
        }
        JsonObject reader = new JsonObject();
        reader.addProperty("userId", Store.text(record, "id"));
        reader.addProperty("nick", Store.text(record, "nick"));
        reader.addProperty("head", Store.text(record, "head"));
        reader.addProperty("readerCert", Store.text(record, "title"));
        return reader;
    }

    JsonObject motif(JsonObject record) {
        return motif(record, null);
    }

    /**
     * A motif as MotifInfo: joinCount counts the readers who posted in it, favNum adds its followers to its own; for a
     * reader (not null), userJoin 1 when they follow it.
     */
    JsonObject motif(JsonObject record, String reader) {
        if (record == null) {
            return null;
        }
        String id = Store.text(record, "id");
        Set<String> authors = new LinkedHashSet<>();
        for (JsonObject post : store.where("readerposts", "motif", id)) {
            authors.add(Store.text(post, "user"));
        }
        JsonObject motif = new JsonObject();
        motif.addProperty("id", id);
        motif.addProperty("name", Store.text(record, "name"));
        motif.addProperty("icon", Store.text(record, "icon"));
        motif.addProperty("introduction", Store.text(record, "intro"));
        motif.addProperty("favNum", (record.has("favNum") ? record.get("favNum").getAsInt() : 0)
                + new UserAnswers(store).follows(id, "topic", "user").size());
        motif.addProperty("joinCount", authors.size());
        if (reader != null) {
            motif.addProperty("userJoin", followed(reader).contains(id) ? 1 : 0);
        }
        return motif;
    }

    /** The ids of the motifs the reader follows (their topic follows), newest first. */
    List<String> followed(String reader) {
        List<String> ids = new ArrayList<>();
        for (JsonObject follow : new UserAnswers(store).follows(reader, "user", "topic")) {
            ids.add(Store.text(follow, "topic"));
        }
        return ids;
    }

    /** The comments on a post or an answer, newest first: the stand-in's own and the replies sent to it. */
    List<JsonObject> thread(String thread) {
        List<JsonObject> comments = new ArrayList<>(store.where("readercomments", "thread", thread));
        comments.addAll(store.where("comments", "thread", thread));
        Collections.sort(comments, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return comments;
    }

    /**
     * A page of the thread's first comments after the cursor (ReaderCommentResponse), each with the replies of its
     * floor, and the users of all of them.
     */
    JsonObject comments(String thread, String cursor, int size) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        Map<String, List<JsonObject>> floors = floors(thread, byId);
        List<JsonObject> first = new ArrayList<>();
        for (String id : floors.keySet()) {
            first.add(byId.get(id));
        }
        JsonObject users = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject record : Store.page(first, after(first, cursor), size)) {
            List<JsonObject> floor = floors.get(Store.text(record, "id"));
            JsonObject comment = comment(record, users);
            comment.addProperty("replyCount", floor.size());
            comment.add("subComments", replies(floor, record, byId, users));
            list.add(comment);
        }
        JsonObject data = new JsonObject();
        data.add("comments", list);
        data.add("users", users);
        return data;
    }

    /** A first comment of the thread with a page of its floor's replies after the cursor, and their users; null for none. */
    JsonObject replies(String thread, String id, String cursor, int size) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        List<JsonObject> floor = floors(thread, byId).get(id);
        if (floor == null) {
            return null;
        }
        JsonObject users = new JsonObject();
        JsonObject data = comment(byId.get(id), users);
        data.addProperty("replyCount", floor.size());
        data.add("subComments", replies(Store.page(floor, after(floor, cursor), size), byId.get(id), byId, users));
        data.add("users", users);
        return data;
    }

    /**
     * The ids of the thread's first comments, newest first, each with the replies of its floor, oldest first; byId gets
     * every comment by its id.
     */
    Map<String, List<JsonObject>> floors(String thread, Map<String, JsonObject> byId) {
        List<JsonObject> comments = thread(thread);
        for (JsonObject comment : comments) {
            byId.put(Store.text(comment, "id"), comment);
        }
        Map<String, List<JsonObject>> floors = new LinkedHashMap<>();
        for (JsonObject comment : comments) {
            if (!byId.containsKey(Store.text(comment, "replyTo"))) {
                floors.put(Store.text(comment, "id"), new ArrayList<JsonObject>());
            }
        }
        for (JsonObject comment : comments) {
            JsonObject root = comment;
            for (int depth = 0; byId.containsKey(Store.text(root, "replyTo")) && depth < comments.size(); depth++) {
                root = byId.get(Store.text(root, "replyTo"));
            }
            if (root != comment && floors.containsKey(Store.text(root, "id"))) {
                floors.get(Store.text(root, "id")).add(0, comment);
            }
        }
        return floors;
    }

    /** The replies of a floor (a reply to a reply quotes that one's author); their users join the users. */
    JsonArray replies(List<JsonObject> floor, JsonObject root, Map<String, JsonObject> byId, JsonObject users) {
        JsonArray replies = new JsonArray();
        for (JsonObject reply : floor) {
            JsonObject sub = comment(reply, users);
            JsonObject quoted = byId.get(Store.text(reply, "replyTo"));
            if (quoted != root) {
                sub.addProperty("quoteUserId", Store.text(quoted, "user"));
                user(quoted, users);
            }
            replies.add(sub);
        }
        return replies;
    }

    /** The place after the record of the list with the cursor's id (0 for none). */
    static int after(List<JsonObject> records, String cursor) {
        for (int i = 0; i < records.size(); i++) {
            if (Store.text(records.get(i), "id").equals(cursor)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A comment (ReaderCommentBean); its author joins the users. */
    JsonObject comment(JsonObject record, JsonObject users) {
        user(record, users);
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", Store.text(record, "id"));
        comment.addProperty("userId", Store.text(record, "user"));
        comment.addProperty("content", Store.text(record, "content"));
        comment.addProperty("createTime", Store.text(record, "time"));
        comment.addProperty("supportNum", record.has("votes") ? record.get("votes").getAsInt() : 0);
        return comment;
    }

    /** Adds the comment's author to the users (UserInfo): a reader by id, else the name it was sent under. */
    void user(JsonObject comment, JsonObject users) {
        String id = Store.text(comment, "user");
        JsonObject reader = store.get("users", id);
        JsonObject user = new JsonObject();
        user.addProperty("nickname", reader == null ? id : Store.text(reader, "nick"));
        user.addProperty("avatar", reader == null ? "" : Store.text(reader, "head"));
        users.add(id, user);
    }

    /** The post's praises and comments, for the hot tab's order. */
    int heat(JsonObject post) {
        return (post.has("praises") ? post.getAsJsonArray("praises").size() : 0) + thread(Store.text(post, "id")).size();
    }

    static long millis(JsonObject record) {
        return millis(Store.text(record, "time"));
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A body the app encrypted with Encrypt (its default key), read back with that key. */
    static String decrypt(String body) throws Exception {
        Field keys = Encrypt.class.getDeclaredField("KEYS");
        keys.setAccessible(true);
        byte[] key = ((String[]) keys.get(null))[0].getBytes(StandardCharsets.UTF_8);
        return new String(CryptoUtils.decrypt(CryptoUtils.decode(body.trim()), key), StandardCharsets.UTF_8);
    }
}
