/*
 * Builds a WeChat media message from a share bundle and sends it through the API object created in
 * onInit, which must run before sendMessage. buildMessage cleans the title and description and
 * records a short web link and an image path in the "share_other" bundle. It then either wraps a
 * mini program object or lets createMediaObject pick one media type by priority. buildMediaMessage
 * adds the title, a capped description and a thumbnail, and getChannel picks the timeline or chat
 * scene at send time.
 */
package com.netease.newsreader.support.sns.share.platform.wx;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareSns extends ShareSnsTemplate {

    /**
     * Created and registered in onInit; sendMessage uses it without a null check.
     */
    private IWXAPI api;

    @Override
    public void onShare(Object data) {
        sendMessage((WXMediaMessage) data);
    }

    @Override
    public Object buildShareData(Bundle bundle) {
        return buildMessage(bundle);
    }

    @Override
    public void onInit() {
        api = WXAPIFactory.createWXAPI(CoreContext.getContext(), getAppId(), true);
        api.registerApp(getAppId());
    }

    // 1 参数拼接
    public WXMediaMessage buildMessage(Bundle params) {
        String title = params.getString("share_title");
        String imgUrl = params.getString("share_pic");
        String description = params.getString("share_content");
        Bundle mediaObjectParams = params.getBundle("share_other");
        // force_img skips the short-link lookup below, so no weixin_web_url is added here.
        boolean forceImg = params.getBoolean("force_img", false);

        if (!TextUtils.isEmpty(title)) {
            title = title.replace("null", "");
        }

        // 分享文本
        if (!TextUtils.isEmpty(description)) {
            description = description.replace("null", "");
        }

        // A fresh bundle lets the later putString calls work when the caller sent no
        // "share_other".
        if (mediaObjectParams == null) {
            mediaObjectParams = new Bundle();
        }

        // The link is fetched only when there is no image or the image is an http URL. For
        // example, a local "/sdcard/a.jpg" skips the lookup, which leads toward an image share
        // instead.
        if ((TextUtils.isEmpty(imgUrl) || imgUrl.startsWith("http")) && !forceImg) {
            // 没有本地图片时使用链接分享
            String weiXinUrl = getShortUrl(getActivity3(), "weixin", params);
            if (!TextUtils.isEmpty(weiXinUrl)) {
                mediaObjectParams.putString("weixin_web_url", weiXinUrl);
            }
        }

        // Replaces imgUrl with getImageUrl's result under a 10 MB limit; createMediaObject uses it
        // only when it does not start with "http".
        imgUrl = getImageUrl(imgUrl, 10 * 1024 * 1024);
        if (!TextUtils.isEmpty(imgUrl)) {
            mediaObjectParams.putString("weixin_img_url", imgUrl);
        }

        // Mini program mode bypasses createMediaObject; its webpageUrl is the short link stored
        // above, or whatever "share_other" already held.
        if (params.containsKey("share_show_mini_program")
                && params.getBoolean("share_show_mini_program", false)) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = mediaObjectParams.getString("weixin_web_url");
            // 跳转小程序路径
            miniProgramObj.path = params.getString("share_show_mini_program_path", "");
            // 小程序原始id
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            return buildMediaMessage(getActivity3(), miniProgramObj, title, description, imgUrl);
        } else {
            WXMediaMessage.IMediaObject mediaObject = createMediaObject(mediaObjectParams, description);
            return buildMediaMessage(getActivity3(), mediaObject, title, description, imgUrl);
        }

    }

    private WXMediaMessage buildMediaMessage(Context context, WXMediaMessage.IMediaObject mediaObject, String title,
                                             String description, String imgUrl) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.title = title;

        // Descriptions of 1024 characters or more are cut to the first 1024, so 1500 characters
        // become 1024; the title is passed through uncut.
        if (!TextUtils.isEmpty(description) && (description.length() >= 1024)) {
            msg.description = description.substring(0, 1024);
        } else {
            msg.description = description;
        }

        // 微信分享缩略图限制
        int thumbLimit = 128;
        // Mini program messages use 32 K and 128 K in place of 128 and 32 K; both values and the
        // image path go to buildThumbnail.
        int maxJpegLength = 32 * 1024;
        if (mediaObject instanceof WXMiniProgramObject) {
            maxJpegLength = 128 * 1024;
            thumbLimit = 32 * 1024;
        }
        msg.thumbData = buildThumbnail(imgUrl, thumbLimit, maxJpegLength);
        return msg;
    }

    private WXMediaMessage.IMediaObject createMediaObject(Bundle mediaObjectParams, String description) {
        // buildMessage always passes a non-null bundle, so these null branches only matter for
        // other callers.
        String weiXinUrl = mediaObjectParams == null ? "" : mediaObjectParams.getString("weixin_web_url");
        String weiXinImg = mediaObjectParams == null ? "" : mediaObjectParams.getString("weixin_img_url");
        String weiXinVideo = mediaObjectParams == null ? "" : mediaObjectParams.getString("weixin_video_url");
        String weiXinFilePath = mediaObjectParams == null ? "" : mediaObjectParams.getString("weixin_file_path");

        WXMediaMessage.IMediaObject mediaObject = null;

        // Priority is web link, then video, then a local non-http image, then file path, then
        // plain text. For example, a bundle holding both a link and a local image produces a
        // webpage object, and the image only feeds the thumbnail.
        if (!TextUtils.isEmpty(weiXinUrl)) {
            mediaObject = new WXWebpageObject();
            ((WXWebpageObject) mediaObject).webpageUrl = weiXinUrl;
        } else if (!TextUtils.isEmpty(weiXinVideo)) {
            mediaObject = new WXVideoObject();
            ((WXVideoObject) mediaObject).videoUrl = weiXinVideo;
        } else if (!TextUtils.isEmpty(weiXinImg) && !weiXinImg.startsWith("http")) {
            // isValidImage decides between the emoji and the image object for a local path.
            if (isValidImage(weiXinImg)) {
                mediaObject = new WXEmojiObject();
                ((WXEmojiObject) mediaObject).emojiPath = weiXinImg;
            } else {
                mediaObject = new WXImageObject();
                ((WXImageObject) mediaObject).imagePath = weiXinImg;
            }
        } else if (!TextUtils.isEmpty(weiXinFilePath)) {
            mediaObject = new WXFileObject(weiXinFilePath);
        } else {
            // The text fallback is also reached when the description is null.
            mediaObject = new WXTextObject(description);
            ((WXTextObject) mediaObject).text = description;
        }

        return mediaObject;
    }

    // 2 微信分享
    public void sendMessage(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Only the channel "weixin_timeline" posts to the timeline; any other channel, including
        // null, sends to a chat.
        req.scene = "weixin_timeline".equals(getChannel()) ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String getAppId() {
        return NRSupport.getInstance().getSnsConfig().getWeixinAppId();
    }
}
