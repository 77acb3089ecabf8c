/*
 * Serves the article detail page with static helpers. It picks the HTML template URL the WebView
 * loads and compares dotted version strings. It loads an article's JSON from offline storage, from
 * a file cache keyed by docid, or from a synchronous network request. It also builds share
 * bundles, the reward-page intent and a settings bean for the page. In the loading path,
 * loadDetailPage chooses between cache and network with shouldRefreshPage. fetchAndCachePage then
 * calls fetchPageContent and writes the result through cachePage, and the static lock keeps cache
 * reads and writes from overlapping. For sharing, buildShareBundleWithSegment hands off either to
 * a ShareBundleBuilder or to buildShareBundle, which fills channel-specific keys.
 */
package com.netease.newsreader.newarch.news.detailpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.common.utils.device.NetworkStateUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.SettingBean;
import com.netease.newsreader.newarch.news.detailpage.model.DocTemplateConfig;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.newarch.news.list.segment.ShareBundleBuilder;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.sns.login.platform.qq.QqShareUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.common.CommentFragmentNames;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.live.bean.LiveDataBean;
import com.netease.nr.biz.news.detailpage.DetailPageHelper;
import com.netease.nr.biz.offline.newarch.repo.OfflineLocalDataSource;
import com.netease.nr.biz.share.ShareHelper;
import com.netease.util.system.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DetailPageUtils {

    /**
     * Downloaded template entry page. resolveDocTemplateUrl uses it instead of the bundled asset
     * only when isWebviewTestEnabled holds, and that check itself requires this file to exist on
     * disk.
     */
    public static final String indexUrl = FilePathProvider.getTemplateDir() + "index.html";
    /**
     * Downloaded special-font template. It is used only when the special-font test holds and this
     * file exists; otherwise the downloaded path falls back to indexUrl.
     */
    public static final String specialFontIndexUrl = FilePathProvider.getTemplateDir() + "specialfontindex.html";

    /**
     * Shared monitor for the per-docid file cache: fetchAndCachePage holds it while saving and
     * loadCachedPage holds it while loading, so a read never runs during a write.
     */
    private static final Object lock = new Object();

    /**
     * Always resolves the doc template type, so the result is one of the four file URLs chosen in
     * resolveDocTemplateUrl.
     */
    public static String getDocTemplateUrl() {
        return resolveDocTemplateUrl("type_doc_template");
    }

    private static String resolveDocTemplateUrl(String type) {
        String url = "";
        if ("type_doc_template".equals(type)) {
            if (isWebviewTestEnabled()) {
                // Even with downloaded templates enabled, the special-font page is chosen only if
                // its own file exists, so a partial template download still loads indexUrl.
                if (isSpecialFontTest() && CacheUtils.fileExists(specialFontIndexUrl)) {
                    url = "file://" + specialFontIndexUrl;
                } else {
                    url = "file://" + indexUrl;
                }
            } else {
                if (isSpecialFontTest()) {
                    url = "file:///android_asset/doc_template/specialfontindex.html";
                } else {
                    url = "file:///android_asset/doc_template/index.html";
                }
            }
        }
        Logger.debug("BridgeUtil", url);
        return url;
    }

    private static boolean isSpecialFontTest() {
        // True only when the helper's special-font flag is on and the current column id equals the
        // fixed column id in this check.
        return DetailPageHelper.isSpecialFontEnabled()
                && DataUtils.isEqual("T1467284926140", ColumnState.getColumnId());
    }

    private static boolean isWebviewTestEnabled() {
        // Downloaded templates are used when the debug flag allows it or the template config says
        // not to use the default. In either case indexUrl must also exist, so a missing download
        // always falls back to assets.
        return (ConfigDebug.getAllowWebviewTest(false) || !DocTemplateConfig.getInstance().getUseDefaultTemplate()) && CacheUtils.fileExists(DetailPageUtils.indexUrl);
    }

    /**
     * Returns false only when both strings have at least three numeric dot-separated parts, share
     * the same major, and the page version is above supportVersion. Empty input, too few parts, a
     * parse failure or a differing major all return true. Example with support "2.5.3": page
     * "2.5.4" gives false, page "2.4.9" gives true, page "3.0.0" gives true.
     */
    public static boolean isVersionCompatible(String supportVersion, String versionInPage) {
        if (TextUtils.isEmpty(supportVersion) || TextUtils.isEmpty(versionInPage))
            return true;
        String[] supportVersions = supportVersion.split("\\.");
        String[] versionsInPage = versionInPage.split("\\.");
        if (supportVersions.length < 3 || versionsInPage.length < 3)
            return true;
        try {
            // A differing major returns true in either direction, so only pages of the same major
            // can ever be rejected.
            if (Integer.parseInt(versionsInPage[0]) != Integer.parseInt(supportVersions[0])) return true;
            if (Integer.parseInt(versionsInPage[1]) < Integer.parseInt(supportVersions[1]))
                return true;
            if (Integer.parseInt(versionsInPage[1]) == Integer.parseInt(supportVersions[1]) && Integer.parseInt(versionsInPage[2]) <= Integer.parseInt(supportVersions[2]))
                return true;
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Compares major, then minor, then patch numerically and returns true when the page version is
     * greater than or equal to currentVersion. Parts after the third are ignored, and empty, short
     * or non-numeric input returns true. Example with current "1.2.3": "1.3.0" gives true, "1.2.3"
     * gives true, "1.2.2" gives false, "0.9.9" gives false.
     */
    public static boolean isVersionNewer(String currentVersion, String versionInPage) {
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(versionInPage))
            return true;
        String[] currentVersions = currentVersion.split("\\.");
        String[] versionsInPage = versionInPage.split("\\.");
        if (currentVersions.length < 3 || versionsInPage.length < 3)
            return true;
        try {
            if (Integer.parseInt(versionsInPage[0]) > Integer.parseInt(currentVersions[0]))
                return true;
            if (Integer.parseInt(versionsInPage[0]) < Integer.parseInt(currentVersions[0]))
                return false;
            if (Integer.parseInt(versionsInPage[1]) > Integer.parseInt(currentVersions[1]))
                return true;
            if (Integer.parseInt(versionsInPage[1]) < Integer.parseInt(currentVersions[1]))
                return false;
            if (Integer.parseInt(versionsInPage[2]) > Integer.parseInt(currentVersions[2]))
                return true;
            // Reached only with equal major and minor and a page patch not above the current
            // patch, so exact equality yields true here.
            return Integer.parseInt(versionsInPage[2]) >= Integer.parseInt(currentVersions[2]);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Opens only the first reward entry and does nothing when the page has none; newsPageBean
     * itself must be non-null.
     */
    public static void openFirstReward(Context context, NewsPageBean newsPageBean) {
        List<NewsPageBean.RewardsEntity> rewards = newsPageBean.getRewards();
        if (rewards == null || rewards.isEmpty()) {
            return;
        }
        openRewardActivity(context, rewards.get(0), newsPageBean.getReplyBoard(), newsPageBean.getDocid(), newsPageBean.getTitle());
    }

    /**
     * Returns without launching when docid is empty or the reward id is negative. Otherwise it
     * copies the reward fields and article identifiers into a Bundle and starts the reward
     * fragment's host activity through FragmentLauncher. rewardsEntity must be non-null.
     */
    public static void openRewardActivity(Context context, NewsPageBean.RewardsEntity rewardsEntity, String boardid, String docid, String doctitle) {
        if (TextUtils.isEmpty(docid)) {
            return;
        }
        int rewardId = rewardsEntity.getId();
        if (rewardId < 0) {
            return;
        }
        // The options list is serialized to a single JSON string so it fits in the Bundle as one
        // string extra.
        String rewardOptions = GsonUtils.toJson(rewardsEntity.getRewardOptions());
        String rewardHeadImg = rewardsEntity.getHead();
        String rewardTitle = rewardsEntity.getName();
        String rewardImage = rewardsEntity.getImage();
        String rewardDescription = rewardsEntity.getDescription();

        Bundle data = new Bundle();
        data.putString("reward_list", rewardOptions);
        data.putInt("id", rewardId);
        data.putString("reward_title", rewardTitle);
        data.putString("reward_description", rewardDescription);
        data.putString("head_img", rewardImage);
        data.putString("boardid", boardid);
        data.putString("docid", docid);
        data.putString("doctitle", doctitle);
        data.putString("head", rewardHeadImg);
        data.putBoolean("independent", true);
        data.putString("boirdid", boardid);
        data.putString("docid", docid);
        data.putString("doctitle", doctitle);
        String fragmentName = CommentFragmentNames.getRewardFragmentName();
        Intent intent = FragmentLauncher.createIntent(context, fragmentName, fragmentName, data);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a non-Activity context such as
        // the application context. FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already
        // on top of the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * True when the bean has either a multi-video value or a single video bean. The videoFull
     * value does not change the result, and liveDataBean must be non-null.
     */
    public static boolean hasVideo(LiveDataBean liveDataBean) {
        boolean hasVideo = false;

        if (liveDataBean.getMultiVideo() != null) {
            hasVideo = true;
        }

        LiveDataBean.VideoBean video = liveDataBean.getVideo();
        if (video != null) {
            if ("on".equals(video.getVideoFull())) {
                //有全屏播放权限
            }
            hasVideo = true;
        }
        return hasVideo;
    }

    /**
     * Reports "wifi" on Wi-Fi, "4g" for any other connected network, and "bad" when no connection
     * exists.
     */
    public static String getNetworkType() {
        Context context = BaseApplication.getInstance();
        if (NetworkUtils.isConnected()) {
            if (NetworkStateUtils.isWifi(context)) {
                return "wifi";
            } else {
                return "4g";
            }
        } else {
            return "bad";
        }
    }

    /**
     * Maps the ad's normal style to a tag, and a null bean or any style not listed stays "media".
     * For style 10, a single landing page gives "banner". A multi-landing ad gives "grid_" plus
     * the landing list size, e.g. three entries give "grid_3", while an empty or missing list
     * leaves "media".
     */
    public static String getAdStyleTag(AdItemBean bean) {
        String style = "media";
        if (bean == null) {
            return style;
        }
        switch (bean.getNormalStyle()) {
            case 10:
                if (!bean.isMultiLandingPage()) {
                    style = "banner";
                } else if (bean.getLandingInfo() != null && DataUtils.isNotEmpty(bean.getLandingInfo().getMultiLandingList())) {
                    style = "grid_" + bean.getLandingInfo().getMultiLandingList().size();
                }
                break;
            case 11:
                style = "multiImage";
                break;
            case 13:
                style = "video";
                break;
            case 18:
                style = "gif";
                break;
            case 3:
                style = "media";
                break;
        }
        return style;
    }

    /**
     * Returns null for an empty docid. The offline source reads only offline storage. Otherwise,
     * with a known lastLmodify or no connection, the cached page is tried first and refetched only
     * if shouldRefreshPage agrees and the network is up. With no lastLmodify and a connection, the
     * page is always fetched. Finally pageData is parsed into a NewsPageBean attached to the
     * returned bean.
     */
    public static DetailPageBean<NewsPageBean> loadDetailPage(String docid,
                                                              String lastLmodify, String dataSource) {
        if (TextUtils.isEmpty(docid)) {
            return null;
        }
        DetailPageBean detailPageBean = null;
        if ("news_detail_offline".equals(dataSource)) {
            detailPageBean = OfflineLocalDataSource.getInstance().getDetailPage(docid);
        } else {
            // Offline with an empty lastLmodify, shouldRefreshPage returns true but isConnected is
            // false, so the cached page, possibly null, is what gets returned.
            if (!TextUtils.isEmpty(lastLmodify) || !NetworkUtils.isConnected()) {
                // load cached page
                detailPageBean = loadCachedPage(docid);

                // A missing cache entry gives a null cachedLmodify, which makes shouldRefreshPage
                // return true, so a connected device always fetches on a cache miss. Example:
                // lastLmodify "101" against cached "100" refetches, while "100" against "100"
                // keeps the cache.
                String cachedLmodify = detailPageBean != null ? detailPageBean.getLmodify() : null;

                if (shouldRefreshPage(lastLmodify, cachedLmodify) && NetworkUtils.isConnected()) {
                    detailPageBean = fetchAndCachePage(docid, lastLmodify);
                }
            } else {
                detailPageBean = fetchAndCachePage(docid, lastLmodify);
            }
        }
        if (detailPageBean != null) {
            String pageData = detailPageBean.getPageData();
            if (!TextUtils.isEmpty(pageData)) {
                try {
                    JSONObject jsonObject = new JSONObject(pageData);
                    // pageData holds an outer JSON object keyed by docid. If that key is missing,
                    // getString throws, the exception is printed, and the bean is still returned
                    // without a NewsPageBean.
                    String pageDataTmp = jsonObject.getString(docid);
                    NewsPageBean newsPageBean = GsonUtils.fromJsonType(pageDataTmp, new TypeToken<NewsPageBean>() {
                    });
                    if (newsPageBean != null) {
                        detailPageBean.setNewsPageBean(newsPageBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detailPageBean;
    }

    /**
     * Sends a synchronous, high-priority request with Volley's own response cache turned off. When
     * the body parses as an envelope whose code is "0", only its data member is returned,
     * re-serialized as JSON. If the builder returns no request, result stays "" and the caller
     * sees empty content.
     */
    public static String fetchPageContent(String docid, String type) {
        Request2 request = RequestBuilder.buildDetailRequest(docid, type);
        String result = "";
        if (request != null) {
            result = VolleyManager.requestSync(new ConfigRequest(request, new StringResponseParser()).setPriority(Request.Priority.HIGH).setShouldCache(false));
        }
        try {
            NGBaseDataBean<JsonObject> bean = GsonUtils.fromJsonType(result, new TypeToken<NGBaseDataBean<JsonObject>>() {
            });
            // Any other code, or a parse failure, leaves result as the raw response text rather
            // than the data member.
            if (bean != null && "0".equals(bean.getCode())) {
                result = GsonUtils.toJson(bean.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always returns a new non-null bean carrying pageData and the passed lmodify. Non-empty data
     * is also written to the file cache under the lock. Empty data is not cached and instead sets
     * error type 1 for null and 2 for "".
     */
    private static DetailPageBean fetchAndCachePage(String docid, String lmodify) {
        String pageData = fetchPageContent(docid, "full");

        DetailPageBean detailPageBean = new DetailPageBean();

        if (!TextUtils.isEmpty(pageData)) {
            synchronized (lock) {
                cachePage(pageData, docid, lmodify);
            }
        } else {
            detailPageBean.setErrorType(pageData == null ? 1 : 2);
        }
        detailPageBean.setPageData(pageData);
        detailPageBean.setLmodify(lmodify);

        return detailPageBean;
    }

    /**
     * Writes a fresh bean keyed by docid. An empty lmodify is replaced by the current time so the
     * stored copy always has a value for shouldRefreshPage to compare later, while the bean
     * returned by fetchAndCachePage keeps the original lmodify.
     */
    private static void cachePage(String pageData, String docid, String lmodify) {
        DetailPageBean detailPageBean = new DetailPageBean();
        if (!TextUtils.isEmpty(pageData)) {

            if (TextUtils.isEmpty(lmodify)) {
                detailPageBean.setLmodify(NewsDateUtils.getCurrentTime());
            } else {
                detailPageBean.setLmodify(lmodify);
            }
            detailPageBean.setPageData(pageData);
            FileCacheUtils.save(BaseApplication.getInstance(), docid, detailPageBean);
        }
    }

    /**
     * True when the new value is empty, the cached value is empty, or the new value sorts after
     * the cached one. The comparison is String.compareTo, so it is lexical: "101" against "100"
     * gives true, and equal strings give false.
     */
    public static boolean shouldRefreshPage(String newLmodify, String cachedLmodify) {
        boolean refersh = false;
        if (TextUtils.isEmpty(newLmodify)) {
            return true;
        }
        try {
            if (TextUtils.isEmpty(cachedLmodify) || newLmodify.compareTo(cachedLmodify) > 0) {
                refersh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return refersh;
    }

    /**
     * False when showtime is empty. Otherwise both strings are parsed with the yyyy-MM-dd HH:mm:ss
     * pattern, and the result is true only if showtime is strictly later than createtime. Equal
     * times give false, one second later gives true, and any parse exception returns true.
     */
    public static boolean isPublishTimeAfter(String showtime, String createtime) {
        if (!TextUtils.isEmpty(showtime)) {
            try {
                // A new formatter per call avoids sharing a SimpleDateFormat, which is not
                // thread-safe, between callers.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                long t1 = NewsDateUtils.parseTime(showtime, format);
                long t2 = NewsDateUtils.parseTime(createtime, format);
                if (t1 - t2 <= 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the cached bean under the shared lock. Exceptions from the cache read are printed and
     * swallowed, so a missing or unreadable entry both come back as null.
     */
    private static DetailPageBean loadCachedPage(String docid) {
        DetailPageBean bean = null;
        synchronized (lock) {
            try {
                bean = FileCacheUtils.load(BaseApplication.getInstance(), docid, DetailPageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns null when the context, the page or its docid is missing. Pages of article type
     * "joke", or with the fixed tid checked here, are converted to a segment and built by the
     * given ShareBundleBuilder, which must then be non-null. All other pages go through
     * buildShareBundle. The docid is then written as the URL, content and action id, along with
     * the page's spare share link.
     */
    public static Bundle buildShareBundleWithSegment(Context context, NewsPageBean newsPageBean, String shareType, ShareBundleBuilder shareBundleBuilder) {
        if (context == null || newsPageBean == null || TextUtils.isEmpty(newsPageBean.getDocid()))
            return null;
        Bundle bundle;
        if ("joke".equals(newsPageBean.getArticleType()) || "T1456112438822".equals(newsPageBean.getTid())) {
            bundle = shareBundleBuilder.buildShareBundle(NewsSegmentUtils.toSegmentFromPage(newsPageBean), shareType);
        } else {
            bundle = buildShareBundle(context, newsPageBean, shareType, "文章详情页分享");
        }
        String docid = newsPageBean.getDocid();
        if (bundle != null && !TextUtils.isEmpty(docid)) {
            bundle.putString("share_url_id", docid);
            bundle.putString("share_content_key", docid);
            bundle.putString("share_action_id", docid);
            bundle.putString("sns_spare_sharelink", newsPageBean.getShareLink());
        }
        return bundle;
    }

    /**
     * Returns an empty non-null bundle on missing input. Each call first records a share event,
     * then fills keys by channel. "more" returns early with only the text and wap URL. Every other
     * type gets both wap and www URLs, a picture where the channel takes one, and channel-specific
     * title and content.
     */
    public static Bundle buildShareBundle(Context context, NewsPageBean newsPageBean, String shareType, String fromForNewstat) {
        Bundle bundle = new Bundle();
        if (context == null || newsPageBean == null || TextUtils.isEmpty(newsPageBean.getDocid())) {
            return bundle;
        }

        String docid = newsPageBean.getDocid();
        bundle.putString("share_url_source", "article");
        if (!TextUtils.isEmpty(docid)) {
            // The "make_card" type is logged as a Galaxy card share event, and every other type is
            // reported through ShareHelper.share, so building a bundle also counts as a share
            // action.
            if (TextUtils.equals(shareType, "make_card")) {
                GalaxyEventSender.sendShareEvent("article_card", docid, null, "分享卡片", fromForNewstat);
            } else {
                ShareHelper.share("article", docid, shareType);
            }
        }
        if ("more".equals(shareType)) {
            bundle.putString("share_content", ShareChannelManager.getShareMoreText(context, R.string.yl, newsPageBean.getTitle()));
            bundle.putString("share_wap_url", ShareUrlUtils.buildShareUrl(docid, "wap"));
            return bundle;
        }
        bundle.putString("share_wap_url", ShareUrlUtils.buildShareUrl(docid, "wap"));
        bundle.putString("share_www_url", ShareUrlUtils.buildShareUrl(docid, "www"));

        // 分享中的图片
        String imageUrl = getFirstImageSrc(newsPageBean);
        // The first usable body image is preferred; if none exists, the image stored in the local
        // news database for this docid is used.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = NewsDbHelper.getImgsrcByKey(docid);
        }
        // QQ channels read the picture from "imageUrl", and other channels get "share_pic" unless
        // they cannot share pictures or are the dashen timeline channel.
        if (SnsShareHelper.isQq(shareType)) {
            bundle.putString("imageUrl", imageUrl);
        } else if (!SnsShareHelper.isSharePicUnsupported(shareType)
                && !"dashen_timeline".equals(shareType)) {
            bundle.putString("share_pic", imageUrl);
        }

        if ("sms".equals(shareType)) {
            StringBuilder smsText = new StringBuilder();
            smsText.append(context.getString(R.string.yt));
            // The SMS text embeds the literal tokens %%wap%% and %%www%% rather than the URLs
            // themselves.
            StringUtils.appendWrapped(smsText, newsPageBean.getTitle(), "", "")
                    .append(context.getString(R.string.z7)).append(":").append(context.getString(R.string.z5)).append(" ").append("%%" + "wap" + "%%").append(" ").append(context.getString(R.string.z6)).append(" ").append("%%"
                    + "www" + "%%");
            bundle.putString("share_content", smsText.toString());
        } else if (SnsShareHelper.isWeixin(shareType)
                || SnsShareHelper.isYixin(shareType)
                || "dashen_friend".equals(shareType)
                || SnsShareHelper.isLianxin(shareType)) {
            // These channels get the title plus the body as plain text, trimmed and cut to 200
            // characters plus "...", so a 250-character body becomes 203 characters. The web share
            // URL goes into a nested "share_other" bundle under a key specific to each channel.
            bundle.putString("share_title", newsPageBean.getTitle());

            String shareBody = newsPageBean.getBody();
            if (!TextUtils.isEmpty(shareBody)) {
                shareBody = UrlUtils.toPlainText(shareBody.trim());
                if (shareBody.length() > 200) {
                    shareBody = shareBody.substring(0, 200) + "...";
                }
            }
            bundle.putString("share_content", shareBody);
            Bundle other = new Bundle();
            if (SnsShareHelper.isYixin(shareType)) {
                other.putString("share_www_url", SnsShareHelper.getWebShareUrl(docid));
            } else if ("dashen_friend".equals(shareType)) {
                other.putString("dashen_web_url", SnsShareHelper.getWebShareUrl(docid));
            } else {
                other.putString("weixin_web_url", SnsShareHelper.getWebShareUrl(docid));
            }
            bundle.putBundle("share_other", other);
        } else if (SnsShareHelper.isQq(shareType)) {
            // 分享正文
            String shareBody = newsPageBean.getBody();
            if (!TextUtils.isEmpty(shareBody)) {
                shareBody = UrlUtils.toPlainText(shareBody.trim());
                if (shareBody.length() > 200) {
                    shareBody = shareBody.substring(0, 200) + "...";
                }
            }
            // The QQ path replaces the bundle with the one QqShareUtils returns, passing the
            // partly filled bundle in so its earlier keys can be carried over.
            bundle = QqShareUtils.buildShareBundle(context, shareType, newsPageBean.getTitle(), shareBody, null, SnsShareHelper.getWebShareUrl(docid), bundle);
        } else if ("email".equals(shareType)) {
            // The email body is HTML with image references turned into links rather than inline
            // images (withImageTag false).
            String shareBody = buildEmailBody(context, newsPageBean, false);
            bundle.putString("share_title", context.getString(R.string.yi));
            bundle.putString("share_content", shareBody);
        } else if ("ydnote".equals(shareType)) {
            bundle.putString("share_title", newsPageBean.getTitle());
        } else if ("make_card".equals(shareType)) {
            // Card sharing passes the card URL template and card type 0 instead of text content.
            bundle.putString("get_share_card_url_with_placeholder", ApiUrls.ShareApi.shareCardUrl);
            bundle.putInt("get_share_card_type", 0);
        } else {
            // Any channel not matched above gets a plain text made of a string resource followed
            // by the title.
            StringBuilder text = new StringBuilder();
            text.append(context.getString(R.string.yy));
            StringUtils.appendWrapped(text, newsPageBean.getTitle(), "", "");
            bundle.putString("share_content", text.toString());
        }
        return bundle;
    }

    /**
     * Builds the email HTML by string concatenation: a bold title, then the publish time and
     * source in grey, then the body with images, then a trailing link whose href and text are both
     * the literal %%www%% token.
     */
    private static String buildEmailBody(Context context, NewsPageBean newsPageBean, boolean withImageTag) {
        String title = newsPageBean.getTitle();
        String ptime = newsPageBean.getPtime();
        String source = newsPageBean.getSource();
        String result = context.getString(R.string.yg)
                + "<html><head></head><body style=\"margin:0px; padding:0px;\"><center><div style=\"color:#464646;font-size:18px;font-weight:bold;\" >"
                + title + "</div><div style=\"color:#949494;font-size:12px\" >" + ptime
                + "</div><div style=\"color:#949494;font-size:12px\" >" + context.getString(R.string.kf) + "： "
                + source + "</div></center><div style=\"color:#5c5c5c;font-size:16px;\" > <p>"
                + context.getString(R.string.yg) + buildBodyWithImages(newsPageBean, withImageTag) + "</div>" + context.getString(R.string.ke)
                + "：<a href='%%www%%'>%%www%%</a></body></html>";
        return result;
    }

    /**
     * Replaces each image ref placeholder found in the body with the image's src,
     * either as an img tag or as a link.
     *
     * @param withImageTag true for an img tag, false for a link
     * @return the body with replaced refs, or "" if the body is empty
     */
    private static String buildBodyWithImages(NewsPageBean newsPageBean, boolean withImageTag) {
        String dataBody = newsPageBean.getBody();
        if (!TextUtils.isEmpty(dataBody)) {
            List<NewsPageBean.ImgEntity> docImages = newsPageBean.getImg();
            if (docImages != null) {
                for (int i = 0; i < docImages.size(); i++) {
                    NewsPageBean.ImgEntity docImage = docImages.get(i);
                    String ref = docImage.getRef();
                    if (!TextUtils.isEmpty(ref)) {
                        StringBuilder replaceString = new StringBuilder(docImage.getSrc());
                        int pos = dataBody.indexOf(ref);
                        if (pos != -1) {
                            // The first occurrence of ref is located, but String.replace then
                            // swaps every occurrence of that ref text, so a ref repeated in the
                            // body is replaced everywhere in one pass.
                            dataBody = dataBody.replace(dataBody.substring(pos, pos + ref.length()),
                                    withImageTag ? "<p><img src=\"" + replaceString.toString() + "\" /></p>" : "<p><a href=\"" + replaceString.toString() + "\">" + replaceString.toString() + "</a></p>");
                        }
                    }
                }
            }
            return dataBody;
        }
        return "";
    }

    /**
     * Walks the images in order and skips icons, photoset images and any src ending in "gif". It
     * returns the src of the first remaining entry, or "" when the list is null or every entry is
     * skipped. An entry with an empty src is not skipped, so the result can be empty even when
     * later images exist.
     */
    public static String getFirstImageSrc(NewsPageBean newsPageBean) {
        String imageSrc = "";
        List<NewsPageBean.ImgEntity> docImages = newsPageBean.getImg();
        if (docImages != null) {
            for (NewsPageBean.ImgEntity docImage : docImages) {
                if (docImage.isIcon() || !TextUtils.isEmpty(docImage.getPhotosetID())) {
                    continue;
                }
                String src = docImage.getSrc();
                // 如果是gif图片，继续循环
                if (DataUtils.isNotEmpty(src) && src.endsWith("gif")) {
                    continue;
                }
                imageSrc = docImage.getSrc();
                break;
            }
        }
        return imageSrc;
    }


    public static String buildPageUrl(String docid, String type) {
        // The article URL template takes the docid and the content type as its two format
        // arguments; the debug helper then may append its reset parameter.
        String url = String.format(ApiUrls.ArticleApi.articleUrl, docid, type);
        return DebugFlags.appendNewReset(url, false);
    }

    /**
     * Collects the values the page template reads: night mode, the font-size label, a custom font
     * path, share-channel availability, the last mobile-data warning time (default 0), the list
     * test program, emoji paths and mappings, and the top bar height.
     */
    public static SettingBean buildSettingBean() {
        SettingBean settingBean = new SettingBean();
        settingBean.setNightModeEnabled(CommonManager.getInstance().getDeviceManager().isNightMode());
        // The stored text-size index, defaulting to 1, selects the label from the font-size string
        // array.
        settingBean.setFontSize(BaseApplication.getInstance().getResources().getStringArray(R.array.m)[ConfigDefault.getSettingTextSizeNew(1)]);
        SettingBean.FontFamilyBean fontFamilyBean = new SettingBean.FontFamilyBean();
        String[] fontFamily = CommonManager.getInstance().getFontManager().getFontPaths();
        // A font family is attached only when the first font path is non-empty, so the page keeps
        // its default font otherwise.
        if (!TextUtils.isEmpty(fontFamily[0])) {
            fontFamilyBean.setNormal(fontFamily[0]);
            settingBean.setFontFamily(fontFamilyBean);
        }
        SettingBean.ShareSupportsEntity shareSupportsEntity = new SettingBean.ShareSupportsEntity();
        // pid_208 is true when the app with package com.tencent.mm is installed, and pid_209 when
        // timeline sharing is supported.
        shareSupportsEntity.setPid_208(SystemUtils.isAppInstalled("com.tencent.mm"));
        shareSupportsEntity.setPid_209(SnsShareHelper.isWeixinTimelineSupported());
        settingBean.setShareSupports(shareSupportsEntity);
        settingBean.setLastWarningTime(PlayerSettings.getLastPlayIn3GTime(0L));

        SettingBean.TestProgram testProgram = new SettingBean.TestProgram();
        testProgram.setProgram(NewsListProcessor.getProgram());
        settingBean.setTestProgram(testProgram);

        settingBean.setEmojiBasePath(EmojiUtils.getEmojiRootPath());
        settingBean.setEmojiMapping(EmojiManager.getInstance().getWebEmojis());

        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // The dimension in pixels divided by display density gives density-independent pixels: 96
        // px at density 2.0 becomes 48, truncated to an int.
        settingBean.setTopBarHeight((int) (SystemUtils.getDimension(R.dimen.bk) / density));
        return settingBean;
    }
}
