// Stand-in for the app's analytics upload server (galaxy.portal.example): the server config names it as galaxy_url and
// it keeps the events each upload carries in the content server stand-in's store (list "galaxy").
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The app's analytics SDK posts a batch {"appKey", "deviceId", "channel", "events": [...]} to the URL the server config
 * gives as galaxy_url; each event is kept with the batch's app key and device id.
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
    }
}
