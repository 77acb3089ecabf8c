/*
 * Builds and describes the app's share channels, each identified by a string key such as "weixin"
 * or "qq". An instance registers one display item per channel in a fixed order, partly set by
 * server config flags. Callers narrow that menu with getItems and filterAvailable. The static
 * helpers need no instance: they map keys to names, small icons and numeric codes, build the
 * Bundle handed to a channel's share call, and resolve local image paths. The server config is
 * read each time a constructor or list method runs, but getSmallIcons reads it only on its first
 * call.
 */
package com.netease.newsreader.common.sns.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.res.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareChannelManager {
    /**
     * Keyed by channel type; the LinkedHashMap keeps constructor insertion order, and that order
     * is the display order returned by getItems.
     */
    private final Map<String, Map<String, Object>> shareItems = new LinkedHashMap<>();
    private static int shareSource;
    private static String shareSourceId;

    public ShareChannelManager(Context context) {
        // Registration order here is the menu order. An item is skipped only when its config flag
        // says so; the installed-app check happens later in filterAvailable.
        addItem(context, "make_card", R.string.biz_sns_type_name_makecard, R.drawable.news_share_makecard_icon);
        addItem(context, "jiangjiang", R.string.biz_pc_profile_reader_tab, R.drawable.news_share_reader_icon);
        // The "neworder" value puts "weixin_timeline" before "weixin"; any other value keeps
        // "weixin" first.
        if (ServerConfigManager2.getInstance().getShareOrder().equals("neworder")){
            addItem(context, "weixin_timeline", R.string.biz_sns_type_name_weixin_timeline, R.drawable.news_share_wx_timeline_icon);
            addItem(context, "weixin", R.string.biz_sns_type_name_weixin, R.drawable.news_share_wx_icon);
        }else {
            addItem(context, "weixin", R.string.biz_sns_type_name_weixin, R.drawable.news_share_wx_icon);
            addItem(context, "weixin_timeline", R.string.biz_sns_type_name_weixin_timeline, R.drawable.news_share_wx_timeline_icon);
        }
        addItem(context, "qq", R.string.biz_sns_type_name_qqfriends, R.drawable.news_share_qq_icon);
        addItem(context, "qzone", R.string.biz_sns_type_name_qzone, R.drawable.news_share_qq_zone_icon);
        addItem(context, "sina", R.string.biz_sns_type_name_sina, R.drawable.news_share_sina_icon);
        // Both dashen items are added only when isShareShen() is false.
        if (!ServerConfigManager2.getInstance().isShareShen()) {
            addItem(context, "dashen_friend", R.string.biz_sns_type_name_dashen_friend, R.drawable.news_share_dashen_friend_icon);
            addItem(context, "dashen_timeline", R.string.biz_sns_type_name_dashen_timeline, R.drawable.news_share_dashen_timeline_icon);
        }
        addItem(context, "yixin", R.string.biz_sns_type_name_yixin, R.drawable.news_share_yx_icon);
        addItem(context, "yixin_timeline", R.string.biz_sns_type_name_yixinxin_timeline, R.drawable.news_share_yx_timeline_icon);
        if (ServerConfigManager2.getInstance().isLianXinShareInTime()) {
            addItem(context, "lianxin", R.string.biz_sns_type_name_lianxin, R.drawable.news_share_lianxin_icon);
        }
        addItem(context, "screenshot", R.string.biz_sns_creative_screenshot, R.drawable.news_share_screen_snap_icon);
        addItem(context, "email", R.string.biz_sns_type_name_email, R.drawable.news_share_email_icon);
        addItem(context, "ydnote", R.string.biz_sns_type_name_ydnote, R.drawable.news_share_yd_icon);
        addItem(context, "more", R.string.bis_sns_type_name_more, R.drawable.news_share_other_icon);
    }

    private static Map<String, Integer> smallIcons;

    /**
     * Built once on first call and cached in the static field, so the "lianxin" entry reflects the
     * config flag at that first call only, even if the flag changes later. "make_card",
     * "jiangjiang", "screenshot", "email" and "more" have no small icon.
     */
    public static Map<String, Integer> getSmallIcons() {
        if (smallIcons == null) {
            smallIcons = new ConcurrentHashMap<>();
            smallIcons.put("weixin", R.drawable.biz_share_small_icon_wechat_selector);
            smallIcons.put("weixin_timeline", R.drawable.biz_share_small_icon_moments_selector);
            smallIcons.put("qq", R.drawable.biz_share_small_icon_qq_selector);
            smallIcons.put("qzone", R.drawable.biz_share_small_icon_qzone_selector);
            smallIcons.put("sina", R.drawable.biz_share_small_icon_weibo_selector);
            smallIcons.put("dashen_friend", R.drawable.biz_share_small_icon_dashen_friend_selector);
            smallIcons.put("dashen_timeline", R.drawable.biz_share_small_icon_dashen_timeline_selector);
            smallIcons.put("yixin", R.drawable.biz_share_small_icon_yixin_selector);
            smallIcons.put("yixin_timeline", R.drawable.biz_share_small_icon_yixinquaner_selector);
            smallIcons.put("ydnote", R.drawable.biz_share_small_icon_youdaonote_selector);
            if (ServerConfigManager2.getInstance().isLianXinShareInTime())
                smallIcons.put("lianxin", R.drawable.biz_share_small_icon_lianxin);
        }
        return smallIcons;
    }

    @DrawableRes
    public static int getSmallIconRes(String key) {
        // Returns -1 for any key without a small icon, so callers must check for -1 before using
        // the value as a drawable id.
        return !getSmallIcons().containsKey(key) ? -1 : getSmallIcons().get(key);
    }

    /**
     * Covers "sms", which the constructor never registers. It returns "" for "jiangjiang",
     * "screenshot", "wifikey" and any unknown key.
     */
    public static String getShareName(Context context, String key) {
        if ("sina".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_sina);
        } else if ("sms".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_sms);
        } else if ("email".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_email);
        } else if ("weixin".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_weixin);
        } else if ("qzone".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_qzone);
        } else if ("weixin_timeline".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_weixin_timeline);
        } else if ("qq".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_qqfriends);
        } else if ("yixin".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_yixin);
        } else if ("yixin_timeline".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_yixinxin_timeline);
        } else if ("ydnote".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_ydnote);
        } else if ("more".equals(key)) {
            return context.getString(R.string.bis_sns_type_name_more);
        } else if ("make_card".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_makecard);
        } else if ("dashen_friend".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_dashen_friend);
        } else if ("dashen_timeline".equals(key)) {
            return context.getString(R.string.biz_sns_type_name_dashen_timeline);
        } else if ("lianxin".equals(key)) {
            // The "lianxin" label depends on whether that package is installed at call time, so
            // the same key can give two different names.
            if (SystemUtils.isPackageInstalled("com.zenmen.palmchat")) {
                return context.getString(R.string.biz_sns_type_name_lianxin);
            } else {
                return context.getString(R.string.biz_sns_type_name_wifi);
            }
        }
        return "";
    }

    /**
     * Exact inverse of getCodeFromPlatform over the same 18 pairs, so a key round-trips through
     * its code. An unknown code returns null, and a null code throws NullPointerException because
     * a switch on a String dereferences it.
     */
    public static String getPlatformFromCode(String code) {
        String platform = null;
        switch (code) {
            case "208":
                platform = "weixin";
                break;
            case "209":
                platform = "weixin_timeline";
                break;
            case "207":
                platform = "qq";
                break;
            case "204":
                platform = "qzone";
                break;
            case "201":
                platform = "sina";
                break;
            case "205":
                platform = "yixin";
                break;
            case "206":
                platform = "yixin_timeline";
                break;
            case "213":
                platform = "ydnote";
                break;
            case "301":
                platform = "email";
                break;
            case "302":
                platform = "sms";
                break;
            case "300":
                platform = "more";
                break;
            case "102":
                platform = "jiangjiang";
                break;
            case "103":
                platform = "make_card";
                break;
            case "217":
                platform = "dashen_friend";
                break;
            case "218":
                platform = "dashen_timeline";
                break;
            case "220":
                platform = "lianxin";
                break;
            case "221":
                platform = "wifikey";
                break;
            case "100":
                platform = "screenshot";
                break;
        }
        return platform;
    }

    /**
     * Same null rules as getPlatformFromCode: an unknown key returns null and a null key throws.
     * For example, "dashen_timeline" gives "218", which maps back to "dashen_timeline".
     */
    public static String getCodeFromPlatform(String snsType) {
        String code = null;
        switch (snsType) {
            case "weixin":
                code = "208";
                break;
            case "weixin_timeline":
                code = "209";
                break;
            case "qq":
                code = "207";
                break;
            case "qzone":
                code = "204";
                break;
            case "sina":
                code = "201";
                break;
            case "yixin":
                code = "205";
                break;
            case "yixin_timeline":
                code = "206";
                break;
            case "ydnote":
                code = "213";
                break;
            case "email":
                code = "301";
                break;
            case "sms":
                code = "302";
                break;
            case "more":
                code = "300";
                break;
            case "jiangjiang":
                code = "102";
                break;
            case "make_card":
                code = "103";
                break;
            case "dashen_friend":
                code = "217";
                break;
            case "dashen_timeline":
                code = "218";
                break;
            case "lianxin":
                code = "220";
                break;
            case "wifikey":
                code = "221";
                break;
            case "screenshot":
                code = "100";
                break;
        }
        return code;
    }

    /**
     * Assembles a flat Bundle of title, content and image, then adds channel-specific extras. Only
     * the first branch (qq, weixin, yixin, lianxin and dashen keys) sets "share_www_url". Email
     * and sms append the url to the content text and never set an image.
     */
    public static Bundle buildShareBundle(Context ctx, String key, String shareTxt, String imgUrl
            , String shareUrl, String shareImg, String shareTitle) {
        Bundle b = new Bundle();
        String _imgUrl = "";
        if (SnsShareHelper.isQq(key) || SnsShareHelper.isWeixin(key) || SnsShareHelper.isYixin(key) || SnsShareHelper.isLianxin(key) || SnsShareHelper.isDashen(key)) {
            if (!TextUtils.isEmpty(shareUrl))
                b.putString("share_www_url", shareUrl);
            b.putString("share_title", shareTitle);
            b.putString("share_content", shareTxt);
            // The social branch prefers shareImg and falls back to imgUrl; the generic branch
            // below does the reverse. For example, shareImg="" and imgUrl="a.jpg" gives "a.jpg" in
            // both branches, but when both are set this branch picks shareImg.
            _imgUrl = TextUtils.isEmpty(shareImg) ? imgUrl : shareImg;
        } else if ("email".equals(key)) {
            b.putString("share_title", shareTitle);
            // Email joins text and url with a space; sms below joins them with no separator.
            b.putString("share_content", shareTxt + " " + shareUrl);
        } else if ("sms".equals(key)) {
            b.putString("share_title", shareTitle);
            b.putString("share_content", shareTxt + shareUrl);
        } else {
            b.putString("share_title", shareTitle);
            b.putString("share_content", shareTxt);
            _imgUrl = TextUtils.isEmpty(imgUrl) ? shareImg : imgUrl;
        }

        if (!TextUtils.isEmpty(_imgUrl)) {
            // QQ reads the image under "imageUrl", every other channel under "share_pic". Nothing
            // is put when no image was chosen.
            if (SnsShareHelper.isQq(key)) {
                b.putString("imageUrl", _imgUrl);
            } else {
                b.putString("share_pic", _imgUrl);
            }
        }

        // Weixin, Yixin and Dashen friend shares carry the web url in a nested bundle
        if (SnsShareHelper.isWeixin(key) || SnsShareHelper.isYixin(key) || "dashen_friend".equals(key)) {
            // The nested bundle is attached even when shareUrl is empty, so readers of
            // "share_other" always find a Bundle for these keys. It may simply have no url in it.
            Bundle other = new Bundle();
            if (!TextUtils.isEmpty(shareUrl)) {
                // The nested key differs by channel: yixin reuses "share_www_url", "dashen_friend"
                // uses "dashen_web_url", and weixin keys use "weixin_web_url".
                if (SnsShareHelper.isYixin(key)) {
                    other.putString("share_www_url", shareUrl);
                } else if ("dashen_friend".equals(key)) {
                    other.putString("dashen_web_url", shareUrl);
                } else {
                    other.putString("weixin_web_url", shareUrl);
                }
            }
            b.putBundle("share_other", other);
        } else if (SnsShareHelper.isQq(key)) {
            // For QQ the bundle built so far is passed in and the builder's return value replaces
            // b. An empty title falls back to the app name and an empty url to a fixed default
            // address.
            b = ShareBundleBuilder.buildPlatformShareBundle(ctx, key, TextUtils.isEmpty(shareTitle) ? ctx.getString(R.string.app_name) : shareTitle, shareTxt, null, TextUtils.isEmpty(shareUrl) ? "http://m.example/newsapp/" : shareUrl, b);
        }
        return b;
    }

    /**
     * The format string behind strId must take two %s arguments. The second is passed as an
     * argument, not as part of the format, so the text "%%wap%%" appears verbatim in the result.
     * The suffix string is then appended.
     */
    public static String getShareMoreText(Context ctx, @StringRes int strId, String srcTitle) {
        return String.format(ctx.getString(strId), srcTitle, "%%wap%%") + ctx.getString(R.string.biz_sns_share_more_text_suffix);
    }

    /**
     * Static fields, so the last call wins for every instance and caller.
     */
    public static void setShareSourceInfo(int source, String specId) {
        shareSource = source;
        shareSourceId = specId;
    }

    /**
     * Removes entries in place through the iterator, so the list must be modifiable; an
     * unmodifiable list throws UnsupportedOperationException. Null or empty lists are left as they
     * are.
     */
    public void filterAvailable(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String type = iterator.next();
            if (!isAvailable(type)) {
                iterator.remove();
            }
        }
    }

    /**
     * Only yixin keys can be unavailable, and then only when the "im.yixin" package is missing;
     * every other type, including unknown ones, counts as available.
     */
    public boolean isAvailable(String type) {
        return !SnsShareHelper.isYixin(type)
                || SystemUtils.isPackageInstalled("im.yixin");
    }

    /**
     * Checks three places in order: the path itself as a file, the image cache, then the file
     * cache. The first existing file wins, and "" means no local copy was found. A null imgUrl
     * throws NullPointerException from the File constructor.
     */
    public static String getLocalImagePath(String imgUrl) {
        String imgPath;
        File file = new File(imgUrl);
        if (!file.exists()) {
            File cacheFile = ImageCacheUtils.getCacheFile(imgUrl);
            if (cacheFile != null && cacheFile.exists())
                imgPath = cacheFile.toString();
            else {
                File _cacheFile = FileCacheUtils.getCacheFile(CoreContext.getContext(), imgUrl);
                if (_cacheFile != null && _cacheFile.exists()) {
                    imgPath = _cacheFile.toString();
                } else {
                    imgPath = "";
                }
            }
        } else {
            imgPath = file.toString();
        }
        return imgPath;
    }

    public static String getShareImagePath(String pathTail) {
        // Plain concatenation with no separator added, so pathTail must carry any leading
        // separator or suffix the caller needs.
        return FilePathProvider.getShareDir() + "SHARE_IMAGE" + pathTail;
    }

    /**
     * The name is resolved from resources now, so items keep the locale active at construction
     * time. Adding an existing type replaces its map but keeps its original position in the
     * LinkedHashMap.
     */
    private void addItem(Context context, String type, int nameRes, int iconRes) {
        Map<String, Object> item = new HashMap<>();
        item.put("type", type);
        item.put("icon", iconRes);
        item.put("name", context.getString(nameRes));

        shareItems.put(type, item);
    }

    /**
     * Returns a new list, so callers can reorder or trim it without touching shareItems; the item
     * maps inside are shared, not copied.
     */
    private List<Map<String, Object>> getAllItems() {
        List<Map<String, Object>> items = new ArrayList<>();
        items.addAll(shareItems.values());
        return items;
    }

    /**
     * The result follows registration order, not the order of types, and ignores unregistered
     * types. For example, with the default order, types ["sina", "sms", "weixin"] gives [weixin
     * item, sina item], because "sms" was never added. Duplicate entries in types add nothing
     * extra.
     */
    public List<Map<String, Object>> getItems(List<String> types) {
        if (types == null || types.isEmpty()) {
            return getAllItems();
        }

        List<Map<String, Object>> items = new ArrayList<>();

        for (String type : shareItems.keySet()) {
            if (types.contains(type)) {
                items.add(shareItems.get(type));
            }
        }

        return items;
    }

    /**
     * Each call builds a new mutable list, fit for filterAvailable. "lianxin" goes between
     * "yixin_timeline" and "ydnote" only when its config flag is on.
     */
    public static ArrayList<String> getDefaultShareList() {
        ArrayList<String> shareDataList = new ArrayList();
        shareDataList.add("weixin");
        shareDataList.add("weixin_timeline");
        shareDataList.add("qq");
        shareDataList.add("qzone");
        shareDataList.add("sina");
        shareDataList.add("dashen_friend");
        shareDataList.add("dashen_timeline");
        shareDataList.add("yixin");
        shareDataList.add("yixin_timeline");
        if (ServerConfigManager2.getInstance().isLianXinShareInTime())
            shareDataList.add("lianxin");
        shareDataList.add("ydnote");
        shareDataList.add("email");
        shareDataList.add("more");
        return shareDataList;
    }

    /**
     * Same as getDefaultShareList with "jiangjiang" placed first.
     */
    public static ArrayList<String> getReaderShareList() {
        ArrayList<String> shareDataList = new ArrayList();
        shareDataList.add("jiangjiang");
        shareDataList.add("weixin");
        shareDataList.add("weixin_timeline");
        shareDataList.add("qq");
        shareDataList.add("qzone");
        shareDataList.add("sina");
        shareDataList.add("dashen_friend");
        shareDataList.add("dashen_timeline");
        shareDataList.add("yixin");
        shareDataList.add("yixin_timeline");
        if (ServerConfigManager2.getInstance().isLianXinShareInTime())
            shareDataList.add("lianxin");
        shareDataList.add("ydnote");
        shareDataList.add("email");
        shareDataList.add("more");
        return shareDataList;
    }
}
