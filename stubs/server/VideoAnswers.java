// Stand-in for the video API of the app's content servers (c.m.portal.example): the video tab's sub-columns and lists,
// video details and the short-video pager, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A video is a record of videos.json; its "columns" name the video tab's sub-columns (and feeds) that list it, and
 * "short" marks a short video. Answers in the form MainVideoTabFragment (sub-columns), VideoListRequest ("data" for the
 * ranking, "视频" for the others), ShortVideoRequest (its list under the key "" it reads) and the detail parsers
 * ({"code": "0", "data": video with "recommend"}) read.
 */
class VideoAnswers {

    private final Store store;

    VideoAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the video tab's sub-columns
        server.route("GET", NewsAnswers.NEWS, "/recommend/video/tablist", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray tabs = new JsonArray();
                for (JsonObject record : store.list("videotabs")) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("ename", Store.text(record, "id"));
                    tab.addProperty("cname", Store.text(record, "name"));
                    tabs.add(tab);
                }
                return tabs;
            }
        });
        // a sub-column's videos, offset and size
        server.route("GET", NewsAnswers.NEWS, "/recommend/getNamedNews", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String subtab = call.param("subtab", "");
                JsonArray videos = new JsonArray();
                for (JsonObject record : Store.page(store.where("videos", "columns", subtab), call.intParam("offset", 0), call.intParam("size", 10))) {
                    videos.add(video(store, record));
                }
                JsonObject answer = new JsonObject();
                answer.add("Video_ShortVideo".equals(subtab) ? "" : "Video_Sub_Rank".equals(subtab) ? "data" : "视频", videos);
                return answer;
            }
        });
        // a video's detail, with the other videos of its kind as its recommendations
        server.route("GET", NewsAnswers.NEWS, "/nc/video/detail/([^/]+)\\.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject record = store.get("videos", call.path.group(1));
                if (record == null) {
                    return null;
                }
                JsonObject video = video(store, record);
                JsonArray recommend = new JsonArray();
                List<JsonObject> videos = store.list("videos");
                for (JsonObject other : videos) {
                    if (other != record && other.has("short") == record.has("short")) {
                        recommend.add(video(store, other));
                    }
                }
                video.add("recommend", recommend);
                return ContentServer.success(video);
            }
        });
    }

    /** A video record as the app's BaseVideoBean. */
    static JsonObject video(Store store, JsonObject record) {
        String id = Store.text(record, "id");
        JsonObject video = new JsonObject();
        video.addProperty("vid", id);
        video.addProperty("title", Store.text(record, "title"));
        video.addProperty("description", Store.text(record, "digest"));
        video.addProperty("topicName", Store.text(record, "source"));
        video.addProperty("ptime", Store.text(record, "time"));
        video.addProperty("length", record.get("length").getAsInt());
        video.addProperty("replyid", id);
        video.addProperty("replyBoard", CommentAnswers.BOARD);
        video.addProperty("replyCount", String.valueOf(store.where("comments", "thread", id).size()));
        return video;
    }
}
