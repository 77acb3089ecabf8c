/*
 * A high-priority request that parses a video feed response into list beans for the posted
 * processor. Before reading items, it stores or clears the rank types cached for listType through
 * VideoListUtils. The items then become an optional head bean followed by video beans.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import com.android.volley.Request;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListRequest extends BaseRequest {
    /**
     * Selects the JSON array key and is also the key for the rank cache.
     */
    private String listType;



    public VideoListRequest(String url, VolleyRequest.ResponseProcessor<List<IListBean>> processor,String listType) {
        super(url);
        this.listType = listType;
        setPostProcessor(processor);
    }

    @Override
    protected Object parseNetworkResponse(String response) {
        return parseVideoList(response);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    protected List<IListBean> parseVideoList(String response) {
        try {
            List<IListBean> result = new ArrayList<>();

            JSONObject resBody = new JSONObject(response);
            applyRankType(resBody);
            // The "Video_Sub_Rank" list reads the "data" array; any other listType reads the other
            // key.
            JSONArray videoArray = resBody.getJSONArray("Video_Sub_Rank".equals(listType) ? "data" : "视频");

            int indexOfVideo = 0;
            // A first element with hasHead equal to 1 is parsed as a NewsItemBean head and videos
            // start at index 1; e.g. 5 elements with a head give 1 head plus 4 videos.
            if (videoArray.length() > 0 && videoArray.getJSONObject(0).has("hasHead") && videoArray.getJSONObject(0).getInt("hasHead") == 1) {
                //有头
                indexOfVideo = 1;
                result.add(GsonUtils.fromJson2(videoArray.get(0).toString(), NewsItemBean.class));
            }


            for (int i = indexOfVideo; i < videoArray.length(); i++) {
                result.add(GsonUtils.fromJson2(videoArray.get(i).toString(), BaseVideoBean.class));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any JSON error yields null instead of a partial list.
        return null;
    }

    /**
     * A missing or non-array rankType clears the cached rank for listType, so the cache reflects
     * only the latest response.
     */
    private void applyRankType(JSONObject resBody) {
        if(!resBody.has("rankType")){
            VideoListUtils.removeRankByColumn(listType);
            return;
        }

        JSONArray rankType;
        try {
            rankType = resBody.getJSONArray("rankType");
        } catch (JSONException e) {
            e.printStackTrace();
            rankType = null;
        }
        if(rankType != null){
            VideoListUtils.saveRankByColumn(listType,rankType.toString());
        }else{
            VideoListUtils.removeRankByColumn(listType);
        }
    }
}
