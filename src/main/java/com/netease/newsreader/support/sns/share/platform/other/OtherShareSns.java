/*
 * Builds and launches system share intents for four channels picked by getChannel(): sms, email,
 * ydnote and more; any other channel gets a null intent. buildIntent first derives a placeholder
 * map from the bundle. In it, %%wap%% and %%www%% hold either the original or shortened links, and
 * %%img%% holds the image location. It then hands those values to a channel builder. The builder
 * substitutes them into share_content and attaches the image as a stream URI made by toUri.
 * startShare launches the result: email goes through a chooser limited to mail-capable apps, and
 * more through the generic chooser. It then reports completion to ShareCallbackRegistry.
 */
package com.netease.newsreader.support.sns.share.platform.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.netease.resources.ResourceIds;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class OtherShareSns extends ShareSnsTemplate {

    @Override
    public void onShare(Object obj) {
        startShare((Intent) obj);
    }

    @Override
    public Object buildShareData(Bundle dataBundle) {
        return buildIntent(dataBundle);
    }

    /**
     * getStringValue turns missing or null map entries into "", so each channel builder receives
     * empty strings rather than null for absent links or images.
     */
    public Intent buildIntent(Bundle dataBundle) {
        Context context = CoreContext.getContext();
        Map<String, Object> map = buildReplacements(context, dataBundle);
        String wapUrl = getStringValue(map, "%%wap%%");
        String wwwUrl = getStringValue(map, "%%www%%");
        String imgUrl = getStringValue(map, "%%img%%");
        if ("sms".equals(getChannel())) {
            return buildSmsIntent(dataBundle, wapUrl, wwwUrl, imgUrl);
        } else if ("email".equals(getChannel())) {
            return buildEmailIntent(dataBundle, wapUrl, wwwUrl, imgUrl);
        } else if ("ydnote".equals(getChannel())) {
            return buildYdNoteIntent(dataBundle, wapUrl, wwwUrl, imgUrl);
        } else if ("more".equals(getChannel())) {
            return buildMoreIntent(dataBundle, wapUrl, wwwUrl, imgUrl);
        }
        return null;
    }

    /**
     * Restricts the chooser to apps that handle mail: target is copied once per matching package.
     * The first copy becomes the chooser's main intent and the rest go into EXTRA_INITIAL_INTENTS.
     * With three mail apps, one copy is the main intent and two are initial intents. With none, a
     * plain chooser over target is returned.
     */
    public static Intent createChooserIntent(Intent target, CharSequence title) {
        Stack<Intent> intentList = new Stack<>();
        // This mailto intent is only a probe for which activities handle mail; its address never
        // reaches the intent that is sent.
        List<ResolveInfo> avaActs = queryActivities(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "someone@mail.example", null)));

        for (ResolveInfo info : avaActs) {
            Intent avaIntent = new Intent(target);
            avaIntent.setPackage(info.activityInfo.packageName);
            intentList.add(avaIntent);
        }
        if (!intentList.isEmpty()) {
            // Stack.remove(0) takes the bottom element, which is the copy for the first package
            // returned by the query.
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), title);
            Parcelable[] initialIntents = new Parcelable[intentList.size()];
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(initialIntents));
            return chooserIntent;
        } else {
            return Intent.createChooser(target, title);
        }
    }

    private static List<ResolveInfo> queryActivities(Intent intent) {
        if (intent == null) {
            return null;
        }
        Context appCtx = CoreContext.getContext();
        PackageManager pm = appCtx.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * If sns_share_url_use_original is true and a wap URL exists, only %%wap%% is set, to the
     * unmodified URL. Otherwise a short link for the "email" channel is tried first; when one
     * comes back it fills both %%wap%% and %%www%%. When none comes back, the wap and www URLs are
     * shortened separately, each only if present.
     */
    private Map<String, Object> buildReplacements(Context context, Bundle dataBundle) {
        Map<String, Object> map = new HashMap<String, Object>();
        // wap
        String wapUrl = dataBundle.getString("share_wap_url");
        if (dataBundle.getBoolean("sns_share_url_use_original", false) && !TextUtils.isEmpty(wapUrl)) {
            map.put("%%wap%%", wapUrl);
        } else {
            String shortUrl = getShortUrl(context, "email", dataBundle);
            if (TextUtils.isEmpty(shortUrl)) {
                if (!TextUtils.isEmpty(wapUrl)) {
                    map.put("%%wap%%", getShortUrl(context, wapUrl));
                }
                String wwwUrl = dataBundle.getString("share_www_url");
                if (!TextUtils.isEmpty(wwwUrl)) {
                    map.put("%%www%%", getShortUrl(context, wwwUrl));
                }
            } else {
                map.put("%%wap%%", shortUrl);
                map.put("%%www%%", shortUrl);
            }
        }
        // img
        String picUrl = dataBundle.getString("share_pic");
        // %%img%% is set only when share_pic is non-empty; it gets whatever getImageUrl returns
        // for it, and a null result later reads as "".
        String imgUrl = getImageUrl(picUrl, 10485760L);
        if (!TextUtils.isEmpty(picUrl)) {
            map.put("%%img%%", imgUrl);
        }
        return map;
    }

    /**
     * A null intent or activity returns without notifying the registry. For any other channel
     * value, completion is reported after the launch attempt, even for an unmatched channel that
     * launched nothing.
     */
    public void startShare(Intent intent) {
        if (intent == null) {
            return;
        }
        Activity activity = getActivity3();
        if (activity == null) {
            return;
        }
        if ("sms".equals(getChannel())) {

            activity.startActivity(intent);
        } else if ("email".equals(getChannel())) {

            activity.startActivity(OtherShareSns.createChooserIntent(intent, activity.getString(ResourceIds.StringIds.support_sns_select_email_text)));

        } else if ("ydnote".equals(getChannel())) {
            // A failure to start the ydnote activity is caught and printed, so the completion
            // notification below still fires. For the other channels an exception from
            // startActivity propagates and skips it.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("more".equals(getChannel())) {

            activity.startActivity(Intent.createChooser(intent, activity.getResources().getText(ResourceIds.StringIds.support_sns_share_to_text)));

        }
        ShareCallbackRegistry.notifyComplete(getChannel());
    }

    private String getStringValue(Map<String, Object> map, String key) {
        Object replacement = getValue(map, key);
        return replacement != null ? replacement.toString() : "";
    }

    /**
     * Returns null for a null map or empty key, which getStringValue maps to "".
     */
    private Object getValue(Map<String, Object> map, String key) {
        if (map == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return map.get(key);
    }

    private Intent buildSmsIntent(Bundle dataBundle, String wapUrl, String wwwUrl, String imgUrl) {
        // When share_content is null or empty it is sent unchanged as sms_body; otherwise all
        // three placeholders are replaced.
        String content = dataBundle.getString("share_content");
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("%%wap%%", wapUrl);
            // www
            content = content.replaceAll("%%www%%", wwwUrl);
            content = content.replaceAll("%%img%%", imgUrl);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The image is attached as a stream with a read grant so the receiving app can open a
        // content URI from toUri.
        if (!TextUtils.isEmpty(imgUrl)) {
            Uri uri = toUri(new File(imgUrl));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
        }
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        return intent;
    }

    private Intent buildEmailIntent(Bundle dataBundle, String wapUrl, String wwwUrl, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");

        if (!TextUtils.isEmpty(imgUrl)) {
            Uri uri = toUri(new File(imgUrl));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
        }
        // Subject comes from share_title; body text is added only when share_content is non-empty.
        intent.putExtra("android.intent.extra.SUBJECT", dataBundle.getString("share_title"));
        String content = dataBundle.getString("share_content");

        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("%%wap%%", wapUrl);
            // www
            content = content.replaceAll("%%www%%", wwwUrl);

            content = content.replaceAll("%%img%%", imgUrl);
            // Html.fromHtml turns markup in the substituted content into styled text for the mail
            // body.
            intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(content));
        }
        return intent;
    }

    private Intent buildYdNoteIntent(Bundle dataBundle, String wapUrl, String wwwUrl, String imgUrl) {
        String title = dataBundle.getString("share_title");
        // The link prefers the wap URL, falls back to the www URL, and is "" when neither exists.
        String url = "";
        if (!TextUtils.isEmpty(wapUrl)) {
            url = wapUrl;
        } else {
            if (!TextUtils.isEmpty(wwwUrl)) {
                url = wwwUrl;
            }
        }
        Intent intent = new Intent("com.youdao.note.action.SAVE_WEB");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra("from", "neteasenews");
        if (!TextUtils.isEmpty(imgUrl)) {
            Uri uri = toUri(new File(imgUrl));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        return intent;
    }

    private Intent buildMoreIntent(Bundle dataBundle, String wapUrl, String wwwUrl, String imgUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        String content = dataBundle.getString("share_content");
        if (dataBundle.getBoolean("force_img", false)
                && !TextUtils.isEmpty(imgUrl)) {
            Uri uri = toUri(new File(imgUrl));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("image/*");
        } else if (!TextUtils.isEmpty(content)) {
            String url = "";
            if (!TextUtils.isEmpty(wapUrl)) {
                url = wapUrl;
            } else {
                if (!TextUtils.isEmpty(wwwUrl)) {
                    url = wwwUrl;
                }
            }
            content = content.replaceAll("%%wap%%", TextUtils.isEmpty(url) ? "" : url);
            intent.putExtra("android.intent.extra.TEXT", content);

            intent.setType("text/plain");
        }
        return intent;
    }


    private Uri toUri(File file) {
        if (file == null) {
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(CoreContext.getContext(), "com.netease.news.lite.provider",
                        file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
