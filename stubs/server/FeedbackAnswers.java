// Stand-in for the feedback API of the app's content servers (c.m.portal.example, uc/feedback/api/newslite) and the upload
// token of its file-storage service (upfile.m.portal.example): the common problems, the feedback tags, sending a feedback
// or a report and the replies to them, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A common problem is a record of problems.json (its "group" is the heading it is listed under), a tag one of
 * feedbacktags.json, a feedback or report one of feedback.json: its "replies" ({"time", "text"}) are the answers it got.
 * Answers in the form FeedBackProblemList (FeedBackProblemsBean), CreateNewFeedBack (the tags as a bare list of
 * FeedBackTypeBean; SendFeedbackResultBean), FeedBackList (FeedBackReplyBean) and NosUploader (NosBean) read. A sent
 * feedback (RequestBuilder.buildFeedbackRequest: its fields form-encoded, as the form or as a text body) is added to
 * the store under a new id, which the app keeps to ask for its replies.
 */
class FeedbackAnswers {

    static final String FEEDBACK = "/uc/feedback/api/newslite";
    static final String UPFILE = "upfile.m.portal.example";
    /** The bucket the app puts its pictures in (NosUploader), where the service keeps the uploads it grants. */
    static final String BUCKET = "mobilepics";

    private final Store store;

    FeedbackAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the common problems under their headings, in the store's order
        server.route("GET", NewsAnswers.NEWS, FEEDBACK + "/problem/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Map<String, JsonArray> groups = new LinkedHashMap<>();
                for (JsonObject record : store.list("problems")) {
                    JsonObject problem = new JsonObject();
                    problem.addProperty("id", record.get("id").getAsInt());
                    problem.addProperty("description", Store.text(record, "description"));
                    if (record.has("answer")) {
                        problem.addProperty("answerurl", Store.text(record, "answer"));
                    }
                    String group = Store.text(record, "group");
                    if (!groups.containsKey(group)) {
                        groups.put(group, new JsonArray());
                    }
                    groups.get(group).add(problem);
                }
                JsonArray feedback = new JsonArray();
                for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", group.getKey());
                    item.add("list", group.getValue());
                    feedback.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add("feedback", feedback);
                return answer;
            }
        });
        // the kinds a feedback is filed under
        server.route("GET", NewsAnswers.NEWS, FEEDBACK + "/tag/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray tags = new JsonArray();
                for (JsonObject record : store.list("feedbacktags")) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tagCode", Store.text(record, "id"));
                    tag.addProperty("tagName", Store.text(record, "name"));
                    tags.add(tag);
                }
                return tags;
            }
        });
        // a new feedback (source 1), report (2) or a reader's answer to a feedback (3, its id in "title")
        server.route("POST", NewsAnswers.NEWS, FEEDBACK + "/add", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Map<String, String> form = call.form.isEmpty() ? ContentServer.parse(call.body) : call.form;
                JsonObject answer = new JsonObject();
                if (form.get("content") == null || form.get("content").trim().isEmpty()) {
                    answer.addProperty("code", 0);
                    return answer;
                }
                JsonObject feedback = new JsonObject();
                synchronized (store) {
                    feedback.addProperty("id", String.valueOf(nextId(store, "feedback", 100)));
                    feedback.addProperty("time", now());
                    for (String field : Arrays.asList("title", "content", "contact", "imageUrl", "version", "extra", "source",
                            "tagCode", "contactInfo")) {
                        if (form.get(field) != null) {
                            feedback.addProperty(field, form.get(field));
                        }
                    }
                    feedback.add("replies", new JsonArray());
                    store.add("feedback", feedback);
                }
                answer.addProperty("code", 1);
                answer.addProperty("item", Integer.parseInt(Store.text(feedback, "id")));
                return answer;
            }
        });
        // the replies to the feedbacks the app sent (their ids, comma-separated)
        server.route("GET", NewsAnswers.NEWS, FEEDBACK + "/reply/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<String> fids = Arrays.asList(call.param("fids", "").split(","));
                JsonArray replies = new JsonArray();
                for (JsonObject feedback : store.list("feedback")) {
                    if (fids.contains(Store.text(feedback, "id")) && feedback.has("replies")) {
                        for (JsonElement element : feedback.getAsJsonArray("replies")) {
                            JsonObject reply = new JsonObject();
                            reply.addProperty("fid", Store.text(feedback, "id"));
                            reply.addProperty("t", Store.text(element.getAsJsonObject(), "time"));
                            reply.addProperty("c", Store.text(element.getAsJsonObject(), "text"));
                            replies.add(reply);
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "1");
                answer.add("fdReplyList", replies);
                return answer;
            }
        });
        // the file-storage service grants an upload of the named file (a log zip or a picture): a token of its own, the
        // bucket and where the file will be served from
        server.route("GET", UPFILE, "/nos/upload/token", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String fileName = call.param("fileName", "");
                JsonObject answer = new JsonObject();
                answer.addProperty("status", fileName.isEmpty() ? 0 : 1);
                if (!fileName.isEmpty()) {
                    answer.addProperty("token", UUID.randomUUID().toString());
                    answer.addProperty("bucket", BUCKET);
                    answer.addProperty("cdn_domain", UPFILE);
                    answer.addProperty("url", "https://" + UPFILE + "/" + BUCKET + "/" + fileName);
                }
                return answer;
            }
        });
    }

    /** The next number after the largest numeric id of the list (at least first). */
    static long nextId(Store store, String list, long first) {
        long id = first - 1;
        for (JsonObject record : store.list(list)) {
            try {
                id = Math.max(id, Long.parseLong(Store.text(record, "id")));
            } catch (NumberFormatException e) {
                // a record named otherwise takes no number
            }
        }
        return id + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
