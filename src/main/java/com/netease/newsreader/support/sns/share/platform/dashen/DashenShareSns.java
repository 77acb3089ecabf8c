/*
 * Builds and sends shares through the godlike ShareApi for the dashen channels. onInit looks up a
 * ShareApi for the configured user id and the activity, then registers the app. buildShareData
 * reads the title, picture, content and the nested share_other bundle, resolves the short link and
 * image URL, and builds a web-style model for dashen_friend or a text-style model for other
 * channels. onShare wraps the model in request params, records the scene in the static
 * sShareTarget and sends it, so onInit must have run first.
 */
package com.netease.newsreader.support.sns.share.platform.dashen;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.godlike.Favorite;
import com.netease.godlike.Feedback;
import com.netease.godlike.GLShare;
import com.netease.godlike.ImageTextModel;
import com.netease.godlike.ShareApi;
import com.netease.godlike.ShareModel;
import com.netease.godlike.ShareRequest;
import com.netease.godlike.TextModel;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.resources.ResourceIds;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.godlike.IGodLikeApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;

import java.util.ArrayList;
import java.util.List;

public class DashenShareSns extends ShareSnsTemplate<ShareModel> {
    /**
     * Null until onInit runs, and sendShare dereferences it.
     */
    private ShareApi shareApi;
    /**
     * 10 * 1024 * 1024 = 10485760, passed to getImageUrl as the size limit.
     */
    private final int maxImageSize = 10*1024*1024;//最大图片大小
    /**
     * 最近一次发出的分享类型（1 为好友），分享结果页据此回报渠道
     */
    public static GLShare.ShareState sShareTarget;

    @Override
    public void onShare(ShareModel shareModel) {
        sendShare(shareModel);
    }

    @Override
    public ShareModel buildShareData(Bundle bundle) {
        return buildShareModel(bundle);
    }

    @Override
    public void onInit() {
        super.onInit();
        IGodLikeApi godLikeApi = SdkToggle.getService(IGodLikeApi.class);
        // Needs an activity from init3, since onInit runs only after that.
        shareApi = godLikeApi.lookup(getUserId(), getActivity3());
        shareApi.registerApp(getUserId());
    }

    /**
     * shareBundle must be non-null because it is read without a check.
     */
    public ShareModel buildShareModel(final Bundle shareBundle) {
        String title = shareBundle.getString("share_title");
        String imgUrl = shareBundle.getString("share_pic");
        String content = shareBundle.getString("share_content");
        Bundle channelBundle = shareBundle.getBundle("share_other");
        boolean forceUseImage = shareBundle.getBoolean("force_img",false);
        // Every literal "null" substring is removed, for example "Topic null" becomes "Topic ".
        if(!TextUtils.isEmpty(title)){
            title = title.replace("null","");
        }
        if(!TextUtils.isEmpty(content)){
            content = content.replace("null","");
        }

        // The puts below go into this bundle, which buildWebModel and buildTextModel then read.
        if(channelBundle == null)
            channelBundle = new Bundle();
        // For dashen_friend with a local image or force_img set, shortUrl stays empty and no
        // dashen_web_url is put, so buildWebModel uses the video, image or text branch unless
        // share_other already held a link.
        String shortUrl = "";
        if("dashen_friend".equals(getChannel())) {
            //只有图片为空或为网络图片，并且没有设置强制使用图片分享时，才设置链接
            if((TextUtils.isEmpty(imgUrl) || imgUrl.startsWith("http")) && !forceUseImage) {
                //设置短链
                shortUrl = getShortUrl(getActivity3(), getChannel(), shareBundle);
                if (!TextUtils.isEmpty(shortUrl)) {
                    // buildWebModel takes its link only from dashen_web_url, not from its shortUrl
                    // argument. The fallback result below sets that key as well.
                    channelBundle.putString("dashen_web_url", shortUrl);
                }
                // Falls back to the bundle-based lookup without a toast. That lookup returns null
                // when no handler exists, and the key is written even then.
                if (TextUtils.isEmpty(shortUrl)) {
                    shortUrl = getShortUrl(getActivity3(), shareBundle,false);
                    channelBundle.putString("dashen_web_url", shortUrl);
                }
            }
        }else {
            // Same two-step lookup for other channels. Here the result only reaches buildTextModel
            // through its url argument.
            shortUrl = getShortUrl(getActivity3(), getChannel(), shareBundle);
            if(TextUtils.isEmpty(shortUrl)) {
                shortUrl = getShortUrl(getActivity3(), shareBundle,false);
            }
        }
        //设置图片
        if(!TextUtils.isEmpty(imgUrl)){
            // Stored under dashen_img_url, the key both model builders read.
            channelBundle.putString("dashen_img_url", getImageUrl(imgUrl,maxImageSize));
        }
        // For example "dashen_friend" goes to buildWebModel and "dashen_timeline" goes to
        // buildTextModel.
        if("dashen_friend".equals(getChannel())) {
            return buildWebModel(title, content, shortUrl, channelBundle);
        }else {
            return buildTextModel(title, content, shortUrl, channelBundle);
        }
    }

