/*
 * Turns a share Bundle into an Intent for an external chat app and starts it. buildShareData
 * delegates to buildShareIntent, which first resolves the picture to a local file. It then builds
 * either an image Intent or a webpage Intent with a thumbnail, and onShare later hands that Intent
 * to sendMsg. Which of two packages is installed decides both the app key used for the short link
 * and the Intent action, and the first package wins when both are present. sendMsg starts the
 * Intent from the host activity only when an exported activity resolves it.
 */
package com.netease.newsreader.common.sns.platform.lianxin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.resource.R;

import java.util.List;

public class LianXinShareSns extends ShareSnsTemplate {

    private static final LogTag LOG = LogTagBuilder.create(NTTagCategory.SHARE, "LianXinShareSns");

    /**
     * The cast expects the Intent or null returned by buildShareData. A null reaches sendMsg and
     * is rejected by isIntentHandled.
     */
    @Override
    public void onShare(Object data) {
        sendMsg((Intent) data);
    }

    @Override
    public Object buildShareData(Bundle bundle) {
        return buildShareIntent(bundle);
    }

    /**
     * Returns an image Intent when force_img is set and the picture resolves to a local file, and
     * a webpage Intent when force_img is unset. It returns null when force_img is set but no local
     * file is found.
     */
    public Intent buildShareIntent(Bundle bundle) {
        String title = bundle.getString("share_title");
        String content = bundle.getString("share_content");
        String imageUrl = bundle.getString("share_pic");
        boolean forceImg = bundle.getBoolean("force_img", false);

        // Every occurrence of the text null is stripped, so a title "null" becomes empty and
        // "nullNews" becomes "News". The isEmpty check also keeps replace from being called on a
        // null string.
        if (!TextUtils.isEmpty(title)) {
            title = title.replace("null", "");
        }
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("null", "");
        }

        // Resolved before the branch because the image case needs the file itself and the webpage
        // case turns it into the thumbnail.
        String localImagePath = resolveImagePath(imageUrl);

        if (forceImg && !TextUtils.isEmpty(localImagePath)) {
            return buildImageIntent(localImagePath);
        } else if (!forceImg) {
            // The link comes from the inherited getShortUrl with the installed app key, which is
            // empty when neither package is installed.
            return buildWebpageIntent(
                    getShortUrl(getActivity3(), getInstalledAppKey(), bundle),
                    title,
                    content,
                    buildThumbnailBytes(localImagePath)
            );
        }

