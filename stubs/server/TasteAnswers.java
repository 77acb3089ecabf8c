// Stand-in for the interest test API of the app's content servers (c.m.portal.example): the candidate categories of
// each of the test's two options and the reader's checked categories, kept in the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A category is a record of tastes.json: its "type" is the option (1 or 2) that offers it, its "subs" the names of its
 * sub-categories. Answers in the form TasteState reads (a list of TasteData.Category, "check" 1 where the reader checked
 * it). The checked categories the app posts (form "type" and "checked", the categories with their "finalCheck") are
 * written into the records ("check", "checkedSubs"), so the next candidates come back checked as the reader left them.
 */
class TasteAnswers {

    private final Store store;

    TasteAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the candidates of an option: ?type=1|2
        server.route("GET", NewsAnswers.NEWS, "/recommend/taste/candicates", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return candidates(call.param("type", "1"));
            }
        });
        // the reader's confirmed categories of an option
        server.route("POST", NewsAnswers.NEWS, "/recommend/taste/checked", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String type = call.param("type", "1");
                synchronized (store) {
                    for (JsonElement element : JsonParser.parseString(call.param("checked", "[]")).getAsJsonArray()) {
                        JsonObject checked = element.getAsJsonObject();
                        for (JsonObject record : store.where("tastes", "type", type)) {
                            if (Store.text(record, "name").equals(Store.text(checked, "name"))) {
                                record.addProperty("check", "1".equals(Store.text(checked, "finalCheck")) ? 1 : 0);
                                JsonArray subs = new JsonArray();
                                if (checked.has("subCategories")) {
                                    for (JsonElement sub : checked.getAsJsonArray("subCategories")) {
                                        if ("1".equals(Store.text(sub.getAsJsonObject(), "finalCheck"))) {
                                            subs.add(Store.text(sub.getAsJsonObject(), "name"));
                                        }
                                    }
                                }
                                record.add("checkedSubs", subs);
                            }
                        }
                    }
                }
                return candidates(type);
            }
        });
    }

    private JsonArray candidates(String type) {
        JsonArray categories = new JsonArray();
        synchronized (store) {
            for (JsonObject record : store.where("tastes", "type", type)) {
                JsonArray checkedSubs = record.has("checkedSubs") ? record.getAsJsonArray("checkedSubs") : new JsonArray();
                JsonArray subs = new JsonArray();
                for (JsonElement name : record.getAsJsonArray("subs")) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("name", name.getAsString());
                    sub.addProperty("check", checkedSubs.contains(name) ? 1 : 0);
                    subs.add(sub);
                }
                JsonObject category = new JsonObject();
                category.addProperty("name", Store.text(record, "name"));
                category.addProperty("check", record.has("check") ? record.get("check").getAsInt() : 0);
                category.add("subCategories", subs);
                categories.add(category);
            }
        }
        return categories;
    }
}