    /**
     * 生成文字+图片信息的分享，图片为可选
     *
     * @param title       标题
     * @param content     正文
     * @param url          链接
     * @param channelBundle 包含图片的bundle
     */
    private ShareModel buildTextModel(String title, String content, String url, Bundle channelBundle) {
        // Defaults to an empty string, so a missing image selects the plain text model.
        String imgUrl = channelBundle.getString("dashen_img_url", "");
        // The text is the title, or the content when the title is empty, then the url with no
        // separator, then a space and a suffix. For example title "T" and url "U" give "TU "
        // followed by the suffix.
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(title)){
            builder.append(title);
        }else if(!TextUtils.isEmpty(content)){
            builder.append(content);
        }
        if(!TextUtils.isEmpty(url)){
            builder.append(url);
        }
        // The suffix is support_sns_content_suffix when the content contains the
        // support_sns_wenba_text string, and support_sns_content_suffix_1 otherwise.
        if(CollectionUtils.notEmpty(content) && content.contains(CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_wenba_text))){
            builder.append(" "+CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_content_suffix));
        }else{
            builder.append(" "+CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_content_suffix_1));
        }

        ShareModel model;
        //如果image为空，就进行文本的分享
        if (TextUtils.isEmpty(imgUrl)) {
            TextModel textModel = new TextModel();
            textModel.text = builder.toString();
            model = textModel;
        } else {
            ImageTextModel imgModel = new ImageTextModel();
            List<String> filePaths = new ArrayList<>();
            filePaths.add(imgUrl);
            imgModel.setImagePaths(filePaths);
            imgModel.setText(builder.toString());
            model = imgModel;
        }
        return model;
    }

    /**
     * 生成网页、视频、图片或文字的分享
     *
     * @param title       标题
     * @param content     正文
     * @param shortUrl          链接
     * @param channelBundle 包含链接和图片的bundle
     */
    private ShareModel buildWebModel(String title, String content, String shortUrl, Bundle channelBundle) {
        // Precedence is web link, then video, then image, then text. dashen_video_url can only
        // come from the incoming share_other bundle, because nothing here writes it.
        String url = channelBundle == null ? "" : channelBundle.getString("dashen_web_url");
        String imgUrl = channelBundle == null ? "" : channelBundle.getString("dashen_img_url");
        String videoUrl = channelBundle == null ? "" : channelBundle.getString("dashen_video_url");

        // Computed before the branch choice. An empty image URL yields the default icon, and the
        // text branch does not use it.
        byte[] thumb = loadThumbnail(imgUrl);

        ShareModel model;
        if (!TextUtils.isEmpty(url)) {
            Feedback feedback = new Feedback();
            feedback.title = title;
            feedback.description = content;
            feedback.thumbData = thumb;
            feedback.webUrl = url;
            model = feedback;
        } else if (!TextUtils.isEmpty(videoUrl)) {
            Favorite favorite = new Favorite();
            favorite.title = title;
            favorite.description = content;
            favorite.thumbData = thumb;
            favorite.videoUrl = videoUrl;
            model = favorite;
        } else if (!TextUtils.isEmpty(imgUrl)) {
            ImageTextModel imgModel = new ImageTextModel();
            List<String> filePaths = new ArrayList<>();
            filePaths.add(imgUrl);
            imgModel.setImagePaths(filePaths);
            // The image branch carries only the content and drops the title. Its thumbnail list
            // has one entry.
            imgModel.setText(TextUtils.isEmpty(content) ? "" : content);
            List<byte[]> thumbs = new ArrayList<>();
            thumbs.add(thumb);
            imgModel.setThumbData(thumbs);
            model = imgModel;
        } else {
            TextModel textModel = new TextModel();
            // Title and content are joined with no separator.
            textModel.text = title + content;
            model = textModel;
        }
        return model;
    }

    /**
     * The transaction id is the current time in milliseconds as a string. The scene is 1 for
     * dashen_friend and 0 otherwise, and sShareTarget is replaced with that type before each
     * request.
     */
    public void sendShare(ShareModel shareModel) {
        ShareRequest.Params params = new ShareRequest.Params();
        params.model = shareModel;
        params.transaction = String.valueOf(System.currentTimeMillis());
        params.scene = "dashen_friend".equals(getChannel()) ? 1 : 0;
        sShareTarget = new GLShare.ShareState();
        sShareTarget.type = params.scene;
        shareApi.sendRequest(params);
    }
    /**
     * Used both for the ShareApi lookup and for registerApp.
     */
    private String getUserId() {
        return NRSupport.getInstance().getSnsConfig().getUserId();
    }
}