        // Reached only when force_img is set but no local image could be resolved.
        return null;
    }

    /**
     * An empty or null URL gives null. A URL starting with http, which also covers https, is
     * looked up in the image cache, after being swapped for a short link when it is a webshot URL.
     * Anything else is treated as a local reference and resolved by ShareChannelManager.
     */
    private String resolveImagePath(String imageUrl) {
        String localImagePath = null;
        if (TextUtils.isEmpty(imageUrl)) {
            // to nothing
        } else if (imageUrl.startsWith("http")) {
            if (ShareUrlUtils.isWebshotUrl(imageUrl)) {
                imageUrl = getShortUrl(getActivity3(), imageUrl);
            }
            localImagePath = CommonManager.getInstance().getImageManager().getCachedImagePath(imageUrl);
        } else {
            localImagePath = ShareChannelManager.getLocalImagePath(imageUrl);
        }
        return localImagePath;
    }

    /**
     * Without a local file, the default share icon is scaled to 128 by 128 and converted to bytes;
     * otherwise the file itself is compressed. The cast throws ClassCastException unless the
     * resource is a bitmap drawable.
     */
    private byte[] buildThumbnailBytes(String localImagePath) {
        if (TextUtils.isEmpty(localImagePath)) {
            BitmapDrawable bd = (BitmapDrawable) getActivity3().getResources()
                    .getDrawable(R.drawable.sns_default_icon);
            Bitmap orgBitmap = bd.getBitmap();
            Bitmap sface = NRSupport.getInstance().getUtils().getImageUtils().scaleBitmap( orgBitmap, 128, 128, true);
            return NRSupport.getInstance().getUtils().getImageUtils().bitmapToBytes(sface);
        }
        return NRSupport.getInstance().getUtils().getImageUtils().compressToBytes(localImagePath, 90, 128, 32768);
    }

    /**
     * The image is copied into the share image folder under a name made of the current millisecond
     * count plus .jpg. If the copy fails, the Intent keeps the original path.
     */
    private Intent buildImageIntent(String localImagePath) {
        String imagePath = ShareChannelManager.getShareImagePath(System.currentTimeMillis() + ".jpg");
        if (CacheUtils.copyFile(localImagePath, imagePath)) {
            CacheUtils.prepareFile(imagePath);
            localImagePath = imagePath;
        }

        Bundle bundle = new Bundle();
        bundle.putString("_lximageobject_imagePath", localImagePath);

        // The scene, app id and action are set exactly as in buildWebpageIntent; only the
        // identifier names the image object type instead of the webpage one.
        bundle.putInt(LianXinConstants.SCENE_KEY, 1);
        bundle.putString("_lxobject_identifier_", "com.zenmen.palmchat.opensdk.modelmsg.LXImageObject");
        bundle.putString("_lxapi_appid", "YOUR_LIANXIN_APP_ID");

        Intent localIntent = new Intent();
        localIntent.setAction(getEntryAction());
        localIntent.putExtras(bundle);

        return localIntent;
    }

    /**
     * Packs the link, title, description and thumbnail bytes under the receiving app's webpage
     * keys. Title or description stay null when the share Bundle lacked them.
     */
    private Intent buildWebpageIntent(String url, String title, String content, byte[] thumbBytes) {
        Bundle bundle = new Bundle();
        bundle.putString("_lxwebpageobject_webpageUrl", url);
        bundle.putString("_lxobject_title", title);
        bundle.putString("_lxobject_description", content);
        bundle.putByteArray("_lxobject_thumbdata", thumbBytes);

        bundle.putInt(LianXinConstants.SCENE_KEY, 1);
        bundle.putString("_lxobject_identifier_", "com.zenmen.palmchat.opensdk.modelmsg.LXWebpageObject");
        bundle.putString("_lxapi_appid", "YOUR_LIANXIN_APP_ID");

        Intent localIntent = new Intent();
        localIntent.setAction(getEntryAction());
        localIntent.putExtras(bundle);

        return localIntent;
    }

    /**
     * Checks the packages in the same order as getEntryAction, so with the same install state the
     * key and the action point to the same app. Returns an empty string when neither package is
     * installed.
     */
    private String getInstalledAppKey() {
        if (SystemUtils.isPackageInstalled("com.zenmen.palmchat")) {
            return "lianxin";
        } else if (SystemUtils.isPackageInstalled("com.snda.wifilocating")) {
            return "wifikey";
        }
        return "";
    }

    private String getEntryAction() {
        if (SystemUtils.isPackageInstalled("com.zenmen.palmchat")) {
            return "com.zenmen.palmchat.openapi.Intent.LX_ENTRY_ACTIVITY";
        } else if (SystemUtils.isPackageInstalled("com.snda.wifilocating")) {
            return "com.zenmen.ly.openapi.Intent.LX_ENTRY_ACTIVITY";
        }
        // With neither package installed, the first app's action is still used, and
        // isIntentHandled then decides whether anything starts.
        return "com.zenmen.palmchat.openapi.Intent.LX_ENTRY_ACTIVITY";
    }

    /**
     * Returns true as soon as one resolved activity is exported, skipping null entries and entries
     * without activityInfo. A null Intent gives false, and so does an empty query result, which is
     * also logged as an error.
     */
    private boolean isIntentHandled(Intent intent) {
        if (intent == null) {
            return false;
        }

        PackageManager manager = CoreContext.getContext().getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (CollectionUtils.isEmpty(infos)) {
            Logger.e(LOG, "ensureIntent error: no resolveInfo");
            return false;
        }
        for (ResolveInfo info : infos) {
            if (info == null || info.activityInfo == null) {
                continue;
            }

            if (info.activityInfo.exported) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a host activity. getActivity3 is read again for startActivity, so it
     * has to stay non-null between both calls.
     */
    public void sendMsg(Intent intent) {
        if (getActivity3() == null) {
            Logger.e(LOG, "sendMsg error: getActivity3() return null");
            return;
        }
        if (isIntentHandled(intent)) {
            getActivity3().startActivity(intent);
        }
    }

    @Override
    public void onLifeCycleEvent() {
        super.onLifeCycleEvent();
    }
}
