// Stand-in for the comment API of the app's content servers (comment.api.portal.example): a thread's comments, its
// floors, its tips, posting a comment and the replies to a reader's comments (and a video's on-screen comments, asked
// of the chat host; the news host's comment column), answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A comment is a record of comments.json: its "thread" is the id of what it comments on, "replyTo" the comment it
 * answers. A floor is the chain from the first comment down to a reply, written "id,id,id" as the comment parsers
 * (CommentListBuilder) read it; a comment's level is its place in its floor. The app knows a comment by its postId,
 * "thread_id". A posted comment (RequestBuilder.buildPostCommentRequest: its text in "text", the replied comment's
 * postId last in the path) is added to the store, so it comes back in its thread's list; an upvote adds to its
 * "votes". A tip is a comment with a
 * "gift" ({"id": "diamond" or "gold", "count"}). A reader's comments are those whose "user" is their id or the "nick"
 * of their record in users.json; the replies to them are the others' comments whose "replyTo" names one.
 */
class CommentAnswers {

    static final String COMMENTS = "comment.api.portal.example";
    static final String BOARD = "news_bbs";
    private static final String THREAD = "/api/v1/products/[^/]+/(?:app/)?threads/([^/]+)";

    private final Store store;

    CommentAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the thread's count of comments
        server.route("GET", COMMENTS, "/batapi/v1/products/[^/]+/thread/app/summary/([^/]+)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject summary = new JsonObject();
                summary.addProperty("code", 0);
                summary.addProperty("needCheck", "0");
                summary.addProperty("cmtCount", store.where("comments", "thread", call.path.group(1)).size());
                return summary;
            }
        });
        // a page of the thread's newest comments, each with its floor; the cursor is the offset of the next page
        server.route("GET", COMMENTS, THREAD + "/app/comments/newList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String thread = call.path.group(1);
                List<JsonObject> comments = store.where("comments", "thread", thread);
                int offset = call.intParam("cursor", 0);
                int limit = call.intParam("limit", 20);
                JsonArray ids = new JsonArray();
                for (JsonObject comment : Store.page(comments, offset, limit)) {
                    ids.add(floor(comment));
                }
                boolean end = offset + limit >= comments.size();
                JsonObject data = thread(thread, comments, end, true);
                data.addProperty("cursor", end ? "" : String.valueOf(offset + limit));
                data.add("newListCommentIds", ids);
                return ContentServer.success(data);
            }
        });
        // the thread's floors (the comments that answer others), offset and limit
        server.route("GET", COMMENTS, THREAD + "/comments/ext/building/(\\d+)/(\\d+)/.*", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String thread = call.path.group(1);
                List<JsonObject> comments = store.where("comments", "thread", thread);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject comment : comments) {
                    if (comment.has("replyTo")) {
                        replies.add(comment);
                    }
                }
                int offset = Integer.parseInt(call.path.group(2));
                int limit = Integer.parseInt(call.path.group(3));
                JsonArray ids = new JsonArray();
                for (JsonObject comment : Store.page(replies, offset, limit)) {
                    ids.add(floor(comment));
                }
                JsonObject answer = thread(thread, comments, offset + limit >= replies.size(), false);
                answer.add("commentIds", ids);
                return answer;
            }
        });
        // one comment's whole floor
        server.route("GET", COMMENTS, THREAD + "/app/comments/([^/]+)/commentDetailedList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject comment = store.get("comments", call.path.group(2));
                if (comment == null) {
                    return null;
                }
                JsonArray ids = new JsonArray();
                ids.add(floor(comment));
                JsonObject data = thread(call.path.group(1), store.where("comments", "thread", call.path.group(1)), true, false);
                data.add("commentIds", ids);
                return ContentServer.success(data);
            }
        });
        // the thread's tips, a page at offset of at most limit: diamonds (collapsedList) or gold (groupList), as the
        // floors are (CommentsRewardFragment)
        server.route("GET", COMMENTS, THREAD + "/app/comments/(collapsedList|groupList)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String thread = call.path.group(1);
                String kind = "collapsedList".equals(call.path.group(2)) ? "diamond" : "gold";
                List<JsonObject> comments = store.where("comments", "thread", thread);
                List<JsonObject> tips = new ArrayList<>();
                for (JsonObject comment : comments) {
                    if (comment.has("gift") && kind.equals(Store.text(comment.getAsJsonObject("gift"), "id"))) {
                        tips.add(comment);
                    }
                }
                int offset = call.intParam("offset", 0);
                int limit = call.intParam("limit", 10);
                JsonArray ids = new JsonArray();
                for (JsonObject comment : Store.page(tips, offset, limit)) {
                    ids.add(floor(comment));
                }
                JsonObject answer = thread(thread, comments, offset + limit >= tips.size(), false);
                answer.add("commentIds", ids);
                return answer;
            }
        });
        // the comment column (NewarchCommentColumnListFragment): the floors of every thread, most voted last comment
        // first, each with its thread; /nc/article/comment/bestlist/{tid}/{offset}-{size}.html
        server.route("GET", NewsAnswers.NEWS, "/nc/article/comment/bestlist/[^/]+/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> last = new ArrayList<>();
                for (JsonObject comment : store.list("comments")) {
                    if (store.where("comments", "replyTo", Store.text(comment, "id")).isEmpty()) {
                        last.add(comment);
                    }
                }
                Collections.sort(last, new java.util.Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return votes(b) - votes(a);
                    }
                });
                JsonObject list = threadList(Store.page(last, Integer.parseInt(call.path.group(1)), Integer.parseInt(call.path.group(2))));
                list.addProperty("total", last.size());
                JsonObject answer = new JsonObject();
                answer.add("commentlist", list);
                return answer;
            }
        });
        // the replies others wrote to the reader's comments (RequestBuilder.buildReplyLatestRequest), newest first, each
        // with its floor and thread, offset and limit; the reader's comments are those under their id (as the app posts
        // them) or their nick
        server.route("GET", COMMENTS, "/api/v1/products/[^/]+/app/users/([^/]+)/commentsToMe", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String reader = call.path.group(1);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject comment : store.list("comments")) {
                    JsonObject answered = comment.has("replyTo") ? store.get("comments", Store.text(comment, "replyTo")) : null;
                    if (answered != null && by(answered, reader) && !by(comment, reader)) {
                        replies.add(comment);
                    }
                }
                return threadList(Store.page(replies, call.intParam("offset", 0), call.intParam("limit", 10)));
            }
        });
        // a new comment on the thread, or an answer to the comment given after /comments/
        server.route("POST", COMMENTS, THREAD + "/comments/?([^/]*)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String text = call.param("text", "");
                if (text.isEmpty()) {
                    return null;
                }
                JsonObject comment = new JsonObject();
                synchronized (store) {
                    long id = 1000;
                    for (JsonObject other : store.list("comments")) {
                        id = Math.max(id, Long.parseLong(Store.text(other, "id")));
                    }
                    comment.addProperty("id", String.valueOf(id + 1));
                    comment.addProperty("thread", call.path.group(1));
                    comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                    comment.addProperty("user", call.param("userId", "Reader"));
                    comment.addProperty("content", text);
                    comment.addProperty("votes", 0);
                    if (!call.path.group(2).isEmpty()) {
                        comment.addProperty("replyTo", call.path.group(2).substring(call.path.group(2).lastIndexOf('_') + 1));
                    }
                    store.add("comments", comment);
                }
                JsonObject result = new JsonObject();
                result.addProperty("postid", call.path.group(1) + "_" + Store.text(comment, "id"));
                return ContentServer.success(result);
            }
        });
        // an upvote of a comment (RequestBuilder.buildSubscribeCheckRequestWithFlag: its postId last but one)
        server.route("POST", COMMENTS, THREAD + "/app/comments/([^/]+)/action/upvote", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String postId = call.path.group(2);
                synchronized (store) {
                    JsonObject comment = store.get("comments", postId.substring(postId.lastIndexOf('_') + 1));
                    if (comment == null) {
                        return null;
                    }
                    comment.addProperty("votes", votes(comment) + 1);
                }
                return ContentServer.success(new JsonObject());
            }
        });
    }

    /**
     * A page of the thread's comments as a video's on-screen comments (DanmakuPresenterImpl parses them as the comment
     * list's floors): one id each, its ext a "danmu" whose value is the comment's "position" (ms into the video).
     */
    JsonObject danmaku(String thread, int offset, int limit) {
        List<JsonObject> comments = store.where("comments", "thread", thread);
        JsonObject answer = thread(thread, comments, offset + limit >= comments.size(), false);
        JsonArray ids = new JsonArray();
        for (JsonObject comment : Store.page(comments, offset, limit)) {
            JsonObject ext = new JsonObject();
            ext.addProperty("type", "danmu");
            ext.addProperty("value", Store.text(comment, "position"));
            answer.getAsJsonObject("comments").getAsJsonObject(Store.text(comment, "id")).add("ext", ext);
            ids.add(Store.text(comment, "id"));
        }
        answer.add("commentIds", ids);
        return answer;
    }

    /**
     * The floors of the comments, each with its thread, as parseThreadCommentsJson reads them: the floors under
     * "commentIdsAndDocId", the threads by docId, the comments by their postId.
     */
    JsonObject threadList(List<JsonObject> comments) {
        JsonArray floors = new JsonArray();
        JsonObject threads = new JsonObject();
        JsonObject byPostId = new JsonObject();
        for (JsonObject comment : comments) {
            String thread = Store.text(comment, "thread");
            JsonObject data = thread(thread, store.where("comments", "thread", thread), true, false);
            JsonObject floor = new JsonObject();
            floor.addProperty("docId", thread);
            floor.addProperty("commentIds", floor(comment));
            floors.add(floor);
            threads.add(thread, data.get("threadInfo"));
            for (String id : floor(comment).split(",")) {
                byPostId.add(thread + "_" + id, data.getAsJsonObject("comments").get(id));
            }
        }
        JsonObject list = new JsonObject();
        list.add("commentIdsAndDocId", floors);
        list.add("threads", threads);
        list.add("comments", byPostId);
        return list;
    }

    /** Whether the comment is the reader's: under their id or their nick. */
    private boolean by(JsonObject comment, String reader) {
        JsonObject user = store.get("users", reader);
        String name = Store.text(comment, "user");
        return name.equals(reader) || user != null && name.equals(Store.text(user, "nick"));
    }

    static int votes(JsonObject comment) {
        return comment.has("votes") ? comment.get("votes").getAsInt() : 0;
    }

    /** The ids of the comment's floor: the comments it answers, first to last, then its own. */
    String floor(JsonObject comment) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c = comment; c != null && !ids.contains(Store.text(c, "id")); c = c.has("replyTo") ? store.get("comments", Store.text(c, "replyTo")) : null) {
            ids.add(Store.text(c, "id"));
        }
        Collections.reverse(ids);
        return String.join(",", ids);
    }

    /**
     * The thread's comments by id and its thread info (dataEnd when no page follows): the list has it under a code,
     * the floors have it as it is.
     */
    JsonObject thread(String thread, List<JsonObject> comments, boolean end, boolean list) {
        JsonObject byId = new JsonObject();
        for (JsonObject record : comments) {
            JsonObject user = new JsonObject();
            user.addProperty("nickname", Store.text(record, "user"));
            user.addProperty("location", Store.text(record, "location"));
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", Store.text(record, "id"));
            comment.addProperty("postId", thread + "_" + Store.text(record, "id"));
            comment.addProperty("buildLevel", floor(record).split(",").length);
            comment.addProperty("content", Store.text(record, "content"));
            comment.addProperty("createTime", Store.text(record, "time"));
            comment.addProperty("supportNum", votes(record));
            comment.add("user", user);
            if (record.has("gift")) {
                // a tip: its kind ("diamond" or "gold") and count
                JsonObject ext = new JsonObject();
                ext.addProperty("type", "gift");
                ext.add("value", record.get("gift"));
                comment.add("ext", ext);
            }
            byId.add(Store.text(record, "id"), comment);
        }
        JsonObject record = store.find(thread);
        JsonObject info = new JsonObject();
        info.addProperty("docId", thread);
        info.addProperty("title", record == null ? "" : Store.text(record, "title"));
        info.addProperty("boardId", BOARD);
        info.addProperty("dataEnd", end);
        JsonObject threadInfo = new JsonObject();
        threadInfo.addProperty("code", "0");
        threadInfo.add("data", info);
        JsonObject data = new JsonObject();
        data.add("comments", byId);
        data.add("threadInfo", list ? threadInfo : info);
        return data;
    }
}
