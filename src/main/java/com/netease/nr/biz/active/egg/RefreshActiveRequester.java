/*
 * Fetches the refresh lottery data for a source position and caches it as raw JSON in
 * ConfigDefault, then hands it out later only once its image is in the local cache. The parser
 * returns null in every path; its work is the side effect of storing or clearing the data and
 * starting the image preload.
 */
package com.netease.nr.biz.active.egg;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.active.ActiveCollectCardHelper;
import com.netease.nr.biz.active.egg.bean.RequestRefreshActiveBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshActiveRequester {

    /**
     * 刷新砸金蛋总开关是否打开
     *
     */
    public static boolean isRefreshActiveEnabled() {
        // Needs both the lottery type from the server config and the user setting to be on.
        return ActiveCollectCardHelper.isRefreshActiveLottery() && ConfigDefault.getSettingRefreshActive(true);
    }

    /**
     * 请求砸金蛋信息
     *
     * @param trash 来源位置
     */
    public static void requestRefreshActive(@NonNull String trash) {
        Request2 request2 = RequestBuilder.buildTrashRequest(trash);
        VolleyManager.add(new ConfigRequest(request2, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseRefreshActiveResponse(response);
            }

            public String parseRefreshActiveResponse(String s) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        return null;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing errcode reads as -1, so only an explicit 0 is accepted.
                    if (jsonObject.optInt("errcode", -1) == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            final RequestRefreshActiveBean requestRc = GsonUtils.fromJson2((data.toString()), RequestRefreshActiveBean.class);
                            boolean isLottery = requestRc.isLottery();
                            int activeType = requestRc.getActiveType();
                            // Data is kept only when it is a lottery of type 2; any other item
                            // replaces earlier stored data with an empty string.
                            boolean isItemValid = isLottery && activeType == 2;
                            if (isItemValid) {
                                String imgUrl = requestRc.getImgUrl();
                                if (!ActiveCollectCardHelper.isCollectImageCached(imgUrl)) {
                                    ActiveCollectCardHelper.cacheCollectImage(imgUrl);
                                }
                                // The raw data JSON is stored, not the parsed bean, and is parsed
                                // again when read.
                                ConfigDefault.setRefreshActiveRequestData(data.toString());
                            } else {
                                ConfigDefault.setRefreshActiveRequestData("");
                            }
                            return null;
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero errcode, a missing data object, or a parse error; each
                // clears the stored data.
                ConfigDefault.setRefreshActiveRequestData("");
                return null;
            }
        }));
    }

    /**
     * 获取从服务器请求的刷新抽卡数据
     */
    public static RequestRefreshActiveBean getCachedRefreshActiveData() {
        String refreshActiveRequestData = ConfigDefault.getRefreshActiveRequestData();
        if (TextUtils.isEmpty(refreshActiveRequestData)) return null;
        RequestRefreshActiveBean activeEggBeanEgg = GsonUtils.fromJson2(refreshActiveRequestData, RequestRefreshActiveBean.class);
        String imageUrl = activeEggBeanEgg.getImgUrl();
        // Stored data whose image is not yet cached yields null, for example right after a request
        // whose preload is still running.
        boolean isCollectImageCached = ActiveCollectCardHelper.isCollectImageCached(imageUrl);
        final boolean isEggValid = isCollectImageCached;
        return isEggValid ? activeEggBeanEgg : null;
    }
}
