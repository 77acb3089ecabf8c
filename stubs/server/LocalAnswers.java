// Stand-in for the local API of the app's content servers (c.m.portal.example): the city list of the city picker, a
// city's local column, its weather and the pinned notification bar's news, answered from the content server
// stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A city is a record of cities.json, its id the city code (adCode) the app asks by; its "articles" (ids of
 * articles.json) make its local column. A city's weather is the record of weather.json with the city's id: "days" is
 * the forecast from today on, "now" the temperature, "aqi" and "pm25" the air. Answers in the form CityHelper.parseCityList
 * (the cities grouped by the first letter of their "ename"), NewsListRequest (the local column under the city's name),
 * WeatherUtils.WeatherRequest (the forecast under "province|city", each day dated from today) and ResidentManager
 * (ResidentDataBean: the newest articles, each opening its page) read.
 */
class LocalAnswers {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Store store;

    LocalAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the city picker's list
        server.route("GET", NewsAnswers.NEWS, "/nc/local/city\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Map<String, JsonArray> groups = new TreeMap<>();
                for (JsonObject record : store.list("cities")) {
                    String initial = Store.text(record, "ename").substring(0, 1).toUpperCase(Locale.ROOT);
                    if (!groups.containsKey(initial)) {
                        groups.put(initial, new JsonArray());
                    }
                    JsonObject city = new JsonObject();
                    city.addProperty("p", Store.text(record, "province"));
                    city.addProperty("c", Store.text(record, "name"));
                    city.addProperty("m", Store.text(record, "id"));
                    city.addProperty("e", Store.text(record, "ename"));
                    city.addProperty("h", record.has("house") && record.get("house").getAsBoolean());
                    groups.get(initial).add(city);
                }
                JsonArray cities = new JsonArray();
                for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.add(group.getKey(), group.getValue());
                    cities.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add("cities", cities);
                return answer;
            }
        });
        // a city's local column: /nc/local/ad/{adCode}/{offset}-{size}.html, or offset and size in the query
        server.route("GET", NewsAnswers.NEWS, "/nc/local/ad/([^/]*)/(\\d+)-(\\d+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return local(call.path.group(1), Integer.parseInt(call.path.group(2)), Integer.parseInt(call.path.group(3)));
            }
        });
        server.route("GET", NewsAnswers.NEWS, "/nc/local/ad/([^/]*)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return local(call.path.group(1), call.intParam("offset", 0), call.intParam("size", 20));
            }
        });
        // a city's weather
        server.route("GET", NewsAnswers.NEWS, "/nc/weather/districtcode/([^/]+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject city = store.get("cities", call.path.group(1));
                JsonObject weather = store.get("weather", call.path.group(1));
                if (city == null || weather == null) {
                    return null;
                }
                JsonArray days = new JsonArray();
                Calendar day = Calendar.getInstance();
                for (JsonElement element : weather.getAsJsonArray("days")) {
                    JsonObject record = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("date", day.get(Calendar.DAY_OF_MONTH) + "日");
                    item.addProperty("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
                    item.addProperty("climate", Store.text(record, "climate"));
                    item.addProperty("temperature", Store.text(record, "temperature"));
                    item.addProperty("wind", Store.text(record, "wind"));
                    days.add(item);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                JsonObject air = new JsonObject();
                air.addProperty("aqi", Store.text(weather, "aqi"));
                air.addProperty("pm2_5", Store.text(weather, "pm25"));
                JsonObject answer = new JsonObject();
                answer.add(Store.text(city, "province") + "|" + Store.text(city, "name"), days);
                answer.addProperty("dt", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Calendar.getInstance().getTime()));
                answer.addProperty("rt_temperature", weather.get("now").getAsInt());
                answer.add("pm2d5", air);
                return answer;
            }
        });
        // the pinned notification bar's news: the two newest articles (one line each)
        server.route("GET", NewsAnswers.NEWS, "/nc/api/v1/resident/info", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray items = new JsonArray();
                for (JsonObject article : Store.page(store.list("articles"), 0, 2)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("desc", Store.text(article, "title"));
                    item.addProperty("scheme", "newsapp://doc/" + Store.text(article, "id"));
                    items.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("style", items.size() > 1 ? "1" : "2");
                answer.add("contentList", items);
                return answer;
            }
        });
    }

    /** The page of a city's articles, newest first, under the city's name; an unknown city has none. */
    private JsonObject local(String adCode, int offset, int size) {
        JsonObject city = store.get("cities", adCode);
        List<JsonObject> articles = new ArrayList<>();
        if (city != null) {
            for (JsonObject article : store.list("articles")) {
                if (city.getAsJsonArray("articles").contains(article.get("id"))) {
                    articles.add(article);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(city == null ? adCode : Store.text(city, "name"), new NewsAnswers(store).items(articles, offset, size));
        return answer;
    }
}
