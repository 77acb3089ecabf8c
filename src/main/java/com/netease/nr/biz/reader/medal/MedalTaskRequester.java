/*
 * Builds the medal task report request. RequestBuilder makes an action request from the recommend
 * id and type, and the attached parser reads the response's "data" field into a
 * MedalActiveTaskBean. Callers add their own listener and queue the request themselves.
 */
package com.netease.nr.biz.reader.medal;

import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.medal.dialog.MedalActiveTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖章完成任务上报和下发
 */

public class MedalTaskRequester extends MedalRequestBase {

    public ConfigRequest buildRequest(MedalRequestParams params) {
        // Each call builds a fresh request and parser, so one requester can serve any number of
        // submissions.
        Request2 request = RequestBuilder.buildActionRequest(params.recommendId, params.type);
        return new ConfigRequest<>(request, new ResponseParser<MedalActiveTaskBean>() {
            @Override
            public MedalActiveTaskBean parseNetworkResponse(String resonse) {
                return parse(resonse);
            }

            /**
             * 网络请求数据解析
             *
             * @param result 请求返回的json
             * @return MedalActiveTaskBean对象
             */
            private MedalActiveTaskBean parse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString turns a nested object into its JSON text. For example,
                    // {"data":{...}} passes the inner object's text to Gson. A missing "data" key
                    // or input that is not a JSON object throws JSONException.
                    String resultGift = jsonObject.getString("data");
                    return GsonUtils.fromJson2(resultGift, MedalActiveTaskBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null means "no task"; MedalManager's instanceof check then skips both the view
                // and the profile update.
                return null;
            }
        });
    }
}
