// Stand-in for the reward-task API of the app's content servers (c.m.portal.example, uc/api/task): the tasks still open
// to a signed-in reader and the accomplishing of one, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A task is a record of tasks.json ("toast" and "coin" are what the app shows once it is done); an accomplished task
 * carries "done". Answers in the form UserRewardCentre reads: the open tasks' ids (UserTaskIdsBean) and the task done
 * (UserTaskBean). The task's id comes in the "data" field as TaskApi sends it: its JSON encrypted by CryptoUtils with the
 * key TaskApi gives, Base64, URL-encoded; the stand-in reads it with the same class and key.
 */
class TaskAnswers {

    static final String TASK = "/uc/api/task";
    /** The key TaskApi.buildTaskRequest encrypts with, as written there. */
    private static final byte[] KEY = "REPLACE_ME_KEY16".getBytes(StandardCharsets.UTF_8);

    private final Store store;

    TaskAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the ids of the tasks not yet done
        server.route("GET", NewsAnswers.NEWS, TASK + "/config", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray ids = new JsonArray();
                for (JsonObject task : store.list("tasks")) {
                    if (!task.has("done")) {
                        ids.add(Store.text(task, "id"));
                    }
                }
                return ContentServer.success(ids);
            }
        });
        // a task the reader has done: accomplished once, and reported with its reward
        server.route("POST", NewsAnswers.NEWS, TASK + "/accomplish", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                String data = URLDecoder.decode(call.param("data", ""), "UTF-8");
                JsonObject request = JsonParser.parseString(new String(CryptoUtils.decrypt(Base64.getDecoder().decode(data), KEY),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject task = store.get("tasks", Store.text(request, "taskId"));
                synchronized (store) {
                    if (task == null || task.has("done")) {
                        JsonObject refused = new JsonObject();
                        refused.addProperty("code", "1");
                        refused.addProperty("msg", task == null ? "no such task" : "task already done");
                        return refused;
                    }
                    task.addProperty("done", FeedbackAnswers.now());
                }
                JsonObject done = new JsonObject();
                done.addProperty("taskId", Store.text(task, "id"));
                done.addProperty("done", true);
                done.addProperty("coin", Store.text(task, "coin"));
                done.addProperty("toast", Store.text(task, "toast"));
                return ContentServer.success(done);
            }
        });
    }
}
