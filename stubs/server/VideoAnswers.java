// Stand-in for the video API of the app's content servers (c.m.portal.example) and their media host
// (vod.cdnnet.example): the video tab's sub-columns and lists, the short-video tab, albums, lists by tag, video details,
// the short-video pager and the videos' media files, answered from the content server stand-in's store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A video is a record of videos.json; its "columns" name the video tab's sub-columns (videotabs.json), the channels
 * (the short-video tab's; the video tab's, T1457068979049, for its recommend column), the albums (videoalbums.json) and the feeds that list it, its "tags" the lists by tag it is in, "short" marks
 * a short video and "media" names its file in the data folder. Answers in the form MainVideoTabFragment (sub-columns),
 * VideoListRequest ("data" for the ranking, "视频" for the others), ShortVideoRequest (a list of short videos under the
 * key "" it reads) and the detail parsers ({"code": "0", "data": video with "recommend"}) read.
 */
class VideoAnswers {

    static final String MEDIA = "vod.cdnnet.example";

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
        // a sub-column's videos or, for a sub-column the tab list does not name, the channel's (the short-video tab names
        // none; the video tab's recommend column is the one the app puts first itself), offset and size
        server.route("GET", NewsAnswers.NEWS, "/recommend/getNamedNews", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String subtab = call.param("subtab", "");
                String list = store.get("videotabs", subtab) != null ? subtab : call.param("channel", "");
                return list(list, "Video_Sub_Rank".equals(list) ? "data" : null, null, call.intParam("offset", 0), call.intParam("size", 10));
            }
        });
        // an album's videos (the album's banner on the first), from the offset (fn) on
        server.route("GET", NewsAnswers.NEWS, "/recommend/getPagedNews", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String album = call.param("channel", "");
                return list(album, null, store.get("videoalbums", album), call.intParam("fn", 0), call.intParam("size", 10));
            }
        });
        // the videos with a tag (the channel asked), offset and size
        server.route("GET", NewsAnswers.NEWS, "/recommend/getCountedNews", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                List<JsonObject> tagged = store.where("videos", "tags", call.param("channel", ""));
                JsonObject answer = new JsonObject();
                answer.add("视频", videos(Store.page(tagged, call.intParam("offset", 0), call.intParam("size", 10)), null));
                return answer;
            }
        });
        // a video's media file
        server.route("GET", MEDIA, "/([^/]+\\.mp4)", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                return store.where("videos", "media", call.path.group(1)).isEmpty() ? null : store.file(call.path.group(1));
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

    /**
     * A page of the videos a column, channel or album lists, under the key given, else "" (short videos, as the short-video
     * parser reads them) or "视频"; an album's banner goes with its first video.
     */
    private JsonObject list(String list, String key, JsonObject album, int offset, int size) {
        List<JsonObject> listed = store.where("videos", "columns", list);
        boolean shorts = false;
        for (JsonObject record : listed) {
            shorts |= record.has("short");
        }
        JsonObject banner = null;
        if (album != null && offset == 0) {
            banner = new JsonObject();
            banner.addProperty("id", Store.text(album, "id"));
            banner.addProperty("title", Store.text(album, "title"));
            banner.addProperty("alias", Store.text(album, "digest"));
            banner.addProperty("videoCount", listed.size());
        }
        JsonObject answer = new JsonObject();
        answer.add(key != null ? key : shorts ? "" : "视频", videos(Store.page(listed, offset, size), banner));
        return answer;
    }

    private JsonArray videos(List<JsonObject> records, JsonObject banner) {
        JsonArray videos = new JsonArray();
        for (JsonObject record : records) {
            JsonObject video = video(store, record);
            if (banner != null && videos.size() == 0) {
                video.add("banner", banner);
            }
            videos.add(video);
        }
        return videos;
    }

    /** A video record as the app's BaseVideoBean, with the URL of its media file and its tags. */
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
        if (record.has("media")) {
            video.addProperty("mp4_url", "https://" + MEDIA + "/" + Store.text(record, "media"));
        }
        if (record.has("tags")) {
            video.add("videoTag", record.get("tags"));
        }
        return video;
    }
}
