/*
 * Fetches one page of a channel's news list in line and parses it into OfflineNewsBean objects.
 * OfflineController calls it with offset 0 and size 50 for each channel.
 */
package com.netease.nr.biz.offline.newarch;

import android.support.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineNewsFetcher {

    @WorkerThread
    public List<OfflineNewsBean> fetchNewsList(final String columnId, int offset, int size) {
        VolleyRequest<List<OfflineNewsBean>> request =
                new ConfigRequest<>(RequestBuilder.buildFavoriteRangeRequest(columnId, offset, size), new ResponseParser<List<OfflineNewsBean>>() {

                    // The response holds the news list under the column id key
                    @Override
                    public List<OfflineNewsBean> parseNetworkResponse(String string) {
                        try {
                            JSONObject object = new JSONObject(string);
                            // getString throws JSONException when the column id key is absent, so
                            // a response without this channel yields null, which OfflineController
                            // skips like an empty list.
                            String data = object.getString(columnId);
                            List<OfflineNewsBean> beans = GsonUtils.fromJsonType(data, new TypeToken<List<OfflineNewsBean>>() {
                            });
                            return beans;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                });

        return VolleyManager.executeSafely(request);
    }

}
