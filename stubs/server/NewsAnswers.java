// Stand-in for the news API of the app's content servers (c.m.portal.example): column feeds and article pages, answered
// from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Column feeds ({"tid": [items]}) and article pages ({"docid": page}), in the form NewsListRequest and
 * NewsPageRequest read.
 */
class NewsAnswers {

    static final String NEWS = "c.m.portal.example";

    private final Store store;

    NewsAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // a column's feed, offset-size
        server.route("GET", NEWS, "/nc/article/list/([^/]+)/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String tid = call.path.group(1);
                JsonObject answer = new JsonObject();
                answer.add(tid, items(store.where("articles", "columns", tid),
                        Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3))));
                return answer;
            }
        });
        // an article page
        server.route("GET", NEWS, "/nc/article/(?:preload/)?([^/]+)/full\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject article = store.get("articles", call.path.group(1));
                if (article == null) {
                    return null;
                }
                JsonObject page = new JsonObject();
                page.addProperty("docid", Store.text(article, "id"));
                page.addProperty("title", Store.text(article, "title"));
                page.addProperty("digest", Store.text(article, "digest"));
                page.addProperty("body", Store.text(article, "body"));
                page.addProperty("ptime", Store.text(article, "time"));
                page.addProperty("source", Store.text(article, "source"));
                page.addProperty("replyBoard", CommentAnswers.BOARD);
                page.addProperty("replyCount", store.where("comments", "thread", Store.text(article, "id")).size());
                JsonObject data = new JsonObject();
                data.add(Store.text(article, "id"), page);
                return ContentServer.success(data);
            }
        });
    }

    /** A page of records as the feed's items. */
    JsonArray items(List<JsonObject> records, int offset, int size) {
        JsonArray items = new JsonArray();
        for (JsonObject record : Store.page(records, offset, size)) {
            JsonObject item = new JsonObject();
            String id = Store.text(record, "id");
            item.addProperty("docid", id);
            item.addProperty("title", Store.text(record, "title"));
            item.addProperty("digest", Store.text(record, "digest"));
            item.addProperty("source", Store.text(record, "source"));
            item.addProperty("ptime", Store.text(record, "time"));
            item.addProperty("replyCount", store.where("comments", "thread", id).size());
            item.addProperty("boardid", CommentAnswers.BOARD);
            items.add(item);
        }
        return items;
    }
}
