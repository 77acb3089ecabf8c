package com.netease.util.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.comment.common.CommentFragmentNames;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.news.detailpage.DetailPageParams;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.sync.SyncModel;
import com.netease.nr.biz.vopen.VopenManager;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter {
    /**
     * Same as openUrl with no extra Bundle; the result tells whether an action ran or an Activity
     * was started.
     */
    public static boolean open(Context context, String str) {
        return openUrl(context, str, null);
    }

    /**
     * Returns false for an empty URL or when no matcher applies. Because buildIntent is called
     * with skipWebFallback true, an unmatched http URL is not opened in a web page on this path,
     * and the caller's bundle is passed on to the article and rec matchers.
     */
    public static boolean openUrl(Context context, String str, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Action-style hosts are tried before any Intent is built; when one of them consumes the
        // URL, nothing is started here.
        if (handleAppScheme(context, str)) {
            return true;
        }
        Intent buildIntent = buildIntent(context, str, bundle, true);
        if (buildIntent == null) {
            return false;
        }
        context.startActivity(buildIntent);
        return true;
    }

    /**
     * Builds the Intent without starting it and without calling handleAppScheme, so hosts that
     * only run an action there are not run. With skipWebFallback false, an unmatched URL gets
     * NewsJumper's web intent instead of null.
     */
    public static Intent resolveIntent(Context context, String str) {
        return buildIntent(context, str, null, false);
    }

    // When skipWebFallback is false, unmatched urls open in a web page.
    private static Intent buildIntent(Context context, String str, Bundle bundle, boolean skipWebFallback) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Intent appSchemeIntent = appSchemeIntent(context, str);
        if (appSchemeIntent == null) {
            appSchemeIntent = articleIntent(context, str, bundle);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = photoSetIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = liveIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = videoIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = shortVideoIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = subscribeIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = topicIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = importantIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = recIntent(context, str, bundle);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = commentIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = openCourseIntent(context, str);
        }
        if (appSchemeIntent == null) {
            appSchemeIntent = videoAlbumIntent(context, str);
        }
        return (appSchemeIntent == null && !skipWebFallback) ? NewsJumper.buildWebIntent(context, str) : appSchemeIntent;
    }

    private static Intent commentIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile("^(?:http|https)://comment\\.(.*)\\.portal\\.example/((?!/).)*/(\\w+)(?:/(\\d+)|)\\.html.*").matcher(str);
            if (matcher.matches()) {
                String boardId = matcher.group(1);
                String docId = matcher.group(3);
                String page = matcher.group(4);
                Bundle bundle = new Bundle();
                bundle.putString("boardid", boardId);
                bundle.putString("docid", docId);
                bundle.putBoolean("independent", true);
                // Group 4 is null when the URL has no /number part before .html, so p is only set
                // for paged links.
                if (!TextUtils.isEmpty(page)) {
                    bundle.putString("p", page);
                }
                bundle.putString("extra_info", "enable gesture");
                String listFragmentName = CommentFragmentNames.getListFragmentName();
                return FragmentLauncher.createIntent(context, listFragmentName, listFragmentName, bundle);
            }
            return null;
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    public static Intent openCourseIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile("^(?:http|https)://.*\\.open\\.portal\\.example/mobile/detail/(\\d+).*").matcher(str);
            if (matcher.matches()) {
                String courseId = matcher.group(1);
                if (!TextUtils.isEmpty(courseId)) {
                    return VopenManager.buildCourseIntent(context, Integer.parseInt(courseId));
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent importantIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Any c.m.portal.example/news/important...html link opens the top-news-24 screen,
            // whatever sits between important and .html. Nothing from the URL is passed on.
            if (Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/important.*\\.html.*").matcher(str).matches()) {
                return NewsJumper.buildTopNews24Intent(context, null);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent recIntent(Context context, String str, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // /news/rec/<id>.html opens the reader detail screen for that id, and the caller's
            // bundle is forwarded to it.
            Matcher matcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/rec/(\\w+)\\.html.*").matcher(str);
            if (matcher.matches()) {
                String recId = matcher.group(1);
                if (!TextUtils.isEmpty(recId)) {
                    return NewsJumper.buildReaderDetailIntent(context, recId, false, bundle);
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Tries three URL shapes in turn, stopping at the first that yields a document id, and opens
     * the news detail page built from that id alone.
     */
    private static Intent articleIntent(Context context, String str, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile("^(?:http|https)://.*\\.portal\\.example/(?:.*\\d{2}/\\d{4}/\\d{2}/|touch/article\\.html\\?.*docid=|.*article/detail/)(\\w{16})(?:\\.html|)").matcher(str);
            String docId = matcher.matches() ? matcher.group(1) : "";
            if (TextUtils.isEmpty(docId)) {
                // The short /news/a/ and /news/d/ forms accept an id of any length in word
                // characters and allow anything after .html.
                matcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/a/(\\w+)\\.html.*").matcher(str);
                if (matcher.matches()) {
                    docId = matcher.group(1);
                }
            }
            if (TextUtils.isEmpty(docId)) {
                matcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/d/(\\w+)\\.html.*").matcher(str);
                if (matcher.matches()) {
                    docId = matcher.group(1);
                }
            }
            if (TextUtils.isEmpty(docId)) {
                return null;
            }
            DetailPageParams.DetailPageParamsBuilder detailPageParamsBuilder = new DetailPageParams.DetailPageParamsBuilder(docId);
            return NewsPageActivity.createIntentFromParams(context, detailPageParamsBuilder.build());
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent photoSetIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // The greedy .* before (\d{4}) makes the channel the last four digits before the final
            // slash. For example, .../photoview/0001/12345.html gives channel 0001 and set id
            // 12345, while .../photoview/ab12345/678.html gives channel 2345 and set id 678.
            Matcher matcher = Pattern.compile("^(?:http|https)://.*\\.portal\\.example/.*photoview/.*(\\d{4})/(\\d+)\\.html.*").matcher(str);
            String channel = "";
            String setId = channel;
            if (matcher.matches()) {
                String group = matcher.group(1);
                setId = matcher.group(2);
                channel = group;
            } else {
                // Short form /news/p/ABCD_123.html gives channel ABCD and set id 123; the channel
                // is exactly four word characters before the first underscore.
                Matcher shortMatcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/p/(\\w{4})_(\\w+)\\.html.*").matcher(str);
                if (shortMatcher.matches()) {
                    channel = shortMatcher.group(1);
                    setId = shortMatcher.group(2);
                }
            }
            // Both the channel and the set id are required; a URL matching neither pattern leaves
            // them empty and yields null.
            if (TextUtils.isEmpty(setId) || TextUtils.isEmpty(channel)) {
                return null;
            }
            return NewsJumper.buildPicSetIntent(context, new PicSetBundleBuilder().channel(channel).setId(setId));
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent liveIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // The long form needs a slash after the numeric id: .../3g/livelog/123/ matches with
            // id 123, while .../3g/livelog/123 with no trailing slash does not and is left to the
            // short form.
            Matcher matcher = Pattern.compile("^(?:http|https)://live\\.portal\\.example/3g/livelog/(\\d+)/.*").matcher(str);
            String liveId = "";
            if (matcher.matches()) {
                liveId = matcher.group(1);
            }
            if (TextUtils.isEmpty(liveId)) {
                Matcher shortMatcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/l/(\\w+)\\.html.*").matcher(str);
                if (shortMatcher.matches()) {
                    liveId = shortMatcher.group(1);
                }
            }
            if (TextUtils.isEmpty(liveId)) {
                return null;
            }
            return NewsJumper.buildLiveStudioIntent(context, liveId);
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent videoIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile("^(?:http|https)://v\\..*portal\\.example/.*/(\\w+)\\.html.*").matcher(str);
            String videoId = "";
            if (matcher.matches()) {
                videoId = matcher.group(1);
            }
            if (TextUtils.isEmpty(videoId)) {
                return null;
            }
            return NewsJumper.buildVideoIntent(context, videoId);
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent shortVideoIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // The greedy (.*) may contain slashes and runs to the last .html. For example,
            // /news/sv/a/b.html gives the id a/b.
            Matcher matcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/sv/(.*)\\.html.*").matcher(str);
            String videoId = "";
            if (matcher.matches()) {
                videoId = matcher.group(1);
            }
            if (TextUtils.isEmpty(videoId)) {
                return null;
            }
            return NewsJumper.buildShortVideoIntentById(context, videoId);
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent videoAlbumIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // The album id is taken the same greedy way as in shortVideoIntent. The two extra
            // arguments to buildViperVideoListIntent are empty strings.
            Matcher matcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/va/(.*)\\.html.*").matcher(str);
            String albumId = "";
            if (matcher.matches()) {
                albumId = matcher.group(1);
            }
            if (TextUtils.isEmpty(albumId)) {
                return null;
            }
            return NewsJumper.buildViperVideoListIntent(context, albumId, "", "");
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent subscribeIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // This is a full match with nothing allowed after the id. The fragment must be
            // #/source/ followed by T and exactly 13 digits, so T1234567890123 matches, while a
            // 12-digit id or any trailing text does not.
            Matcher matcher = Pattern.compile("^(?:http|https)://.*\\.portal\\.example/nc/qa/rss/default\\.html\\#/source/(T\\d{13})").matcher(str);
            String sourceId = "";
            if (matcher.matches()) {
                sourceId = matcher.group(1);
            }
            if (TextUtils.isEmpty(sourceId)) {
                // Short form /news/sub/<id>.html. Either form opens the profile screen with the id
                // in ProfileArgs.
                Matcher shortMatcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/sub/(\\w+)\\.html.*").matcher(str);
                if (shortMatcher.matches()) {
                    sourceId = shortMatcher.group(1);
                }
            }
            if (TextUtils.isEmpty(sourceId)) {
                return null;
            }
            return NewsJumper.buildProfileIntent(context, new ProfileArgs().id(sourceId));
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent topicIntent(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // /news/s/<id>.html opens the screen built by buildSpecialIntent for that id. It does
            // not overlap /news/sub/, because a slash must follow the s directly.
            Matcher matcher = Pattern.compile("^(?:http|https)://c\\.m\\.portal\\.example/news/s/(\\w+)\\.html.*").matcher(str);
            String topicId = "";
            if (matcher.matches()) {
                topicId = matcher.group(1);
            }
            if (TextUtils.isEmpty(topicId)) {
                return null;
            }
            return NewsJumper.buildSpecialIntent(context, topicId);
        } catch (Exception e) {
            Logger.d("UrlUtils", e.getMessage());
            return null;
        }
    }

    private static Intent appSchemeIntent(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            if (!str.startsWith("newsapp://")) {
                return null;
            }
            try {
                return SchemeUtils.resolveIntent(context, Uri.parse(str));
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    // Handles app scheme urls that perform an action directly instead of opening an intent.
    private static boolean handleAppScheme(Context context, String str) {
        // Returning true means the URL is consumed and openUrl stops; false sends it on to
        // buildIntent. Handled hosts return true even when they end up doing nothing, such as
        // addcolumn with no last path segment or mypurchase with a path other than /opencourse.
        if (context != null && !TextUtils.isEmpty(str)) {
            if (str.startsWith("newsapp://")) {
                try {
                    Uri uri = Uri.parse(str);
                    String host = uri.getHost();
                    if ("addcolumn".equals(host)) {
                        String lastPathSegment = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(lastPathSegment)) {
                            BeanNewsColumn columnByEname = NewsColumnModel.getColumnByEname(lastPathSegment);
                            if (NewsColumnModel.setTopColumn(columnByEname, true, false)) {
                                if (!TextUtils.isEmpty(columnByEname.getTname())) {
                                    ToastHelper.showText(context, context.getString(R.string.k9, columnByEname.getTname()));
                                }
                                ConfigDefault.setTopColumnChanged(true);
                                SyncModel.sync(SyncModel.SyncColumnAction.COLUMN_EDIT);
                            }
                        }
                        return true;
                    } else if ("diamond".equals(host)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_args_from", "args_from_diamond");
                        NewsJumper.openDiamondBuy(context, bundle);
                        return true;
                    } else if ("systemsettings".equals(host)) {
                        NewsJumper.openLiteAppSettings(context);
                        // Among the hosts handled here, only systemsettings reports itself through
                        // SchemeUtils.reportScheme, passing the source parameter read from the
                        // uri.
                        SchemeUtils.reportScheme("/systemsettings", SchemeUtils.getSourceParam(uri), uri, true);
                        return true;
                    } else if ("appsettings".equals(host)) {
                        NewsJumper.openSettings(context);
                        return true;
                    } else if ("mypurchase".equals(host)) {
                        // getPath keeps the leading slash, so substring(1) turns /opencourse into
                        // opencourse. Logged-in users go to the open-course purchase page and
                        // others to login, with the same label used for the entrance event and the
                        // login source. An empty path makes substring(1) throw, which the outer
                        // catch turns into a false return.
                        String path = uri.getPath();
                        if (path != null && "opencourse".equals(path.substring(1))) {
                            if (CommonManager.getInstance().getAccountManager().isLogin()) {
                                VopenManager.openVopenBuy(context, "from_vopen");
                                GalaxyEventSender.sendEntrance("公开课_我的已购");
                            } else {
                                AccountRouter.startLogin(context, new AccountLoginArgs().galaxyLoginPageFrom("公开课_我的已购"), LoginOptions.DEFAULT);
                            }
                        }
                        return true;
                    } else if ("opencoursesdk".equals(host)) {
                        try {
                            String decode = URLDecoder.decode(uri.getPath(), "UTF-8");
                            VopenManager.openByRouter(context, "opencoursesdk://" + decode.substring(1));
                            GalaxyEventSender.sendEntrance("公开课_精品课程");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if ("nc".equals(host) && uri.getPath() != null) {
                        String path = uri.getPath().substring(1);
                        int indexOf = path.indexOf("/");
                        if (indexOf > 0) {
                            String prefix = path.substring(0, indexOf);
                            if (TextUtils.equals(prefix, "opencoursesdk")) {
                                try {
                                    String decodedPath = URLDecoder.decode(path.substring(indexOf + 1), "UTF-8");
                                    VopenManager.openByRouter(context, "opencoursesdk://" + decodedPath);
                                    GalaxyEventSender.sendEntrance("公开课_精品课程");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other exception is logged and the method returns false, which leaves the
                    // URL to buildIntent.
                    e.printStackTrace();
                    Logger.e("UrlUtils", e);
                }
            }
            return false;
        }
        return false;
    }

    public static String getUrlType(String str) {
        if (Pattern.compile("^(?:http|https)://.*\\.portal\\.example/.*photoview/.*(\\d{4})/(\\d+)\\.html.*").matcher(str).matches()) {
            return "type_photo_set";
        }
        return Pattern.compile("^(?:http|https)://v\\..*portal\\.example/.*/(\\w+)\\.html.*").matcher(str).matches() ? "type_video_detail" : "";
    }

    public static Bundle parseUrlBundle(String str) {
        // Always returns a Bundle, which is empty when the URL is neither kind. Each pattern is
        // matched twice, once in the is* check and again here to read the groups, and photo set
        // again wins over video.
        Bundle bundle = new Bundle();
        if (isPhotoSetUrl(str)) {
            Matcher matcher = Pattern.compile("^(?:http|https)://.*\\.portal\\.example/.*photoview/.*(\\d{4})/(\\d+)\\.html.*").matcher(str);
            if (matcher.matches()) {
                try {
                    // Group 2 is the set id and group 1 the four-digit channel, the same split
                    // photoSetIntent uses.
                    bundle.putString("photo_set_id", matcher.group(2));
                    bundle.putString("photo_set_channel", matcher.group(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (isVideoUrl(str)) {
            Matcher videoMatcher = Pattern.compile("^(?:http|https)://v\\..*portal\\.example/.*/(\\w+)\\.html.*").matcher(str);
            if (videoMatcher.matches()) {
                try {
                    bundle.putString("video_id", videoMatcher.group(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bundle;
    }

    public static boolean isPhotoSetUrl(String str) {
        // Only the long photoview form counts; a short /news/p/ link returns false even though
        // photoSetIntent opens it.
        return Pattern.compile("^(?:http|https)://.*\\.portal\\.example/.*photoview/.*(\\d{4})/(\\d+)\\.html.*").matcher(str).matches();
    }

    public static boolean isVideoUrl(String str) {
        // Only the v.-host form counts; short /news/sv/ and /news/va/ links return false.
        return Pattern.compile("^(?:http|https)://v\\..*portal\\.example/.*/(\\w+)\\.html.*").matcher(str).matches();
    }

    public static String trimToTail(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Keeps only the last 37 characters, so a 40-character string loses its first 3; null or
        // empty input returns null rather than an empty string.
        return str.length() > 37 ? str.substring(str.length() - 37) : str;
    }
}
