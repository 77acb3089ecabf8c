/*
 * Builds Yixin SDK share requests from a share Bundle and sends them. buildShareData turns the
 * Bundle into a SendMessageToYX.Req through buildYixinMessage, which may add a short link and
 * picks the scene from the channel. buildMessage then chooses a text, web page or image message.
 * onInit creates and registers the API object, onShare sends through it, and onLifeCycleEvent
 * unregisters it. Until onInit has run, sendMessage does nothing.
 */
package com.netease.newsreader.support.sns.share.platform.yx;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;

import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

public class YXShareSns extends ShareSnsTemplate {
    /**
     * Read once, when the object is constructed, from the support module's SNS config.
     */
    private final String appKey = NRSupport.getInstance().getSnsConfig().getYixinAppKey();
    /**
     * Key under which buildYixinMessage passes a short link to buildMessage inside the extra
     * Bundle.
     */
    private final String webUrlKey = "yixin_web_url";
    private IYXAPI api;

    @Override
    public void onShare(Object data) {
        sendMessage((SendMessageToYX.Req) data);
    }

    @Override
    public Object buildShareData(Bundle data) {
        return buildYixinMessage(data);
    }

    @Override
    public void onInit() {
        super.onInit();
        api = YXAPIFactory.createYXAPI(CoreContext.getContext(), appKey);
        api.registerApp();
    }

    public SendMessageToYX.Req buildYixinMessage(Bundle data) {
        String title = data.getString("share_title");
        String img = data.getString("share_pic");
        String text = data.getString("share_content");
        Bundle otherInfos = data.getBundle("share_other");
        boolean forceImg = data.getBoolean("force_img", false);
        // When share_other is present, the short link is written into the caller's own Bundle, not
        // into a copy.
        Bundle bundle = otherInfos == null ? new Bundle() : otherInfos;
        //如果没有图片、或图片为网络图片时，拼接短链
        //否则使用本地图片
        if ((TextUtils.isEmpty(img) || img.startsWith("http")) && !forceImg) {
            String shortUrl = getShortUrl(getActivity3(), "yixin", data);
            if (!TextUtils.isEmpty(shortUrl)) {
                bundle.putString(webUrlKey, shortUrl);
            }
        }

        // the timeline channel uses scene 1, any other channel scene 0
        int flag = "yixin_timeline".equals(getChannel()) ? 1 : 0;

        SendMessageToYX.Req model = buildMessage(flag, title, text, img, bundle);
        return model;
    }

    private SendMessageToYX.Req buildMessage(int scene, String title, String text, String img, Bundle byteBundle) {
        final String url = byteBundle == null ? "" : byteBundle.getString(webUrlKey);
        // A short link from buildYixinMessage takes priority, and share_www_url is used only when
        // that is empty.
        final String newUrl = TextUtils.isEmpty(url) ? byteBundle.getString("share_www_url") : url;

        // Every occurrence of the substring is removed, not only a whole-word "null", so
        // "nullable" becomes "able".
        if (!TextUtils.isEmpty(title))
            title = title.replace("null", "");
        if (!TextUtils.isEmpty(text))
            text = text.replace("null", "");

        YXMessage message = new YXMessage();
        String key = "";
        // Message type is chosen in this order: with no URL and no image the message is plain
        // text; any URL makes it a web page with the image as thumbnail; otherwise it is an
        // image-only message.
        if (TextUtils.isEmpty(newUrl) && TextUtils.isEmpty(img)) {
            YXTextMessageData msgData = new YXTextMessageData();
            msgData.text = text;
            message.messageData = msgData;
            message.description = text;
            key = "text";
        } else if (!TextUtils.isEmpty(newUrl)) {
            //点链接分享
            YXWebPageMessageData yxMusicMessageData = new YXWebPageMessageData();
            yxMusicMessageData.webPageUrl = newUrl;
            message.messageData = yxMusicMessageData;

            message.title = title;
            message.description = text;
            // The image reference is resolved with 10 * 1024 * 1024 = 10485760 as the size
            // argument, and the thumbnail is loaded from the result.
            message.thumbData = loadThumbnail(getImageUrl(img, 10 * 1024 * 1024L));
            key = "webpage";
        } else {
            YXImageMessageData imageData = new YXImageMessageData();
            imageData.imagePath = getImageUrl(img, 10 * 1024 * 1024L);

            message.description = text;
            message.thumbData = loadThumbnail(imageData.imagePath);
            message.messageData = imageData;
            key = "img";
        }
        SendMessageToYX.Req req = new SendMessageToYX.Req();
        // Transaction is the message type followed by the current milliseconds, for example "img"
        // plus the time, so each request gets a distinct id.
        req.transaction = appendTimestamp(key);
        req.message = message;
        req.scene = scene;
        return req;
    }

    private String appendTimestamp(String key) {
        // buildMessage always passes a non-null key, so this branch only serves other callers.
        if (key == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return key + System.currentTimeMillis();
        }
    }

    public void sendMessage(SendMessageToYX.Req model) {
        // A request made before onInit is silently dropped.
        if (api != null) {
            api.sendRequest(model);
        }
    }

    @Override
    public void onLifeCycleEvent() {
        // The parent's handling runs first, then the SDK registration made in onInit is released.
        super.onLifeCycleEvent();
        if (api != null) {
            api.unRegisterApp();
        }
    }
}
