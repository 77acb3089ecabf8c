// Stand-in for the content servers' store: the data folder of the content server stand-in (stubs/server/data), loaded at
// start; comments posted while it runs are kept with the others.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One list of records per data file (articles.json is the list "articles"); a record is a JSON object with an "id".
 */
public class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dir;
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();

    private Store(File dir) {
        this.dir = dir;
    }

    public static Store load(File dir) throws IOException {
        Store store = new Store(dir);
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no data folder " + dir);
        }
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement record : JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonArray()) {
                    records.add(record.getAsJsonObject());
                }
                store.lists.put(file.getName().substring(0, file.getName().length() - 5), records);
            }
        }
        return store;
    }

    /** The records of a list, newest first where they carry a "time". */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> records = new ArrayList<>(lists.containsKey(name) ? lists.get(name) : Collections.<JsonObject>emptyList());
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "time").compareTo(text(a, "time"));
            }
        });
        return records;
    }

    /** The record of a list with the given id, or null. */
    public synchronized JsonObject get(String name, String id) {
        for (JsonObject record : list(name)) {
            if (text(record, "id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** The record with the given id in any list, or null. */
    public synchronized JsonObject find(String id) {
        for (String name : lists.keySet()) {
            JsonObject record = get(name, id);
            if (record != null) {
                return record;
            }
        }
        return null;
    }

    /** The records of a list whose field (a string or an array of strings) holds the value. */
    public List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : list(name)) {
            JsonElement element = record.get(field);
            if (element != null && (element.isJsonArray() ? element.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value))
                    : element.getAsString().equals(value))) {
                found.add(record);
            }
        }
        return found;
    }

    public synchronized void add(String name, JsonObject record) {
        if (!lists.containsKey(name)) {
            lists.put(name, new ArrayList<JsonObject>());
        }
        lists.get(name).add(record);
    }

    /** A file of the data folder (images), or null. */
    public byte[] file(String name) throws IOException {
        File file = new File(dir, name);
        return name.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
    }

    /** The page of a list at offset, of at most size records. */
    public static <T> List<T> page(List<T> list, int offset, int size) {
        int from = Math.max(0, Math.min(offset, list.size()));
        return list.subList(from, Math.max(from, Math.min(list.size(), from + size)));
    }

    public static String text(JsonObject record, String field) {
        JsonElement element = record.get(field);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }
}
