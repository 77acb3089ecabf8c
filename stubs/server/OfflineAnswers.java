// Stand-in for the offline download API of the app's content servers (c.m.portal.example): a column's articles to
// save for reading offline, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A column's offline list is its articles (the records of articles.json whose "columns" name it), newest first, in the
 * form OfflineNewsFetcher reads ({"tid": [OfflineNewsBean]}); the app then saves each one's page (NewsAnswers serves it).
 */
class OfflineAnswers {

    private final Store store;

    OfflineAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // /nc/article/offline/list/{tid}/{offset}-{size}.html
        server.route("GET", NewsAnswers.NEWS, "/nc/article/offline/list/([^/]+)/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String tid = call.path.group(1);
                JsonArray news = new JsonArray();
                for (JsonObject article : Store.page(store.where("articles", "columns", tid),
                        Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3)))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("docid", Store.text(article, "id"));
                    item.addProperty("title", Store.text(article, "title"));
                    news.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add(tid, news);
                return answer;
            }
        });
    }
}
