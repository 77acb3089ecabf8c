/*
 * Handles a "share" scheme request that comes from an Activity. process reads type, title,
 * description, descriptionWechat and url from the query and rejects unsupported channels. It then
 * builds a channel-specific Bundle, registers a one-shot completion listener and hands the share
 * to NRSupport's share dispatcher. When the registry reports completion, the listener sends
 * {"success":1} back through the callback and unregisters itself. Share errors are forwarded to
 * ShareCallbackRegistry.notifyEvent.
 */
package com.netease.newsreader.sdkevent.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.base.IShareSns;
import com.netease.router.interfaces.annotation.RouterService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻客户端内部分享事件处理类
 */
@RouterService
public class ShareEventHandler implements SchemeEventHandler {

    private static final String                                    TAG = "ESShareEventImpl";

    /**
     * Held in a field so the anonymous listener can remove itself from ShareCallbackRegistry; each
     * process call replaces it, and it is null again after completion.
     */
    private ShareCallbackRegistry.ShareCompleteListener successCallback;

    @Override
    public void process(final Context context, Uri uri, final INTCallback callback) {
        // An Activity is required because the share dispatcher and the bundle builders receive it;
        // any other context is only logged and ignored.
        if (!(context instanceof Activity)) {
            Logger.log(TAG, "context must be activity ");
            return;
        }
        if (!"share".equals(URIUtil.getUriAction(uri))) {
            Logger.log(TAG, "action is not share ---> uri=" + uri);
            return;
        }
        Activity activity = (Activity) context;

        // A key missing from the query gives null from Map.get, and such nulls are passed on into
        // the bundle as they are.
        Map<String, String> map = URIUtil.getQueryParams(uri);


        String type = map.get("type");//分享渠道
        String title = map.get("title");//文档标题
        String description = map.get("description");//文档描述
        String descriptionWechat = map.get("descriptionWechat");//微信文档描述
        String url = map.get("url");//文档链接

        //校验分享渠道是否支持
        if (!isSupportType(type)) {
            Logger.log(TAG, "not support this type --->" + type);
            return;
        }

        //创建分享所需内容bundle
        Bundle bundle = buildShareBundle(activity, type, title, description, descriptionWechat, url);

        //注册分享回调
        successCallback = new ShareCallbackRegistry.ShareCompleteListener() {
            @Override
            public void onComplete(String s) {
                //分发给H5的数据
                NTDataSet ntDataSet = NTDataSetPool.getInstance().obtain();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("success", 1);
                    ntDataSet.putJsonResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "share", ntDataSet);

                ShareCallbackRegistry.removeCompleteListener(successCallback);
                successCallback = null;
            }
        };
        ShareCallbackRegistry.addCompleteListener(successCallback);

        //分发出分享动作
        NRSupport.getInstance().getShare().share(activity, type, bundle, new IShareSns.ShareResultListener() {
            @Override
            public void onError(String s) {
                ShareCallbackRegistry.notifyEvent(s);
            }
        });
    }

    //build分享所需bundle
    private Bundle buildShareBundle(Context context, String type, String title, String description, String descriptionWechat, String url) {
        Bundle bundle;
        if (SnsShareHelper.isWeixin(type)) {//微信
            bundle = new Bundle();
            // The nested bundle carries the url under a channel-specific key: weixin_web_url here,
            // dashen_web_url in the next branch.
            Bundle bundle1 = new Bundle();
            bundle1.putString("weixin_web_url", url);

            bundle.putString("share_title", title);
            bundle.putString("share_content", descriptionWechat);
            bundle.putBundle("share_other", bundle1);
        } else if ("dashen_friend".equals(type)) {
            bundle = new Bundle();
            Bundle bundle1 = new Bundle();
            bundle1.putString("dashen_web_url", url);

            bundle.putString("share_title", title);
            bundle.putString("share_content", descriptionWechat);
            bundle.putBundle("share_other", bundle1);
        } else if (SnsShareHelper.isQq(type)) {//qq
            String icon = "http://img.example/m/newsapp/shareicon.png";
            bundle = ShareBundleBuilder.buildShareBundle(context, title, description, icon, url, null);
        } else if (SnsShareHelper.isSina(type)) {//新浪微博
            // description is passed as the content argument and title last, an argument order
            // unlike the qq builder's.
            bundle = ShareChannelManager.buildShareBundle(context, "sina", description, null, url, null, title);
            bundle.putString("type", "sina");
            bundle.putString("share_url_source", "turnip");
            bundle.putString("share_url_id", url);
        } else if ("dashen_timeline".equals(type)) {
            bundle = ShareChannelManager.buildShareBundle(context, "dashen_timeline", description, null, url, null, title);
            bundle.putString("type", "dashen_timeline");
            bundle.putString("share_url_source", "turnip");
            bundle.putString("share_url_id", url);
        } else {
            bundle = null;
        }
        return bundle;
    }

    private boolean isSupportType(String type) {
        return SnsShareHelper.isWeixin(type) || SnsShareHelper.isQq(type)
                || SnsShareHelper.isSina(type);
    }
}
