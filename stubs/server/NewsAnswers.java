// Stand-in for the news API of the app's content servers (c.m.portal.example): server config, home columns, column
// feeds (the car column's by city), article pages, special topics, photo sets, search (its user tab, hot words and
// suggestions), the exit recommendation, and questions with their answers' pages, answered from the content server
// stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each answer in the form the app's request parses: a feed is {"tid": [items]} (NewsListRequest), an article
 * page {"code": "0", "data": {"docid": page}} (NewsPageRequest), a special {"sid": special} (SpecialLoadUseCase), a
 * photo set the bare set (PicSetPresenter), the hot words a HotWordBean. Records of every list that name a column in
 * "columns" are the items of that column's feed, newest first; each opens as its kind (skipType).
 */
class NewsAnswers {

    static final String NEWS = "c.m.portal.example";
    /** The discovery tab's column, whose feed the app reads under "data" (NewarchRecommendListFragment). */
    static final String DISCOVERY = "T1534831577502";
    /** The car column, whose feed the app asks for by city and reads under "list" (NewarchCarListFragment). */
    static final String CAR = "T1348654060988";
    /** The lists whose records make feed items. */
    static final String[] KINDS = {"articles", "photosets", "videos", "lives", "specials", "questions"};

    private final Store store;

    NewsAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the server switches the start asks for: each record of features.json is one item
        server.route("GET", NEWS, "/nc/api/v1/config/features", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject features = new JsonObject();
                for (JsonObject feature : store.list("features")) {
                    JsonObject item = new JsonObject();
                    JsonElement value = feature.get("value");
                    item.addProperty("value", value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    features.add(Store.text(feature, "id"), item);
                }
                JsonObject answer = new JsonObject();
                answer.add("features", features);
                return answer;
            }
        });
        // the home columns
        server.route("GET", NEWS, "/nc/api/v1/column/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray columns = new JsonArray();
                for (JsonObject record : store.list("columns")) {
                    JsonObject column = new JsonObject();
                    column.addProperty("tid", Store.text(record, "id"));
                    column.addProperty("tname", Store.text(record, "name"));
                    column.addProperty("ename", Store.text(record, "ename"));
                    columns.add(column);
                }
                JsonObject data = new JsonObject();
                data.add("columnList", columns);
                return ContentServer.success(data);
            }
        });
        // a column's feed: /nc/article/list/{tid}/{offset}-{size}.html
        server.route("GET", NEWS, "/nc/article/list/([^/]+)/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return feed(call.path.group(1), Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3)));
            }
        });
        // the car column's feed for a city: /nc/auto/list/{adCode}/{offset}-{size}.html, the column's records that the
        // city (cities.json) lists among its "articles", under the column and "list" (NewarchCarListFragment)
        server.route("GET", NEWS, "/nc/auto/list/([^/]+)/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject city = store.get("cities", call.path.group(1));
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject record : column(CAR)) {
                    if (city != null && city.getAsJsonArray("articles").contains(record.get("id"))) {
                        records.add(record);
                    }
                }
                JsonObject list = new JsonObject();
                list.add("list", items(records, Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3))));
                JsonObject answer = new JsonObject();
                answer.add(CAR, list);
                return answer;
            }
        });
        // a column's feed by query (the 24-hour top news asks this way)
        server.route("GET", NEWS, "/dlist/article/dynamic", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return feed(call.param("from", ""), call.intParam("offset", 0), call.intParam("size", 20));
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
                JsonObject data = new JsonObject();
                data.add(Store.text(article, "id"), page(article, null));
                return ContentServer.success(data);
            }
        });
        // a special topic: its topics list the articles they name
        server.route("GET", NEWS, "/nc/special/v3/([^/]+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject special = store.get("specials", call.path.group(1));
                if (special == null) {
                    return null;
                }
                JsonArray topics = new JsonArray();
                for (JsonElement element : special.getAsJsonArray("topics")) {
                    JsonObject record = element.getAsJsonObject();
                    List<JsonObject> docs = new ArrayList<>();
                    for (JsonElement id : record.getAsJsonArray("articles")) {
                        JsonObject article = store.get("articles", id.getAsString());
                        if (article != null) {
                            docs.add(article);
                        }
                    }
                    JsonObject topic = new JsonObject();
                    topic.addProperty("tname", Store.text(record, "name"));
                    topic.addProperty("type", "imgnews");
                    topic.add("docs", items(docs, 0, docs.size()));
                    topics.add(topic);
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("sid", Store.text(special, "id"));
                bean.addProperty("sname", Store.text(special, "title"));
                bean.addProperty("digest", Store.text(special, "digest"));
                bean.add("topics", topics);
                JsonObject answer = new JsonObject();
                answer.add(Store.text(special, "id"), bean);
                return answer;
            }
        });
        // the photo set column: /photo/api/list/{channel}/{list}.json, the channel's sets newest first, then
        // /photo/api/morelist/{channel}/{list}/{setid}.json, those after that set (a bare PhotoSetBean array)
        server.route("GET", NEWS, "/photo/api/(?:list/([^/]+)/[^/]+|morelist/([^/]+)/[^/]+/([^/]+))\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String channel = call.path.group(1) != null ? call.path.group(1) : call.path.group(2);
                List<JsonObject> sets = store.where("photosets", "channel", channel);
                int from = 0;
                for (int i = 0; call.path.group(3) != null && i < sets.size(); i++) {
                    if (Store.text(sets.get(i), "id").equals(call.path.group(3))) {
                        from = i + 1;
                    }
                }
                JsonArray page = new JsonArray();
                for (JsonObject set : Store.page(sets, from, 10)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("setid", Store.text(set, "id"));
                    bean.addProperty("setname", Store.text(set, "title"));
                    bean.addProperty("imgsum", String.valueOf(set.getAsJsonArray("photos").size()));
                    bean.addProperty("replynum", String.valueOf(store.where("comments", "thread", Store.text(set, "id")).size()));
                    bean.addProperty("datetime", Store.text(set, "time"));
                    bean.add("pics", new JsonArray());
                    page.add(bean);
                }
                return page;
            }
        });
        // a photo set: /photo/api/set/{channel}/{setid}.json
        server.route("GET", NEWS, "/photo/api/set/([^/]+)/([^/]+)\\.json", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject set = store.get("photosets", call.path.group(2));
                if (set == null || !Store.text(set, "channel").equals(call.path.group(1))) {
                    return null;
                }
                JsonArray photos = new JsonArray();
                for (JsonElement element : set.getAsJsonArray("photos")) {
                    JsonObject record = element.getAsJsonObject();
                    JsonObject photo = new JsonObject();
                    photo.addProperty("photoid", Store.text(record, "id"));
                    photo.addProperty("imgurl", Store.text(record, "image"));
                    photo.addProperty("imgtitle", Store.text(set, "title"));
                    photo.addProperty("note", Store.text(record, "note"));
                    photos.add(photo);
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("postid", Store.text(set, "id"));
                bean.addProperty("boardid", CommentAnswers.BOARD);
                bean.addProperty("setname", Store.text(set, "title"));
                bean.add("photos", photos);
                return bean;
            }
        });
        // the photo sets related to one: the other sets
        server.route("GET", NEWS, "/bjrelatedoc/relate/picset", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray sets = new JsonArray();
                for (JsonObject set : store.list("photosets")) {
                    if (!Store.text(set, "id").equals(call.param("setId", ""))) {
                        JsonObject related = new JsonObject();
                        related.addProperty("setid", Store.text(set, "id"));
                        related.addProperty("channelid", Store.text(set, "channel"));
                        related.addProperty("setname", Store.text(set, "title"));
                        related.addProperty("imgsum", String.valueOf(set.getAsJsonArray("photos").size()));
                        related.addProperty("datetime", Store.text(set, "time"));
                        sets.add(related);
                    }
                }
                return sets;
            }
        });
        // search: /search/comp2/{cursor}/{size}/{keyword}.html, the records whose titles hold the keyword; the user tab
        // ("yonghu") and the more-users page (loadType 2, SearchResultMoreTopicListFragment) get the users (users.json:
        // id, nick, title, head) whose nicks hold it, a page from the cursor (the first for "*") with the next cursor
        server.route("GET", NEWS, "/search/comp2/([^/]+)/(\\d+)/([^/]+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                String keyword = java.net.URLDecoder.decode(call.path.group(3), "UTF-8").toLowerCase(Locale.ROOT);
                int size = Integer.parseInt(call.path.group(2));
                boolean users = "yonghu".equals(call.param("tab", "")) || "2".equals(call.param("loadType", ""));
                JsonObject doc = new JsonObject();
                doc.addProperty("qId", keyword);
                JsonObject answer = new JsonObject();
                answer.add("doc", doc);
                if (!users) {
                    doc.add("result", items(titled(keyword), 0, size));
                    return answer;
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject user : store.list("users")) {
                    if (Store.text(user, "nick").toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(user);
                    }
                }
                int offset = call.path.group(1).matches("\\d+") ? Integer.parseInt(call.path.group(1)) : 0;
                JsonArray result = new JsonArray();
                for (JsonObject user : Store.page(found, offset, size)) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("tid", Store.text(user, "id"));
                    topic.addProperty("tname", Store.text(user, "nick"));
                    topic.addProperty("alias", Store.text(user, "title"));
                    topic.addProperty("ename", Store.text(user, "id"));
                    topic.addProperty("topic_icons", Store.text(user, "head"));
                    result.add(topic);
                }
                JsonObject topic = new JsonObject();
                topic.add("result", result);
                topic.addProperty("nextCursorMark", offset + size < found.size() ? String.valueOf(offset + size) : "");
                answer.add("topic", topic);
                return answer;
            }
        });
        // the search box's suggestions as a keyword is typed: the titles that hold it
        server.route("GET", NEWS, "/search/as", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray text = new JsonArray();
                for (JsonObject record : Store.page(titled(call.param("keyword", "")), 0, 10)) {
                    JsonObject suggestion = new JsonObject();
                    suggestion.addProperty("suggestion", Store.text(record, "title"));
                    text.add(suggestion);
                }
                JsonObject data = new JsonObject();
                data.add("text", text);
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return answer;
            }
        });
        // the exit recommendation: a page of the column "from" under "推荐" (ExitRecommendManager)
        server.route("GET", NEWS, "/recommend/getDetailNews", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject answer = new JsonObject();
                answer.add("推荐", items(column(call.param("from", "")), call.intParam("offset", 0), call.intParam("size", 3)));
                return answer;
            }
        });
        // the search box's hot words: the words (of six letters or more) that two or more titles hold, most held first;
        // a search for one finds those records
        server.route("GET", NEWS, "/nc/search/hotWord\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                final Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject record : records()) {
                    String title = Store.text(record, "title");
                    Set<String> words = new LinkedHashSet<>();
                    // the kind before a colon ("Video:") is left out
                    for (String word : title.substring(title.indexOf(':') + 1).toLowerCase(Locale.ROOT).split("[^\\p{L}]+")) {
                        if (word.length() >= 6) {
                            words.add(word);
                        }
                    }
                    for (String word : words) {
                        counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
                    }
                }
                List<String> ranked = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    if (entry.getValue() >= 2) {
                        ranked.add(entry.getKey());
                    }
                }
                java.util.Collections.sort(ranked, new java.util.Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return counts.get(b) - counts.get(a);
                    }
                });
                JsonArray words = new JsonArray();
                for (String word : Store.page(ranked, 0, 10)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("hotWord", word);
                    item.addProperty("searchWord", word);
                    item.addProperty("exp", String.valueOf(counts.get(word)));
                    words.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add("rollhotWordList", words);
                answer.add("hotWordList", words);
                return answer;
            }
        });
        // a question
        server.route("GET", NEWS, "/reader/api/question/info", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject question = store.get("questions", call.param("questionId", ""));
                if (question == null) {
                    return null;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("name", Store.text(question, "title"));
                bean.addProperty("introduction", Store.text(question, "intro"));
                bean.addProperty("recommendCount", question.getAsJsonArray("answers").size());
                return ContentServer.success(bean);
            }
        });
        // a question's answers
        server.route("GET", NEWS, "/reader/api/question/answerList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject question = store.get("questions", call.param("questionId", ""));
                if (question == null) {
                    return null;
                }
                JsonArray answers = new JsonArray();
                // a refresh ("1") gives the answers; there is no page after them
                if (!"2".equals(call.param("requestType", "1"))) {
                    for (JsonElement element : question.getAsJsonArray("answers")) {
                        JsonObject record = element.getAsJsonObject();
                        JsonObject answer = new JsonObject();
                        answer.addProperty("docid", Store.text(record, "id"));
                        answer.addProperty("title", Store.text(record, "text"));
                        answer.addProperty("source", Store.text(record, "author"));
                        answer.addProperty("ptime", Store.text(record, "time"));
                        // a long answer (with a body) opens as an article page, a short one as a recommend
                        answer.addProperty("skipType", record.has("body") ? "longtext_answer" : "rec_answer");
                        answer.addProperty("skipID", Store.text(record, "id"));
                        answer.addProperty("questionId", Store.text(question, "id"));
                        answers.add(answer);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("dataList", answers);
                return ContentServer.success(data);
            }
        });
        // a short answer's page (ShortTextAnswerPresenter): the answer as a recommend (ReaderDetailBean)
        server.route("GET", NEWS, "/reader/api/recommend/question", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject question = store.get("questions", call.param("questionId", ""));
                JsonObject record = question == null ? null : answerOf(question, call.param("docId", ""));
                if (record == null) {
                    return null;
                }
                String id = Store.text(record, "id");
                JsonObject user = new JsonObject();
                user.addProperty("userId", Store.text(record, "author"));
                user.addProperty("nick", Store.text(record, "author"));
                JsonObject bean = new JsonObject();
                bean.addProperty("recommendID", id);
                bean.addProperty("docid", id);
                bean.addProperty("viewpoint", Store.text(record, "text"));
                bean.add("user", user);
                bean.add("questionInfo", questionInfo(question));
                bean.addProperty("commentCount", store.where("comments", "thread", id).size());
                return ContentServer.success(bean);
            }
        });
        // a long answer's page (LongTextAnswerPresenter): an article page under its id
        server.route("GET", NEWS, "/reader/api/longans/detail", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject question = store.get("questions", call.param("questionId", ""));
                JsonObject record = question == null ? null : answerOf(question, call.param("docid", ""));
                if (record == null || !record.has("body")) {
                    return null;
                }
                JsonObject data = new JsonObject();
                data.add(Store.text(record, "id"), page(record, question));
                return ContentServer.success(data);
            }
        });
    }

    /** The records of every kind, newest first. */
    List<JsonObject> records() {
        List<JsonObject> all = new ArrayList<>();
        for (String kind : KINDS) {
            all.addAll(store.list(kind));
        }
        java.util.Collections.sort(all, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return all;
    }

    JsonObject feed(String tid, int offset, int size) {
        JsonObject answer = new JsonObject();
        answer.add(DISCOVERY.equals(tid) ? "data" : tid, items(column(tid), offset, size));
        return answer;
    }

    /** The records of every kind that name the column, newest first. */
    List<JsonObject> column(String tid) {
        List<JsonObject> column = new ArrayList<>();
        for (JsonObject record : records()) {
            JsonElement columns = record.get("columns");
            if (columns != null && columns.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(tid))) {
                column.add(record);
            }
        }
        return column;
    }

    /** The records of every kind whose titles hold the keyword (of any case). */
    List<JsonObject> titled(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records()) {
            if (Store.text(record, "title").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * An article page (NewsPageBean) from its record: a long answer (a question's answer with a "body") is one too,
     * under its question. The tips an article takes ("reward") open its tipping list.
     */
    JsonObject page(JsonObject record, JsonObject question) {
        String id = Store.text(record, "id");
        JsonObject page = new JsonObject();
        page.addProperty("docid", id);
        page.addProperty("title", Store.text(record, question == null ? "title" : "text"));
        page.addProperty("digest", Store.text(record, "digest"));
        page.addProperty("body", Store.text(record, "body"));
        page.addProperty("ptime", Store.text(record, "time"));
        page.addProperty("source", Store.text(record, question == null ? "source" : "author"));
        page.addProperty("replyBoard", CommentAnswers.BOARD);
        page.addProperty("replyCount", store.where("comments", "thread", id).size());
        if (record.has("reward")) {
            JsonArray rewards = new JsonArray();
            rewards.add(record.get("reward"));
            page.add("rewards", rewards);
        }
        if (question != null) {
            page.add("questionInfo", questionInfo(question));
        }
        return page;
    }

    static JsonObject questionInfo(JsonObject question) {
        JsonObject info = new JsonObject();
        info.addProperty("questionId", Store.text(question, "id"));
        info.addProperty("name", Store.text(question, "title"));
        return info;
    }

    /** The answer of the question with the id, or null. */
    static JsonObject answerOf(JsonObject question, String id) {
        for (JsonElement element : question.getAsJsonArray("answers")) {
            if (Store.text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of records as feed items (NewsItemBean): an article opens its page, other kinds by skipType. */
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
            if (record.has("photos")) {
                item.addProperty("skipType", "photoset");
                item.addProperty("skipID", Store.text(record, "channel") + "|" + id);
            } else if (record.has("length")) {
                item.addProperty("skipType", record.has("short") ? "shortvideo" : "video");
                item.addProperty("skipID", id);
                item.add("videoinfo", VideoAnswers.video(store, record));
            } else if (record.has("messages")) {
                item.addProperty("skipType", "live");
                item.addProperty("skipID", id);
            } else if (record.has("topics")) {
                item.addProperty("skipType", "special");
                item.addProperty("skipID", id);
            } else if (record.has("answers")) {
                item.addProperty("skipType", "question");
                item.addProperty("skipID", id);
                // a question shows as its card
                item.addProperty("showStyle", "default_wenda0_default_default");
                JsonObject card = new JsonObject();
                card.addProperty("questionId", id);
                card.addProperty("name", Store.text(record, "title"));
                item.add("questionCard", card);
            }
            items.add(item);
        }
        return items;
    }
}
