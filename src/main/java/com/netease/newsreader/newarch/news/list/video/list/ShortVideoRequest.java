/*
 * A network request for one page of a sub-tab's short videos, run at high priority. Its parser
 * builds a JSONObject from the response, stores or removes the sub-tab's extra data, then parses
 * the video list with Gson. A JSON error is logged and gives a null result. After parsing, the
 * caller's post processor runs, which for the list fragment is the merge into its backing list.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoUtils;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoRequest extends BaseRequest<List<BaseVideoBean>> {
    /**
     * The sub-tab id, used only as the key for the stored extra data.
     */
    private String channelId;

    public ShortVideoRequest(final String subTabId, final String url, VolleyRequest.ResponseProcessor<List<BaseVideoBean>> processor) {
        super(url);
        this.channelId = subTabId;
        setParseCallback(new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseVideos(response);
            }

            public List<BaseVideoBean> parseVideos(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Extra data is handled before the list is parsed, so it is stored or removed
                    // even when the list fails to parse.
                    saveExtraData(object);
                    // The anonymous TypeToken supplies the generic List<BaseVideoBean> type to
                    // Gson. If the list field is missing, getString throws and the catch below
                    // returns null.
                    return GsonUtils.fromJsonType(object.getString(""), new TypeToken<List<BaseVideoBean>>() {
                    });
                } catch (JSONException e) {
                    Logger.logError(tag, e);
                }
                return null;
            }
        });
        setPostProcessor(processor);
    }

    private void saveExtraData(JSONObject object) {
        // Removes the stored extra when the field is absent or is not a JSON object. In the second
        // case getJSONObject throws and extra stays null. Otherwise the object's string form is
        // saved.
        if (!object.has("extraData")) {
            ShortVideoUtils.removeColumnExtra(channelId);
        } else {
            JSONObject extra = null;
            try {
                extra = object.getJSONObject("extraData");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (extra != null) {
                ShortVideoUtils.saveColumnExtra(channelId, extra.toString());
            } else {
                ShortVideoUtils.removeColumnExtra(channelId);
            }
        }
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }
}
