// Stand-in for the app's analytics upload server (galaxy.portal.example): the server config names it as galaxy_url and
// it keeps the events each upload carries in the content server stand-in's store (list "galaxy"); and for the user
// action reports of the news host (c.m.portal.example/recommend/useraction), kept in the list "useractions".
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The app's analytics SDK posts a batch {"appKey", "deviceId", "channel", "events": [...]} to the URL the server config
 * gives as galaxy_url; each event is kept with the batch's app key and device id. A user action (SyncRequestHelper: a
 * favourite, a reason for no interest, a city or place, a sign-in or sign-out, the running apps) posts its "action"
 * and fields as a form; each is kept as it was sent, with the time it came, and answered as BaseCodeMsgBean reads.
 */
class GalaxyAnswers {

    static final String GALAXY = "galaxy.portal.example";

    private final Store store;

    GalaxyAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the server config's upload address, unless the data folder gives one
        if (store.get("features", "galaxy_url") == null) {
            JsonObject feature = new JsonObject();
            feature.addProperty("id", "galaxy_url");
            feature.addProperty("value", "https://" + GALAXY + "/upload");
            store.add("features", feature);
        }
        server.route("POST", GALAXY, "/upload", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject batch = JsonParser.parseString(call.body).getAsJsonObject();
                if (!batch.has("events") || !batch.get("events").isJsonArray()) {
                    return null;
                }
                synchronized (store) {
                    for (JsonElement element : batch.getAsJsonArray("events")) {
                        JsonObject event = element.getAsJsonObject().deepCopy();
                        event.add("appKey", batch.get("appKey"));
                        event.add("deviceId", batch.get("deviceId"));
                        store.add("galaxy", event);
                    }
                }
                return ContentServer.success(new JsonObject());
            }
        });
        // a user action (UrlConfig.USER_ACTION_URL), kept as it was sent
        server.route("POST", NewsAnswers.NEWS, "/recommend/useraction", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                if (call.param("action", "").isEmpty()) {
                    return null;
                }
                JsonObject action = new JsonObject();
                synchronized (store) {
                    action.addProperty("id", "UA" + (store.list("useractions").size() + 1));
                    action.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                    for (Map.Entry<String, String> field : call.form.entrySet()) {
                        action.addProperty(field.getKey(), field.getValue());
                    }
                    store.add("useractions", action);
                }
                return ContentServer.success(new JsonObject());
            }
        });
    }
}
