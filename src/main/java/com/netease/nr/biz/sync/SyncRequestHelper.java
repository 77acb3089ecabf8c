package com.netease.nr.biz.sync;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 把用户行为（收藏、不感兴趣、城市、定位、登录状态）上报到用户行为接口，供服务端同步与推荐使用。
 * 上报在后台发出，结果只记日志。
 */
public class SyncRequestHelper {

    private static final String TAG = "SyncRequestHelper";

    /**
     * 收藏（或网页回调的同步），reason 为空时不带
     */
    public static void syncItem(String type, String id, String reason) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("itemType", type));
        params.add(new NameValueHolder("itemId", id));
        if (!TextUtils.isEmpty(reason)) {
            params.add(new NameValueHolder("reason", reason));
        }
        send("fav", params);
    }

    public static void syncItem(String type, String id) {
        syncItem(type, id, null);
    }

    /**
     * 文章的不感兴趣理由
     *
     * @param custom 是否为非默认理由
     */
    public static void uploadList(List reasons, String docId, boolean custom) {
        sendUninterest(reasons, docId, custom);
    }

    /**
     * 视频的不感兴趣理由
     */
    public static void syncUninterest(List<String> reasons, String vid, boolean custom) {
        sendUninterest(reasons, vid, custom);
    }

    public static void syncLocalCity(String adCode, String province, String city) {
        send("city", buildCityParams(adCode, province, city));
    }

    public static void syncLocation(String adCode, String province, String city) {
        send("location", buildCityParams(adCode, province, city));
    }

    public static void syncLocation(String adCode, String province, String city, double longitude, double latitude) {
        List<NameValueHolder> params = buildCityParams(adCode, province, city);
        params.add(new NameValueHolder("longitude", String.valueOf(longitude)));
        params.add(new NameValueHolder("latitude", String.valueOf(latitude)));
        send("location", params);
    }

    /**
     * 登录（true）或退出登录（false）后同步设备与账号的开关状态
     */
    public static void syncSwitch(boolean login) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("login", login ? "1" : "0"));
        send("switch", params);
    }

    /**
     * 上报正在运行的应用（包名逗号分隔），type 为上报时机
     */
    public static void syncRunningApps(int type, List<String> packages) {
        if (packages == null || packages.isEmpty()) {
            return;
        }
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("type", String.valueOf(type)));
        params.add(new NameValueHolder("apps", TextUtils.join(",", packages)));
        send("running_apps", params);
    }

    private static void sendUninterest(List reasons, String id, boolean custom) {
        if (TextUtils.isEmpty(id) || reasons == null || reasons.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Object reason : reasons) {
            if (reason == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(String.valueOf(reason));
        }
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("itemId", id));
        params.add(new NameValueHolder("reasons", builder.toString()));
        params.add(new NameValueHolder("custom", custom ? "1" : "0"));
        send("unlike", params);
    }

    private static List<NameValueHolder> buildCityParams(String adCode, String province, String city) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("adcode", adCode == null ? "" : adCode));
        params.add(new NameValueHolder("province", province == null ? "" : province));
        params.add(new NameValueHolder("city", city == null ? "" : city));
        return params;
    }

    private static void send(final String action, List<NameValueHolder> params) {
        params.add(0, new NameValueHolder("action", action));
        params.add(new NameValueHolder("deviceId", SystemUtils.getDeviceId()));
        if (Common.get().account().isLogin()) {
            params.add(new NameValueHolder("passport", Common.get().account().getData().getAccount()));
        }
        ConfigRequest<BaseCodeMsgBean> request = new ConfigRequest<>(
                RequestFactory.post(UrlConfig.USER_ACTION_URL, params),
                new ClassResponseParser<>(BaseCodeMsgBean.class));
        request.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int id, BaseCodeMsgBean bean) {
                Logger.info(TAG, action + " synced, code=" + (bean == null ? "" : bean.getCode()));
            }

            @Override
            public void onError(int id, VolleyError error) {
                Logger.info(TAG, action + " sync failed: " + error);
            }
        });
        VolleyManager.add((Request) request);
    }
}
