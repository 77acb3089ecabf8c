/*
 * Turns a share bundle into a Weibo message and launches SinaEntryActivity with it. buildShareData
 * runs buildShareParams, which checks that Weibo is installed, fills title and content from each
 * other, and fetches a short link and an image path. onShare then passes the result to
 * shareParams, which appends the link text and a suffix and builds the message. onInit must run
 * first so WbSdk is installed with the app key, redirect URL and scopes.
 */
package com.netease.newsreader.support.sns.share.platform.sina;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.netease.resources.ResourceIds;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.Utility;

public class SinaShareSns extends ShareSnsTemplate {

    public final long maxFileSize = 1024 * 1024;
    /**
     * Comma-separated permission list handed to AuthInfo in onInit.
     */
    private final String scopes = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,invitation_write";

    @Override
    public void onShare(Object data) {
        shareParams((SinaShareParams) data);
    }

    @Override
    public Object buildShareData(Bundle bundle) {
        return buildShareParams(bundle);
    }

    @Override
    public void onInit() {
        super.onInit();

        // 配置授权信息：appKey、回调页、权限
        WbSdk.install(CoreContext.getContext(), new AuthInfo(CoreContext.getContext(), getAppKey(),
                NRSupport.getInstance().getSnsConfig().getSinaRedirectUrl(), scopes));

    }

    // 1 组装参数
    public SinaShareParams buildShareParams(Bundle bundle) {
        // Returns null after a toast when Weibo is absent; shareParams then does nothing for the
        // null params.
        if (!SinaEntryActivity.isAppInstalled("com.sina.weibo")) {
            showToast(CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_sina_uninstall_tip));
            return null;
        }

        String title = bundle.getString("share_title");
        String imagePath = bundle.getString("share_pic");
        String content = bundle.getString("share_content");
        Bundle shareOther = bundle.getBundle("share_other");

        // 标题或正文为空时互相补全
        if (TextUtils.isEmpty(title)) {
            title = content;
        } else if (TextUtils.isEmpty(content)) {
            content = title;
        }

        // Every literal "null" substring is removed, including inside words: "nullNews" becomes
        // "News" and "annulled" becomes "anled".
        if (!TextUtils.isEmpty(title)) {
            title = title.replace("null", "");
        }

        if (!TextUtils.isEmpty(content)) {
            content = content.replace("null", "");
        }

        // The "sina"-specific short URL is tried first, then the generic one with false; both may
        // be empty, which prepareAndShare handles.
        String extraText = getShortUrl(getActivity3(), "sina", bundle);
        if (TextUtils.isEmpty(extraText)) {
            extraText = getShortUrl(getActivity3(), bundle, false);
        }

        // An empty result here makes prepareAndShare send a text-only message.
        imagePath = getImageUrl(imagePath, 10 * 1024 * 1024);

        SinaShareParams params = new SinaShareParams(title, imagePath, content, extraText, shareOther);
        return params;
    }

    // 2 调用分享
    public void shareParams(SinaShareParams params) {
        // getActivity3 is checked here and again in sendMessage because the launch needs it as the
        // context.
        if (params == null || getActivity3() == null)
            return;
        prepareAndShare(params);
    }

    private void prepareAndShare(SinaShareParams params) {
        String content = params.content;
        String extraText = params.extraText;
        String imagePath = params.imagePath;
        Bundle shareOther = params.extras;

        // The extras fallback is used only when no short URL was found.
        if (TextUtils.isEmpty(extraText) && shareOther != null && shareOther.containsKey("share_content_key")) {
            extraText = shareOther.getString("share_content_key");
        }
        // 拼接正文+文本链接
        if (!TextUtils.isEmpty(extraText)) {
            // The link text is appended with no separator: content "A" and extraText "B" give
            // "AB", and with no content the link alone becomes the text.
            content = TextUtils.isEmpty(content) ? extraText : content + extraText;
        }

        // 文末添加
        if (!TextUtils.isEmpty(content)) {
            // At most one suffix is appended after a space: support_sns_content_suffix when the
            // content contains the support_sns_wenba_text string, otherwise
            // support_sns_content_suffix_1 unless the content already contains the fixed marker
            // text.
            if (content.contains(CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_wenba_text))) {
                content += " " + CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_content_suffix);
            } else if (!content.contains("示例小站")) {
                content += " " + CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_content_suffix_1);
            }
        }

        // Uses type 2 (image plus text) when an image path exists, else type 1 (text only); the
        // action URL is null on both paths.
        WeiboMultiMessage message = !TextUtils.isEmpty(imagePath) ? buildMessage(2, imagePath, null, content) : buildMessage(1, "", null, content);
        sendMessage(message);
    }

    public String getAppKey() {
        return NRSupport.getInstance().getSnsConfig().getSinaAppKey();
    }

    /**
     * Fills at most one of imageObject, textObject or mediaObject according to type. It then sets
     * textObject whenever shareContent is non-empty, for every type, so text travels alongside an
     * image. An unknown type yields only the text object.
     */
    private WeiboMultiMessage buildMessage(int type, String imgUrl, String actionUrl, String shareContent) {
        WeiboMultiMessage ret = new WeiboMultiMessage();
        if (type == 1) {
            if (!TextUtils.isEmpty(shareContent)) {
                ret.textObject = buildTextObject(shareContent);
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageObject image = new ImageObject();
                if (!TextUtils.isEmpty(shareContent)) {
                    image.description = shareContent;
                }
                image.imagePath = imgUrl;
                ret.imageObject = image;
            }
        } else if (type == 4) {
            ret.mediaObject = buildWebpageObject(shareContent, imgUrl, actionUrl);
        }

        // 分享文本
        if (!TextUtils.isEmpty(shareContent)) {
            ret.textObject = buildTextObject(shareContent);
        }

        return ret;
    }

    private TextObject buildTextObject(String text) {
        TextObject object = new TextObject();
        object.text = text;
        return object;
    }

    private WebpageObject buildWebpageObject(String content, String imgUrl, String wUrl) {
        WebpageObject mediaObject = new WebpageObject();
        // Each webpage object gets a fresh GUID as identify; an empty description or action URL
        // becomes "" rather than null.
        mediaObject.identify = Utility.generateGUID();

        mediaObject.description = TextUtils.isEmpty(content) ? "" : content;

        // 设置缩略图
        if (!TextUtils.isEmpty(imgUrl)) {
            mediaObject.thumbData = loadThumbnail(imgUrl);
        }

        mediaObject.actionUrl = TextUtils.isEmpty(wUrl) ? "" : wUrl;
        mediaObject.defaultText = "示例资讯";
        return mediaObject;
    }

    private void sendMessage(WeiboMultiMessage message) {
        if (getActivity3() == null || message == null) {
            return;
        }
        // Hands off through the static sMessage, so a newer start replaces any message not yet
        // read by the activity.
        SinaEntryActivity.start(getActivity3(), message);
    }

}
