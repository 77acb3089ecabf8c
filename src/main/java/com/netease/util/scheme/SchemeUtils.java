/*
 * Turns deep-link URIs into Android Intents and starts them, and also builds such URIs, reports
 * opens and matches deep links against app lists from server config. openScheme calls
 * resolveIntent, which branches on the host. For "nc" URIs it routes on the first path segment,
 * and any segment it does not list is retried as a host through dispatchByHost, with a fixed web
 * page as the last resort. "ad" URIs are first rewritten by AdUriHandler; every other URI goes
 * straight to dispatchByHost. Most builders read their arguments from path segments starting at
 * getHostOffset, so one builder serves both the "nc" form and the plain-host form. The class keeps
 * no state of its own; it reads config and account data from the ServerConfigManager2 and
 * CommonManager singletons.
 */
package com.netease.util.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.ad.link.AdUriHandler;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem;
import com.netease.newsreader.newarch.capture.CaptureActivity;
import com.netease.newsreader.newarch.capture.ar.DelayedPoster;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.news.column.ColumnFragmentFactory;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.book.BookHelper;
import com.netease.newsreader.newarch.news.list.maintop.MainTopNews24ListFragment;
import com.netease.newsreader.newarch.news.list.zhifou.NewarchZhiFouListFragment;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.pic.set.router.PicSetPresenter;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailRouter;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.common.CommentFragmentNames;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.history.MilkHistoryFragment;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchHomeFragment;
import com.netease.nr.biz.reader.subject.HotSubjectLauncher;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.tie.rank.TieRankFragment;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.OpenEventReporter;
import com.netease.util.crypto.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class SchemeUtils {

    /**
     * Same as openScheme with fromLocal false, so the reporters record the open as not local.
     */
    public static boolean open(Context context, Uri uri) {
        return openScheme(context, uri, false);
    }

    public static boolean openScheme(Context context, Uri uri, boolean fromLocal) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = resolveIntent(context, uri);
        if (intent != null) {
            context.startActivity(intent);
            if ((uri != null) && (!TextUtils.isEmpty(uri.getQuery()))) {
                String source = getSourceParam(uri);
                reportScheme(encodeUri(uri), source, uri, fromLocal);
            }
            return true;
        } else {
            return false;
        }
    }

    public static Intent resolveIntent(Context context, Uri uri) {
        if (context == null || uri == null || uri.getHost() == null) {
            return null;
        }
        Logger.debug("SchemeUtils", "handleNewsappProtocolIntent uri:" + uri);
        String pathString = uri.getHost();
        if ("nc".equals(pathString)) {
            String idiomNewsappScheme = UriPathUtils.getPathSegment(uri, 0);
            // Needed before the switch below, because a Java string switch on null throws
            // NullPointerException.
            if (TextUtils.isEmpty(idiomNewsappScheme)) {
                return null;
            }
            // Cases listed here return their builder's result directly, so a null from them (for
            // example, a missing required segment) yields null and never reaches the web fallback
            // in the default branch.
            switch (idiomNewsappScheme) {
                case "motif":
                    return motifIntent(context, uri);
                case "message":
                    return messageIntent(context, uri);
                case "relation":
                    return relationIntent(context, uri);
                case "videoalbum":
                    return videoAlbumIntent(context, uri);
                case "root":
                    return rootIntent(context, uri);
                case "motifChannel":
                    return motifChannelIntent(context, uri);
                case "topicSpecial":
                    return topicSpecialIntent(context, uri);
                case "search":
                    return searchIntent(context, uri);
                case "neteaserss":
                    return neteaseRssIntent(context, uri);
                case "recommendsubs":
                    return recommendSubsIntent(context, uri);
                case "comment_niubility":
                    return niubilityIntent(context, uri);
                case "push_history":
                    return pushHistoryIntent(context, uri);
                case "question":
                    return questionIntent(context, uri);
                case "longtext_answer":
                    return longTextAnswerIntent(context, uri);
                case "rec_answer":
                    return recAnswerIntent(context, uri);
                default:
                    // The first segment is treated as a host, but getHostOffset still sees host
                    // "nc" and returns 1. The host-level builders therefore read their arguments
                    // from segment 1 onward.
                    Intent dispatchByHost = dispatchByHost(context, idiomNewsappScheme, uri);
                    if (dispatchByHost == null) {//兜底
                        dispatchByHost = NewsJumper.buildWebIntent(context, "https://c.m.news.example/news/a/9IG74V5H00963VRO.html");
                    }
                    return dispatchByHost;
            }
        } else if ("ad".equals(pathString)) {
            String url = AdUriHandler.resolveAdUri(uri);
            // After this reassignment the builders and getHostOffset work on the rewritten URI, so
            // its host decides both the builder and the segment offset.
            uri = Uri.parse(url);
            return dispatchByHost(context, uri == null ? "" : uri.getHost(), uri);
        } else {
            return dispatchByHost(context, uri == null ? "" : uri.getHost(), uri);
        }
    }

    /**
     * Returns null for any host not listed, and the empty check is needed because switching on a
     * null string throws. "startup" is the only case that ignores the URI entirely.
     */
    private static Intent dispatchByHost(Context context, String host, Uri uri) {
        if (context == null || uri == null || TextUtils.isEmpty(host)) {
            return null;
        }
        Intent intent = null;
        switch (host) {
            case "web":
                intent = webIntent(context, uri);
                break;
            case "comment":
                intent = commentIntent(context, uri);
                break;
            case "photo":
                intent = photoSetIntent(context, uri);
                break;
            case "topic":
                intent = topicIntent(context, uri);
                break;
            case "reader":
                intent = readerProfileIntent(context, uri);
                break;
            case "live":
                intent = liveIntent(context, uri);
                break;
            case "shortvideo":
                intent = shortVideoIntent(context, uri);
                break;
            case "video":
                intent = videoIntent(context, uri);
                break;
            case "doc":
                intent = docIntent(context, uri);
                break;
            case "channel":
                intent = channelIntent(context, uri);
                break;
            case "startup":
                intent = startupIntent(context);
                break;
            case "tie":
                intent = tieIntent(context, uri);
                break;
            case "profile":
                intent = profileIntent(context, uri);
                break;
            case "book":
                intent = bookIntent(context, uri);
                break;
            case "today":
                intent = todayIntent(context, uri);
                break;
            case "rec":
                intent = recIntent(context, uri);
                break;
            case "insight":
                intent = captureIntent(context,uri);
                break;
        }
        return intent;
    }

    // nc 协议的第一段路径为类型，参数从第二段开始
    private static int getHostOffset(Uri uri) {
        if (uri == null) {
            return -1;
        }
        String host = uri.getHost();
        if ("nc".equals(host)) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String encodeUri(Uri uri) {
        if (uri != null && uri.toString() != null) {
            String encodeUri;
            String uriString = uri.toString();
            if (uriString.startsWith("newsapp://")) {
                encodeUri = uriString;
            } else {
                encodeUri = uriString.replaceFirst(uri.getScheme(), "newsapp");
            }

            try {
                return URLEncoder.encode(encodeUri, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Builds the key from "scheme_" plus the source. For example, ?s=push gives "scheme_push", and
     * a missing "s" gives "scheme_" plus the fixed default label.
     */
    public static String getStatKey(Uri uri) {
        if (uri == null) {
            return "";
        }
        String sourceParam = getSourceParam(uri);
        return "scheme_" + sourceParam;
    }

    /**
     * Reads query parameter "s". A missing or empty value yields the fixed default label, so
     * callers never get null or an empty string.
     */
    public static String getSourceParam(Uri uri) {
        if (uri != null) {
            String source = uri.getQueryParameter("s");
            if (!TextUtils.isEmpty(source)) {
                return source;
            }
        }

        return "默认";
    }

    /**
     * Opens the capture screen for an optional event id taken from the first raw path segment.
     */
    private static Intent captureIntent(Context context, Uri uri) {
        if (uri != null && uri.toString() != null) {
            // When the server config disables this feature, the method schedules a toast 4 seconds
            // later and returns null. openScheme then starts nothing and returns false.
            if(!ServerConfigManager2.getInstance().isInsightEnabled()){
                DelayedPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showTextRes(BaseApplication.getInstance(),R.string.e6);
                    }
                },4000L);
                return null;
            }
            List<String> pathSegments = uri.getPathSegments();
            String eventId = "";
            if (pathSegments != null && pathSegments.size() > 0) {
                eventId = pathSegments.get(0);
            }

            Intent intent = new Intent(context, CaptureActivity.class);
            if (!TextUtils.isEmpty(eventId)) {
                intent.putExtra("ARGS_KEY_EVENTS_ID", eventId);
            }
            // The events-type flag is set to true whether or not an event id was found.
            intent.putExtra("ARGS_KEY_EVENTS_TYPE", true);
            return intent;
        } else {
            return null;
        }
    }

    private static Intent webIntent(Context context, Uri uri) {
        if (uri != null && uri.toString() != null) {
            String uriString = uri.toString();
            String url = uriString.substring(uriString.indexOf("web/") + "web/".length());
            int paramIndex = url.lastIndexOf("?");
            // Requiring an index above 0 means a '?' at the very start of the extracted text is
            // kept. Cutting at the last '?' also drops the scheme's own query, such as the "s"
            // source.
            if (paramIndex > 0) {
                url = url.substring(0, paramIndex);
            }

            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // UrlRouter gets the first chance to map the URL to an in-app page; only when it
            // returns null does the URL open in the generic web container.
            Intent intent = UrlRouter.resolveIntent(context, url);
            return intent == null ? NewsJumper.buildWebIntent(context, url) : intent;
        } else {
            return null;
        }
    }

    private static Intent commentIntent(Context context, Uri uri) {
        if (context != null && uri != null) {
            int offset = getHostOffset(uri);
            String board = UriPathUtils.getPathSegment(uri, offset + 0);
            String docid = UriPathUtils.getPathSegment(uri, offset + 1);
            String doctitle = UriPathUtils.getPathSegment(uri, offset + 2);
            if (TextUtils.isEmpty(board) || TextUtils.isEmpty(docid)) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("boardid", board);
            bundle.putString("docid", docid);
            bundle.putString("doctitle", doctitle);
            bundle.putBoolean("independent", true);
            bundle.putBoolean("is_scheme", true);
            bundle.putBoolean("hasAd", true);
            String fragmentName = CommentFragmentNames.getListFragmentName();
            // The comment list fragment's name is used as both the class to launch and its tag.
            // The extra marks the page as gesture-enabled.
            Intent intent = FragmentLauncher.createIntent(context, fragmentName, fragmentName, bundle);
            intent.putExtra("extra_info", "enable gesture");
            return intent;
        } else {
            return null;
        }
    }

    private static Intent photoSetIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String channel = UriPathUtils.getPathSegment(uri, offset + 0);
        String setId = UriPathUtils.getPathSegment(uri, offset + 1);

        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(setId)) {
            return null;
        }
        PicSetBundleBuilder builder = new PicSetBundleBuilder()
                .channel(channel)
                .setId(setId);
        return PicSetPresenter.createIntent(context,builder);
    }

    private static Intent topicIntent(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        // The URI is not null-checked here; getHostOffset returns -1 for null, and the segment
        // lookup is left to UriPathUtils.
        int offset = getHostOffset(uri);
        String path0 = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(path0)) {
            return null;
        }
        Intent intent = NewsJumper.buildSpecialIntent(context, path0);
        return intent;
    }

    private static Intent topicSpecialIntent(Context context, Uri uri) {
        if(context==null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String tid = UriPathUtils.getPathSegment(uri, offset);
        if(TextUtils.isEmpty(tid)) {
            return null;
        }
        Intent intent = NewsJumper.buildTopicSpecialIntent(context, tid);
        return intent;
    }

    /**
     * Opens a user profile by id, tagging the launch with a fixed "from" label.
     */
    private static Intent readerProfileIntent(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String tid = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(tid)) {
            return null;
        }
        Intent intent = NewsJumper.buildProfileIntent(context, new ProfileArgs().id(tid).from("正文页用户推荐"));
        return intent;
    }

    private static Intent motifIntent(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String motifID = UriPathUtils.getPathSegment(uri, offset + 0);
        String motifType = UriPathUtils.getPathSegment(uri, offset + 1);
        // "_" 作为占位符，表示空值
        motifType = motifType.equals("_") ? "" : motifType;
        String needSticky = UriPathUtils.getPathSegment(uri, offset + 2);
        String topGroupId = UriPathUtils.getPathSegment(uri, offset + 3);
        String expandedId = UriPathUtils.getPathSegment(uri, offset + 4);
        needSticky = TextUtils.equals(needSticky, "_") ? "" : needSticky;
        topGroupId = TextUtils.equals(topGroupId, "_") ? "" : topGroupId;
        expandedId = TextUtils.equals(expandedId, "_") ? "" : expandedId;
        if (TextUtils.isEmpty(motifID)) {
            return null;
        }

        Intent intent = NewsJumper.buildMotifIntent(context,
                new GoMotifBean.Builder()
                        .motifId(motifID)
                        .tabType(motifType)
                        .sticky(TextUtils.equals(needSticky, "1") ? true : false)
                        .groupId(topGroupId)
                        .docId(expandedId)
                        .build());
        return intent;
    }

    /**
     * Unlike most builders, this one does not require the id; whatever getPathSegment returns,
     * even empty, is passed on to HotSubjectLauncher.
     */
    private static Intent motifChannelIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String id = UriPathUtils.getPathSegment(uri, offset);
        Intent intent = HotSubjectLauncher.createIntent(context, id);
        return intent;
    }

    private static Intent messageIntent(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String path0 = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(path0)) {
            return null;
        }
        Intent intent;
        // "up" opens praise messages and "notify" opens notifications. Any other non-empty value,
        // including "reply", opens comment replies.
        switch (path0) {
            case "up":
                intent = NewsJumper.buildPraiseMessageIntent(context);
                break;
            case "notify":
                intent = NewsJumper.buildNotifyMessageIntent(context, "");
                break;
            case "reply":
            default:
                intent = NewsJumper.buildCommentReplyMessageIntent(context);
                break;
        }
        return intent;
    }

    private static Intent relationIntent(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String path0 = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(path0))
            return null;
        Intent intent;
        // "following" selects tab index 0; "follower" and any other value select tab index 1.
        switch (path0) {
            case "follower":
                intent = NewsJumper.buildFollowTabIntentForCurrentUser(context, 1);
                break;
            case "following":
                intent = NewsJumper.buildFollowTabIntentForCurrentUser(context, 0);
                break;
            default:
                intent = NewsJumper.buildFollowTabIntentForCurrentUser(context, 1);
        }
        return intent;
    }

    private static Intent liveIntent(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String pid = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString("ARGS_KEY_LIVE_ID", pid);
        // Launches the live studio fragment with the live id in its arguments, under a fixed tag.
        return FragmentLauncher.createIntent(context, NormalLiveStudioFragment.class.getName(), "LiveStudioFragment", args);
    }

    private static Intent shortVideoIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String videoId = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        return shortVideoListIntent(context, videoId);
    }

    private static Intent videoIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String videoPage = uri.getQueryParameter("videoPage");
        int offset = getHostOffset(uri);
        String videoId = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }

        return "segments".equals(videoPage) ? segmentVideoIntent(context, videoId) : videoDetailIntent(context, videoId);
    }

    private static Intent segmentVideoIntent(@NonNull Context context, @NonNull String videoId) {
        return VideoDetailRouter.buildLaunchIntent(context, new VideoDetailBundleBuilder().vid(videoId).isSegment(true));
    }

    private static Intent videoDetailIntent(@NonNull Context context, @NonNull String videoId) {
        return VideoDetailRouter.buildLaunchIntent(context, new VideoDetailBundleBuilder().vid(videoId));
    }

    private static Intent shortVideoListIntent(@NonNull Context context, @NonNull String id) {
        return NewsJumper.buildShortVideoIntentById(context, id);
    }

    private static Intent videoAlbumIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String vid = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        // Only the video id comes from the URI; both remaining arguments are passed as empty
        // strings.
        return NewsJumper.buildViperVideoListIntent(context, vid, "", "");
    }

    private static Intent neteaseRssIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String id = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(id))
            return null;
        Bundle bundle = new Bundle();
        // The id becomes the selected left-side category of the subscription search page.
        bundle.putString("left_category_cid", id);
        return NewsJumper.buildSubsSearchIntent(context, bundle);
    }

    private static Intent docIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String docId = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(docId))
            return null;
        // The doc id is passed twice: to the activity factory, and again inside a "param_news"
        // bundle extra.
        Intent docIntent = NewsPageActivity.createIntent(context, docId);
        Bundle newsBundle = new Bundle();
        newsBundle.putString("docid", docId);
        docIntent.putExtra("param_news", newsBundle);
        return docIntent;
    }

    /**
     * Ignores the path and always opens the recommended-readers page for a valid context and URI.
     */
    private static Intent recommendSubsIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        Intent intent = NewsJumper.buildRecommendReaderIntent(context);
        return intent;
    }

    /**
     * Reads a column id and an optional title. Legacy ids are mapped to new ones before any
     * lookup, and a missing title is filled from the column model.
     */
    private static Intent channelIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String catid = UriPathUtils.getPathSegment(uri, offset + 0);
        String title = UriPathUtils.getPathSegment(uri, offset + 1);
        if (TextUtils.isEmpty(catid))
            return null;

        String newId = ColumnIdMapper.mapToNewId(catid);

        if (TextUtils.isEmpty(title)) {
            title = NewsColumnModel.getColumnName(newId);
        }

        // Compared against the mapped id, so an old id that maps to this value also gets the
        // dedicated list.
        if ("T1551768521341".equals(newId)) {
            return NewarchZhiFouListFragment.createIntent(context, newId, title);
        }

        // The fragment is built only to read its class, tag and arguments; FragmentLauncher
        // creates the real instance from these in the launched page.
        Fragment fragment = ColumnFragmentFactory.createFragment(context, newId, title, null);

        // The copy keeps the fragment's own arguments unchanged while "columnD" is added for the
        // launch.
        Bundle bundle = new Bundle(fragment.getArguments());
        bundle.putString("columnD", newId);

        // When the fragment has no tag, the launch falls back to its simple class name.
        String tag = fragment.getTag() == null ? fragment.getClass().getSimpleName() : fragment.getTag();
        Intent intent = FragmentLauncher.createIntent(context, fragment.getClass().getName(), tag, bundle);
        return intent;
    }

    private static Intent startupIntent(Context context) {
        return MainActivity.createIntent(context);
    }

    /**
     * Opens the comment list for a fixed board. It requires a docid; an optional second segment
     * selects a top comment.
     */
    private static Intent tieIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String docid = UriPathUtils.getPathSegment(uri, offset);
        String topCommentId = UriPathUtils.getPathSegment(uri, offset + 1);
        if (TextUtils.isEmpty(docid))
            return null;

        Bundle bundle = new Bundle();
        bundle.putString("boardid", "news_bbs");
        bundle.putString("docid", docid);
        bundle.putBoolean("independent", true);
        bundle.putBoolean("is_scheme", true);
        bundle.putBoolean("hasAd", true);

        if (!TextUtils.isEmpty(topCommentId)) {
            bundle.putString("p", topCommentId);
        }
        String fragmentName = CommentFragmentNames.getListFragmentName();
        Intent intent = FragmentLauncher.createIntent(context, fragmentName, fragmentName, bundle);
        intent.putExtra("extra_info", "enable gesture");
        return intent;
    }

    private static Intent profileIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;

        int offset = getHostOffset(uri);
        String id = UriPathUtils.getPathSegment(uri, offset);
        // The id is compared with the signed-in user's id ignoring case. A different non-empty id
        // opens that profile. An empty id or the user's own id falls through to the own-profile or
        // login branch.
        if (!TextUtils.isEmpty(id) && !id.equalsIgnoreCase(CommonManager.getInstance().getProfileManager().getData().getUserId())) {
            Intent intent = NewsJumper.buildProfileIntent(context, new ProfileArgs().id(id).from("正文页用户推荐"));
            return intent;
        } else {
            if (CommonManager.getInstance().getAccountManager().isLogin()) {
                return NewsJumper.buildProfileIntent(context, new ProfileArgs().id(CommonManager.getInstance().getProfileManager().getData().getUserId()));
            } else {
                // A logged-out user who targets their own or an empty profile gets the login page
                // instead, tagged with a fixed source label.
                return AccountRouter.createLoginIntent(context, new AccountLoginArgs().galaxyLoginPageFrom("newsapp协议"), true);
            }
        }
    }

    private static Intent bookIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        int offset = getHostOffset(uri);
        String seriesId = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(seriesId))
            return null;
        Intent intent = BookHelper.getSourceIntent(context, seriesId);

        return intent;
    }

    private static Intent todayIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        Bundle bundle = new Bundle();
        // Ignores the path and always opens the same list with a fixed column id. The transparent
        // status bar is applied to the created intent.
        bundle.putString("columnId", "T1501473317216");

        Intent intent = FragmentLauncher.createIntent(context, MainTopNews24ListFragment.class.getName(), "MainTopNews24ListFragment", bundle);
        FragmentLauncher.setStatusBarTypeTransparent(intent);
        return intent;
    }

    private static Intent recIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String id = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(id))
            return null;
        // The id is the only value taken from the URI; the other two arguments are fixed at false
        // and null.
        return NewsJumper.buildReaderDetailIntent(context, id, false, null);
    }

    // newsapp://nc/search/{source}/{keyword}/{tab}
    private static Intent searchIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String source = UriPathUtils.getPathSegment(uri, offset + 0);
        String keyword = UriPathUtils.getPathSegment(uri, offset + 1);
        String tab = UriPathUtils.getPathSegment(uri, offset + 2);
        // Only the keyword is required; source and tab may be empty and are stored as they are in
        // the serialized parameter bean.
        if (TextUtils.isEmpty(keyword))
            return null;
        Bundle bundle = new Bundle();
        SearchParamBean searchParamBean = new SearchParamBean();
        searchParamBean.source = source;
        searchParamBean.keyword = keyword;
        searchParamBean.tab = tab;
        bundle.putSerializable("search_page_param", searchParamBean);
        Intent intent = FragmentLauncher.createIntent(context, SearchHomeFragment.class.getName(), "SearchNewsFragment", bundle);
        return intent;
    }

    private static Intent rootIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String tabName = UriPathUtils.getPathSegment(uri, offset);
        String subTabName = UriPathUtils.getPathSegment(uri, offset + 1);
        // Adds the "navi_" prefix when it is missing. For example, "video" becomes "navi_video",
        // while "navi_video" is left unchanged. An empty name is passed to hasTab unchanged.
        if (!TextUtils.isEmpty(tabName) && !tabName.startsWith("navi_")) {
            tabName = "navi_" + tabName;
        }
        // Unknown tabs give null, so openScheme starts nothing. The sub-tab name is passed on
        // without any check.
        if (!NavigationModel.hasTab(tabName)) {
            return null;
        }
        Intent intent = MainActivity.createIntent(context);
        intent.putExtra("main_activity_tab_name", tabName);
        intent.putExtra("main_activity_sub_tab_name", subTabName);
        return intent;
    }

    private static Intent niubilityIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        Bundle arg = new Bundle();
        arg.putString("columnId", "T1405479617267");
        // Uses a fixed column id and a localized column name. The path and query of the URI are
        // not read.
        arg.putString("columnName", context.getResources().getString(R.string.a2c));
        arg.putString("columnD", "跟贴策划");
        return FragmentLauncher.createIntent(context, TieRankFragment.class.getName(), TieRankFragment.class.getName(), arg);
    }

    private static Intent pushHistoryIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        String query = uri.getQueryParameter("from");
        Bundle arg = new Bundle();
        // Only the exact value "from=fold_push" adds the fold-push origin flag; otherwise the
        // arguments stay empty.
        if (TextUtils.equals("fold_push", query)) {
            arg.putString("ARGS_FROM", "ARGS_FROM_FOLD_PUSH");
        }
        return FragmentLauncher.createIntent(context, MilkHistoryFragment.class.getName(), "MilkHistoryFragment", arg);
    }

    private static Intent questionIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String quesId = UriPathUtils.getPathSegment(uri, offset);
        if (TextUtils.isEmpty(quesId)) {
            return null;
        }
        // Opens the question detail page by question id, with an empty second argument and no
        // extra bundle.
        return NewsJumper.buildWendaDetailIntent(context, quesId, "", (Bundle) null);
    }

    private static Intent longTextAnswerIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String quesId = UriPathUtils.getPathSegment(uri, offset);
        String ansId = UriPathUtils.getPathSegment(uri, offset + 1);
        if (TextUtils.isEmpty(ansId) || TextUtils.isEmpty(quesId)) {
            return null;
        }
        // Both question and answer ids are required. Note that the answer id is passed before the
        // question id, the reverse of their order in the URI.
        return NewsJumper.buildLongTextAnswerIntent(context, ansId, quesId);
    }

    private static Intent recAnswerIntent(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        int offset = getHostOffset(uri);
        String quesId = UriPathUtils.getPathSegment(uri, offset);
        String ansId = UriPathUtils.getPathSegment(uri, offset + 1);
        if (TextUtils.isEmpty(ansId) || TextUtils.isEmpty(quesId)) {
            return null;
        }
        // Follows the same segment layout and argument order as longTextAnswerIntent, but opens
        // the short-answer page.
        return NewsJumper.buildShortAnswerIntent(context, ansId, quesId);
    }

    /**
     * Sends the encoded URI to the Galaxy event reporter first, then passes the original URI to
     * OpenEventReporter. Both receive the same source and fromLocal values.
     */
    public static void reportScheme(String uri, String source, Uri originUri, boolean fromLocal) {
        GalaxyEventSender.sendSchemeOpen(uri, source, originUri, fromLocal);
        OpenEventReporter.report(originUri, source, fromLocal);
    }

    public static Uri buildUri(@NonNull String host, String path0, String[] otherPaths, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("newsapp")
                .authority(host);
        if (!TextUtils.isEmpty(path0)) {
            builder.appendPath(path0);
        }
        if (otherPaths != null && otherPaths.length > 0) {
            for (String path : otherPaths) {
                if (!TextUtils.isEmpty(path)) {
                    builder.appendPath(path);
                }
            }
        }
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    builder.appendQueryParameter(key, params.get(key));
                }
            }
        }
        return builder.build();
    }

    public static void launchOrView(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Falls back to the package's launcher intent only when nothing handles the VIEW intent
        // and a package name is given. Android returns null from getLaunchIntentForPackage when
        // the package has no launcher entry.
        if (!SystemUtils.isActivityResolvable(intent) && !TextUtils.isEmpty(packageName)) {
            intent = BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // Starts an activity only when the final intent resolves; otherwise the call silently does
        // nothing.
        if (intent != null && SystemUtils.isActivityResolvable(intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns the first black-listed app from server config whose deeplink is a prefix of the
     * given link. Entries that are null or have an empty deeplink are skipped, and an empty or
     * missing list gives null.
     */
    public static InvokeAppCfgItem.AppInfoBean findAppByDeeplink(String deepLink) {
        List<InvokeAppCfgItem.AppInfoBean> blackList = ServerConfigManager2.getInstance().getInvokeAppBlackList();
        if (CollectionUtils.isEmpty(blackList)) {
            return null;
        }
        for (InvokeAppCfgItem.AppInfoBean app : blackList) {
            if (!CollectionUtils.isNotNull(app) || !CollectionUtils.isNotEmpty(app.getDeeplink())) {
                continue;
            }
            if (matchesDeeplink(deepLink, app.getDeeplink())) {
                return app;
            }
        }
        return null;
    }

    /**
     * Mirrors findAppByDeeplink on the white list, using the same prefix rule and the same
     * skipping of null or empty entries.
     */
    public static InvokeAppCfgItem.AppInfoBean findFallbackAppByDeeplink(String deepLink) {
        List<InvokeAppCfgItem.AppInfoBean> whiteList = ServerConfigManager2.getInstance().getInvokeAppWhiteList();
        if (CollectionUtils.isEmpty(whiteList)) {
            return null;
        }
        for (InvokeAppCfgItem.AppInfoBean app : whiteList) {
            if (CollectionUtils.isNotNull(app) && CollectionUtils.isNotEmpty(app.getDeeplink())) {
                if (matchesDeeplink(deepLink, app.getDeeplink())) {
                    return app;
                }
            }
        }
        return null;
    }

    private static boolean matchesDeeplink(String deepLink, String keyDeepLink) {
        return !TextUtils.isEmpty(deepLink) && deepLink.startsWith(keyDeepLink);
    }
}
