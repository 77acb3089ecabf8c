// Stand-in for the sports data API of the app's servers (api.sports.portal.example): the sports column's match and
// league bar, the team list to pick home teams from (following one), a team's and a league's page and their news,
// answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Records of sports.json, by "kind": a competition (league), a team (its "competition", "type" football or basketball,
 * "hot" for the hot list, "followed" once the reader follows it, its record "wins", "streak", "rank") and a match (its
 * "competition", "home" and "away" teams, "time", "status" 0 to come, 1 playing, 2 over, the scores). "articles" of a
 * team or league name its news (ids of articles.json). Ids are numbers, as the app's beans read them. Each answer is a
 * SportsDataWrapper ({"code": "0", "data": ...}) of what the caller reads: SportsExtraData (NewarchSportsListFragment),
 * SportsCategoryListBean (SportsCategoryListFragment; following answers the followed teams), TeamSourceBean,
 * LeagueSourceBean and SportsNewsListBean (the news tab, a page of 10 with the team's or league's match at its top).
 */
class SportsAnswers {

    static final String SPORTS = "api.sports.portal.example";
    private static final String VIEW = "/api/inbox/userview/";
    private static final int PAGE = 10;
    private static final Comparator<JsonObject> BY_TIME = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(time(a), time(b));
        }
    };

    private final Store store;

    SportsAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the sports column's bar: the matches, the leagues and the followed teams
        server.route("GET", SPORTS, VIEW + "databox/top", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray matches = new JsonArray();
                for (JsonObject record : store.where("sports", "kind", "match")) {
                    JsonObject home = store.get("sports", Store.text(record, "home"));
                    JsonObject away = store.get("sports", Store.text(record, "away"));
                    JsonObject match = new JsonObject();
                    match.addProperty("matchTitle", Store.text(store.get("sports", Store.text(record, "competition")), "name"));
                    match.addProperty("homeTeamName", Store.text(home, "name"));
                    match.addProperty("homeTeamScore", Store.text(record, "homeScore"));
                    match.addProperty("awayTeamName", Store.text(away, "name"));
                    match.addProperty("awayTeamScore", Store.text(record, "awayScore"));
                    match.addProperty("status", record.get("status").getAsInt());
                    match.addProperty("statusStr", Store.text(record, "statusText"));
                    match.addProperty("date", time(record));
                    matches.add(match);
                }
                JsonArray leagues = new JsonArray();
                for (JsonObject record : store.where("sports", "kind", "competition")) {
                    JsonObject league = new JsonObject();
                    league.addProperty("id", Store.text(record, "id"));
                    league.addProperty("name", Store.text(record, "name"));
                    league.addProperty("type", Store.text(record, "type"));
                    leagues.add(league);
                }
                JsonObject data = new JsonObject();
                data.add("matches", matches);
                data.add("leagues", leagues);
                data.add("subsTeams", teams(followed()));
                return ContentServer.success(data);
            }
        });
        // the teams to pick home teams from: the followed, the hot ones and each league's
        server.route("GET", SPORTS, VIEW + "allTeamList", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> hot = new ArrayList<>();
                for (JsonObject team : store.where("sports", "kind", "team")) {
                    if (team.has("hot") && team.get("hot").getAsBoolean()) {
                        hot.add(team);
                    }
                }
                JsonArray competitions = new JsonArray();
                for (JsonObject record : store.where("sports", "kind", "competition")) {
                    JsonObject competition = new JsonObject();
                    competition.addProperty("cid", record.get("id").getAsInt());
                    competition.addProperty("cName", Store.text(record, "name"));
                    competition.add("teams", teams(store.where("sports", "competition", Store.text(record, "id"))));
                    competitions.add(competition);
                }
                JsonObject data = new JsonObject();
                data.add("myTeams", teams(followed()));
                data.add("hotTeams", teams(hot));
                data.add("competitions", competitions);
                return ContentServer.success(data);
            }
        });
        // following a team and leaving it: the answer is the followed teams
        server.route("GET", SPORTS, "/api/inbox/useraction/(follow|unfollow)Team/([^/]+)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                synchronized (store) {
                    JsonObject team = store.get("sports", call.path.group(2));
                    if (team == null || !"team".equals(Store.text(team, "kind"))) {
                        return null;
                    }
                    boolean follow = "follow".equals(call.path.group(1));
                    if (follow != (team.has("followed") && team.get("followed").getAsBoolean())) {
                        team.addProperty("followed", follow);
                        team.addProperty("followers", (team.has("followers") ? team.get("followers").getAsInt() : 0) + (follow ? 1 : -1));
                    }
                    return ContentServer.success(teams(followed()));
                }
            }
        });
        // a team's page: /team/{type}/{id}
        server.route("GET", SPORTS, VIEW + "team/(football|basketball)/([^/]+)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject record = find("team", call.path.group(1), call.path.group(2));
                if (record == null) {
                    return null;
                }
                JsonObject team = new JsonObject();
                team.addProperty("tName", Store.text(record, "name"));
                team.addProperty("winGame", Store.text(record, "wins"));
                team.addProperty("winStreak", Store.text(record, "streak"));
                team.addProperty("rank", Store.text(record, "rank"));
                team.addProperty("type", Store.text(record, "type"));
                JsonObject data = new JsonObject();
                data.add("team", team);
                data.add("tabList", newsTab());
                return ContentServer.success(data);
            }
        });
        // a league's page: /competition/{type}/{id}, with its last match played
        server.route("GET", SPORTS, VIEW + "competition/(football|basketball)/([^/]+)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject record = find("competition", call.path.group(1), call.path.group(2));
                if (record == null) {
                    return null;
                }
                JsonObject competition = new JsonObject();
                competition.addProperty("cid", record.get("id").getAsInt());
                competition.addProperty("newCid", record.get("id").getAsInt());
                competition.addProperty("cName", Store.text(record, "name"));
                competition.addProperty("type", Store.text(record, "type"));
                JsonObject data = new JsonObject();
                data.add("competition", competition);
                JsonObject last = null;
                for (JsonObject match : matches("competition", Store.text(record, "id"))) {
                    if (match.get("status").getAsInt() != 0) {
                        last = match;
                    }
                }
                if (last != null) {
                    data.add("lastMatch", match(last));
                }
                data.add("tabList", newsTab());
                return ContentServer.success(data);
            }
        });
        // the news tab of a team or a league: /{team|competition}/news/{id}/{type}/{page from 1}
        server.route("GET", SPORTS, VIEW + "(team|competition)/news/([^/]+)/([^/]+)/(\\d+)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String kind = call.path.group(1);
                JsonObject record = find(kind, call.path.group(3), call.path.group(2));
                if (record == null) {
                    return null;
                }
                List<JsonObject> articles = new ArrayList<>();
                for (JsonObject article : store.list("articles")) {
                    if (record.getAsJsonArray("articles").contains(article.get("id"))) {
                        articles.add(article);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("newList", new NewsAnswers(store).items(articles, (Integer.parseInt(call.path.group(4)) - 1) * PAGE, PAGE));
                // the match at the top: the next to come, else the last played
                List<JsonObject> matches = matches("team".equals(kind) ? "home" : "competition", Store.text(record, "id"));
                if ("team".equals(kind)) {
                    matches.addAll(matches("away", Store.text(record, "id")));
                    Collections.sort(matches, BY_TIME);
                }
                JsonObject top = null;
                for (JsonObject match : matches) {
                    if (top == null || top.get("status").getAsInt() != 0) {
                        top = match;
                    }
                }
                if (top != null) {
                    data.add("topMatch", match(top));
                }
                return ContentServer.success(data);
            }
        });
    }

    /** The record of the kind with the id, if it is of the type. */
    private JsonObject find(String kind, String type, String id) {
        JsonObject record = store.get("sports", id);
        return record != null && kind.equals(Store.text(record, "kind")) && type.equals(Store.text(record, "type")) ? record : null;
    }

    private List<JsonObject> followed() {
        List<JsonObject> followed = new ArrayList<>();
        for (JsonObject team : store.where("sports", "kind", "team")) {
            if (team.has("followed") && team.get("followed").getAsBoolean()) {
                followed.add(team);
            }
        }
        return followed;
    }

    /** The matches whose field names the id, in time order. */
    private List<JsonObject> matches(String field, String id) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : store.where("sports", field, id)) {
            if ("match".equals(Store.text(match, "kind"))) {
                matches.add(match);
            }
        }
        Collections.sort(matches, BY_TIME);
        return matches;
    }

    /** Team records as SportsCategoryTeamBean. */
    private JsonArray teams(List<JsonObject> records) {
        JsonArray teams = new JsonArray();
        for (JsonObject record : records) {
            if (!"team".equals(Store.text(record, "kind"))) {
                continue;
            }
            JsonObject team = new JsonObject();
            team.addProperty("tid", Store.text(record, "id"));
            team.addProperty("newTid", Store.text(record, "id"));
            team.addProperty("tName", Store.text(record, "name"));
            team.addProperty("type", Store.text(record, "type"));
            team.addProperty("cid", Store.text(record, "competition"));
            team.addProperty("cName", Store.text(store.get("sports", Store.text(record, "competition")), "name"));
            team.addProperty("followed", record.has("followed") && record.get("followed").getAsBoolean());
            team.addProperty("followNum", record.has("followers") ? record.get("followers").getAsInt() : 0);
            teams.add(team);
        }
        return teams;
    }

    /** A match record as the match beans (SportsMatchInfoBean, LeagueSourceBean.LastMatchBean) read it. */
    private JsonObject match(JsonObject record) {
        JsonObject competition = store.get("sports", Store.text(record, "competition"));
        JsonObject match = new JsonObject();
        match.addProperty("mid", record.get("id").getAsInt());
        match.addProperty("cid", competition.get("id").getAsInt());
        match.addProperty("cName", Store.text(competition, "name"));
        match.addProperty("type", Store.text(competition, "type"));
        match.addProperty("mType", Store.text(record, "round"));
        match.addProperty("homeId", record.get("home").getAsInt());
        match.addProperty("homeName", Store.text(store.get("sports", Store.text(record, "home")), "name"));
        match.addProperty("awayId", record.get("away").getAsInt());
        match.addProperty("awayName", Store.text(store.get("sports", Store.text(record, "away")), "name"));
        match.addProperty("homeScore", record.has("homeScore") ? record.get("homeScore").getAsInt() : 0);
        match.addProperty("awayScore", record.has("awayScore") ? record.get("awayScore").getAsInt() : 0);
        match.addProperty("matchStatus", record.get("status").getAsInt());
        match.addProperty("matchStatusDesc", Store.text(record, "statusText"));
        match.addProperty("date", time(record));
        return match;
    }

    /** The one tab of a team's or league's page: its news. */
    private static JsonArray newsTab() {
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_type", "sportsnews");
        tab.addProperty("tab_name", "新闻");
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        return tabs;
    }

    private static long time(JsonObject record) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(Store.text(record, "time")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
