/*
 * Parses the preload answer into two lists of PreloadItem, images and videos, after the base class
 * has read the result code. Both arrays go through the same reader, and either one may be missing.
 */
package com.netease.newad.response;

import com.netease.newad.bo.PreloadItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the preload request: {"result":n, "images":[item...], "videos":[item...]}, an item
 * being {"date":"...", "resources":["url", ...]}.
 */
public class PreloadResponse extends AdResponse {
    static final long serialVersionUID = -1021968474512395734L;

    private List<PreloadItem> images = new ArrayList<>();
    private List<PreloadItem> videos = new ArrayList<>();

    public PreloadResponse() {
        super(TYPE_PRELOAD);
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        readItems(json.optJSONArray("images"), images);
        readItems(json.optJSONArray("videos"), videos);
    }

    private static void readItems(JSONArray array, List<PreloadItem> out) {
        if (array == null) {
            // A missing array adds nothing, which leaves the list empty rather than null.
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            // An entry without a resources array still becomes an item, with an empty list.
            // Resources are read with optString, so an entry that is not a string turns into its
            // text form.
            List<String> resources = new ArrayList<>();
            JSONArray res = o.optJSONArray("resources");
            if (res != null) {
                for (int j = 0; j < res.length(); j++) {
                    resources.add(res.optString(j));
                }
            }
            // optString gives "" for a missing date, so {"resources":["u1"]} becomes an item with
            // date "" and resources [u1].
            out.add(new PreloadItem(o.optString("date"), resources));
        }
    }

    public List<PreloadItem> getImages() {
        return images;
    }

    public List<PreloadItem> getVideos() {
        return videos;
    }
}
