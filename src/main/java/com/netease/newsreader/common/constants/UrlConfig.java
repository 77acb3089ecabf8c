/*
 * Holds the app's network endpoints as static string constants. They are built in three layers:
 * base hosts, some picked through DebugFlags; path prefixes on those hosts; and full request URLs
 * or templates on the prefixes. All values are computed once, in textual order, when the class
 * initializes, so a field can only build on fields declared above it. A later change in debug
 * state leaves them as they were. Templates hold java.util.Formatter conversions (%s, %d), so
 * filling one with String.format needs arguments that match the conversions in number, order and
 * type. Every field is final except the two vote URLs.
 */
package com.netease.newsreader.common.constants;

import com.netease.newsreader.common.debug.DebugFlags;

import static com.netease.newsreader.common.debug.DebugFlags.selectHostUrl;

public class UrlConfig extends ApiUrls {
    /**
     * 3g管理系统地址
     */
    public static final String HOST_3G = scheme + "3g.portal.example/";
    /**
     * 测试系统
     */
    public static final String TEST_3G_HOST = scheme + "test.3g.portal.example/";
    /**
     * C_M_HOST is both a fixed base (recharge agreement, important news) and one of the candidates
     * given to selectHostUrl for NEWS_API_HOST, so editing it can move every news endpoint in
     * builds where that candidate is chosen.
     */
    public static final String C_M_HOST = scheme + "c.m.portal.example/";
    /**
     * Base for the static web pages (credit market, task centre, sign-in, level, sports pages,
     * news search) and for ACTIVITY_HOST's second candidate.
     */
    public static final String WP_HOST = scheme + "wp.m.portal.example/";
    /**
     * Used only as FAV_HOST's first candidate; USER_API_HOST passes its own literal test host
     * instead of this field.
     */
    public static final String USER_TEST_HOST = scheme + "usertest.ws.cdnnet.example/";
    /**
     * This host and the next two are the gateway candidates; none of the three is used directly,
     * only through GATEWAY_ENV_HOST.
     */
    public static final String GATEWAY_HOST = scheme + "gw.ws.cdnnet.example/";
    public static final String GATEWAY_TEST_HOST = scheme + "gwtest.m.portal.example/";
    public static final String GATEWAY_PRE_HOST = scheme + "gwpre.m.portal.example/";

    /**
     * Chosen once by DebugFlags.selectHostUrl from four candidates while the class initializes.
     * The news content, user centre, recommend and dlist prefixes all build on it, so this one
     * choice fixes the environment for a large share of the endpoints in this class.
     */
    public static final String NEWS_API_HOST = selectHostUrl("http://t.c.m.portal.example/", "http://pre.c.m.portal.example/", C_M_HOST, "http://gwqa.m.portal.example/");

    /**
     * Uses the same four-slot form as NEWS_API_HOST, but GATEWAY_PRE_HOST fills both the second
     * and the fourth slot, so two of the selectable environments resolve to the same pre host.
     */
    public static final String GATEWAY_ENV_HOST = selectHostUrl(GATEWAY_TEST_HOST, GATEWAY_PRE_HOST, GATEWAY_HOST, GATEWAY_PRE_HOST);

    //详见用户中心新闻业务的请求
    public static final String NEWS_CONTENT_URL = NEWS_API_HOST + "nc/";
    /**
     * User centre prefix; profile, fav doc, feedback, topic sync, activity and reward endpoints
     * all hang off it, so they switch environment together with NEWS_API_HOST.
     */
    public static final String USER_CENTER_URL = NEWS_API_HOST + "uc/";
    //头条站的接口
    public static final String RECOMMEND_URL = NEWS_API_HOST + "recommend/";
    /**
     * Prefix for the dynamic article feeds and cloud read; like the others it ends in "/", so
     * suffixes appended to it must not start with one.
     */
    public static final String DLIST_URL = NEWS_API_HOST + "dlist/";

    /**
     * Only COLLECT_API_URL uses this host, and no debug selection applies to it.
     */
    public static final String COLLECT_HOST = scheme + "collect.ws.cdnnet.example/";
    /**
     * Skips both selectHostUrl and the inherited scheme. When DebugFlags.isTestWallet() is true it
     * takes the plain-http test host, otherwise the https host. The pay item, balance, history and
     * order endpoints below follow this flag rather than the general environment choice.
     */
    public static final String MOBILE_API_HOST = DebugFlags.isTestWallet() ? "http://t.c.m.portal.example/" : "https://m.portal.example/";

    /**
     * Production comment host; COMMENT_API_HOST falls back to it only when neither comment debug
     * flag is on.
     */
    public static final String COMMENT_HOST = scheme + "comment.api.portal.example/";
    /**
     * isQaTestHost is checked first, so with both flags on the QA host wins. The test comment host
     * is used only when QA is off and isTestComment is on, and COMMENT_HOST when both are off.
     * Threads, votes, device subscription and fav comment endpoints all inherit this choice.
     */
    public static final String COMMENT_API_HOST = DebugFlags.isQaTestHost() ? "http://qa.tie.m.portal.example/" :
            DebugFlags.isTestComment() ? "http://testcomment.ws.cdnnet.example/" : COMMENT_HOST;
    public static final String USER_HOST = scheme + "user.m.portal.example/";
    /**
     * Four-way selection for the follow, user status, account close and device sync endpoints;
     * FAV_HOST is chosen separately from a different pair.
     */
    public static final String USER_API_HOST = selectHostUrl("http://usertest.ws.cdnnet.example/", "http://userpre.ws.cdnnet.example/", USER_HOST, "");
    public static final String LIVE_DATA_HOST = scheme + "data.live.cdnnet.example/";
    /**
     * Two-argument form of selectHostUrl, choosing between a test live host and the
     * scheme-prefixed data host. Live detail, partake counters, paid rooms and the private
     * livechannel prefix all build on it.
     */
    public static final String LIVE_API_HOST = selectHostUrl("http://testlive.ws.corp.example/", LIVE_DATA_HOST);

    public static final String CHAT_DATA_HOST = scheme + "data.chat.cdnnet.example/";
    /**
     * Same two-way shape as LIVE_API_HOST; the four chat endpoints below append bare path names
     * with no trailing slash or extension.
     */
    public static final String CHAT_API_HOST = selectHostUrl("http://testchat.ws.corp.example/", CHAT_DATA_HOST);

    /**
     * Production push host, used only as the second candidate of the two push register URLs.
     */
    public static final String PUSH_3G_HOST = scheme + "p.3g.portal.example/";
    /**
     * Registration host for password reset and the mobile token and login services; no debug
     * selection applies, so those endpoints stay on it in every build.
     */
    public static final String REG_HOST = scheme + "reg.portal.example/";

    /**
     * Both candidates here are literal plain-http hosts with no inherited scheme; the video URL
     * and video key queries are built on the result.
     */
    public static final String SL_HOST = selectHostUrl("http://sl1.ws.cdnnet.example/", "http://sl.ws.cdnnet.example/");

    /**
     * Only NOS_UPLOAD_TOKEN_URL uses this host.
     */
    public static final String UPFILE_HOST = selectHostUrl("http://203.0.113.10/", scheme + "upfile.m.portal.example/");
    /**
     * Base for the stock pages; each suffix below ends in "/" except the search path.
     */
    public static final String MONEY_HOST = scheme + "m.money.portal.example/";

   /**
    * Base for the two non-final vote URLs.
    */
   public static final String VOTE_HOST = scheme + "vote.3g.portal.example/";
   /**
    * Base for all inbox sports endpoints and the Chinese Super League endpoints at the end of the
    * class.
    */
   public static final String SPORTS_HOST = selectHostUrl("http://sportsapi.testapigateway.ws.corp.example/", scheme + "api.sports.portal.example/");

    //原生活动页
    public static final String ACTIVITY_HOST = selectHostUrl("http://t.c.m.portal.example/activity/", WP_HOST + "static/f2e/");
    /**
     * Picked by its own two-way call, apart from USER_API_HOST's four-way one, so favourite topic
     * add, delete and list can resolve to a different environment than the follow endpoints.
     */
    public static final String FAV_HOST = selectHostUrl(USER_TEST_HOST, USER_HOST);

    //头条获取资讯url
    public static final String SUB_DOC_PIC_URL = RECOMMEND_URL
            + "getSubDocPic?tid=%s&from=%s&offset=%d&size=%d&fn=%d&LastStdTime=%d";
    //动态接口,稿子内
    public static final String DYNAMIC_ARTICLE_URL = DLIST_URL
            + "article/dynamic?from=%s&offset=%d&size=%d&fn=%d&LastStdTime=%d";

    @Deprecated
    public static final String ARTICLE_LIST_URL = NEWS_CONTENT_URL + "article/list/%s/%d-%d.html";
    //地域城市页url
    public static final String LOCAL_DYNAMIC_ARTICLE_URL = DLIST_URL
            + "article/local/dynamic/v2?from=%s&offset=%d&size=%d&fn=%d&LastStdTime=%d";
    /**
     * Same "%s/%d-%d.html" shape as the article list, with the district code as the %s; the next
     * two templates share this layout.
     */
    public static final String DISTRICT_LOCAL_ARTICLE_URL = NEWS_CONTENT_URL + "article/districtcode/local/%s/%d-%d.html";
    public static final String DISTRICT_HOUSE_ARTICLE_URL = NEWS_CONTENT_URL + "article/districtcode/house/%s/%d-%d.html";
    public static final String AUTO_DISTRICT_LIST_URL = NEWS_CONTENT_URL + "auto/districtcode/list/%s/%d-%d.html";

    //头条获取图集
    public static final String SUB_DOC_PIC_SIZE_URL = RECOMMEND_URL
            + "getSubDocPic?size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * The two SIZE templates put size before offset, while SUB_DOC_PIC_URL puts offset before
     * size, so arguments must follow each template's own order. Example:
     * String.format(SUB_DOC_NEWS_SIZE_URL, 20, 0, 1, 0) sends size=20 and offset=0.
     */
    public static final String SUB_DOC_NEWS_SIZE_URL = RECOMMEND_URL
            + "getSubDocNews?size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * Same as the SIZE templates but with a leading %s for from, so it takes five arguments.
     */
    public static final String SUB_DOC_PIC_FROM_URL = RECOMMEND_URL
            + "getSubDocPic?from=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * News counterpart of SUB_DOC_PIC_FROM_URL with identical placeholders; only the endpoint name
     * differs.
     */
    public static final String SUB_DOC_NEWS_FROM_URL = RECOMMEND_URL
            + "getSubDocNews?from=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    //头条频道
    public static final String CHANNEL_LIST_NEWS_URL = RECOMMEND_URL
            + "getChanListNews?channel=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    //头条-个性推荐
    public static final String CHANNEL_RECOM_NEWS_URL = RECOMMEND_URL
            + "getChanRecomNews?channel=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    //话题、媒体文章推荐
    public static final String COM_REC_NEWS_URL = RECOMMEND_URL
            + "getComRecNews/%s?size=%d&offset=%d&fn=%d&LastStdTime=%d";

    /**
     * Built on the news content prefix, not COMMENT_API_HOST, so it follows the news environment
     * choice and ignores the comment debug flags.
     */
    public static final String COMMENT_BEST_LIST_URL = NEWS_CONTENT_URL + "article/comment/bestlist/%s/%d-%d.html";

    //频道下的子tab数据接口
    public static final String CHANNEL_SUBTAB_NEWS_URL = RECOMMEND_URL
            + "getChanListNews?channel=%s&subtab=%s&size=%d&offset=%d&fn=%d&supplypara=%s";

    //视频标签页列表
    public static final String VIDEO_TAGGING_PAGE_URL = RECOMMEND_URL
            + "video/videoTaggingPage?tag=%s&offset=%d&size=%d&fn=%d";

    //排行榜top内容
    public static final String VIDEO_RANKING_LIST_URL = RECOMMEND_URL
            + "video/videoRankingList?type=%s&offset=%d&size=%d";
    //视频专辑列表
    public static final String VIDEO_ALBUM_URL = RECOMMEND_URL
            + "video/videoAlbum?albumId=%s&from=%s&offset=%d&size=%d";
    //视频文章页url
    public static final String VIDEO_ARTICLE_URL = NEWS_API_HOST + "news/va/%s.html";
    //视频推荐流
    public static final String RELATED_VIDEO_URL = NEWS_API_HOST + "releate/video/dynamic?videoid=%s";
    //视频详情页url
    @Deprecated
    public static final String VIDEO_DETAIL_URL = selectHostUrl("http://t.hz.c.m.portal.example/", "http://pre.c.m.portal.example/",
            C_M_HOST, "http://gwqa.m.portal.example/") + "nc/video/detail/%s.html";
    //正文底部链接
    public static final String FOOTER_LINK_PAGE_URL = HOST_3G + "news/14/0723/18/A1S0TAA10096400O.html";
    //普片专题地址
    public static final String SPECIAL_PAGE_URL = NEWS_CONTENT_URL + "special/v3/%s.html";

    /**
     * Seven conversions in this order: %s passport, %d type, %s devId, %d deviceType, %d offset,
     * %d fn, %d size. Swapping devId and deviceType makes a String reach %d and formatting throws.
     */
    public static final String CLOUD_READ_URL = DLIST_URL
            + "article/dynamic/v2/cloudRead?passport=%s&type=%d&devId=%s&deviceType=%d&offset=%d&fn=%d&size=%d";

    /**
     * City code then two %d values in the usual "%d-%d.html" suffix.
     */
    public static final String HOUSEHOLD_CITY_URL = NEWS_CONTENT_URL + "household/city/%s/%d-%d.html";

    //城市列表页
    public static final String LOCAL_CITY_URL = selectHostUrl("http://qa.c.m.portal.example/nc/", NEWS_CONTENT_URL) + "local/city.html";
    //海外tab
    public static final String OVERSEA_CITY_URL = NEWS_CONTENT_URL + "local/oversea/city.html";

    //视频tab列表
    public static final String VIDEO_TAB_LIST_URL = RECOMMEND_URL + "video/tablist";

    /**
     * No placeholders, so it can be used without formatting.
     */
    public static final String LINKS_URL = HOST_3G + "links/6295";

    /**
     * Two %s segments; unlike the list templates, the second segment is a string, not a numeric
     * range.
     */
    @Deprecated
    public static final String ARTICLE_URL = NEWS_CONTENT_URL + "article/%s/%s.html";

    /**
     * One %s before the fixed "full.html" file name.
     */
    @Deprecated
    public static final String ARTICLE_PRELOAD_URL = NEWS_CONTENT_URL + "article/preload/%s/full.html";

    //多频道加载使用
    public static final String SUB_DOC_NEWS_BY_ID_URL = RECOMMEND_URL
            + "getSubDocNews?from=%s&size=%d&offset=%d&docid=%s";

    //图集相关
    //图集详情
    public static final String PHOTO_SET_URL = NEWS_API_HOST + "photo/api/set/%s/%s.json";
    //图集数据
    public static final String PHOTO_LIST_URL = NEWS_API_HOST + "photo/api/list/%s/%s.json";
    //更多图集
    public static final String PHOTO_MORE_LIST_URL = NEWS_API_HOST + "photo/api/morelist/%s/%s/%s.json";
    //图集抓取
    public static final String RELATED_PIC_SET_URL = NEWS_API_HOST + "bjrelatedoc/relate/picset";
    //评论
    public static final String THREAD_SUMMARY_URL = COMMENT_API_HOST + "batapi/v1/products/%s/thread/app/summary/%s";
    /**
     * Like most comment API templates, it takes the product key first and the thread id second;
     * this one has no query part.
     */
    public static final String COMMENT_HOT_MODULE_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/comments/hotModuleList";
    /**
     * Same two path values as the hot module list.
     */
    public static final String COMMENT_WONDERFUL_LIST_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/comments/wonderfulBuildingList";
    /**
     * Unlike the hot and wonderful lists, the product key comes before "app/threads" here and a
     * third %s closes the path.
     */
    public static final String THREAD_COMMENTS_URL = COMMENT_API_HOST
            + "api/v1/products/%s/app/threads/%s/comments/%s";
    /**
     * Uses the older "reply/" path family on the comment host, like the report and share count
     * endpoints, with two %s segments.
     */
    public static final String REPLY_AGAINST_URL = COMMENT_API_HOST + "reply/against/%s/%s";
    /**
     * Three %s values: product key, thread id, then the comment id before "action/against".
     */
    public static final String COMMENT_AGAINST_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/comments/%s/action/against";
    /**
     * Product key and user id; the same pair fills USER_COMMENTS_URL and USER_COMMENTS_TO_ME_URL.
     */
    public static final String USER_MY_COMMENTS_URL = COMMENT_API_HOST + "api/v1/products/%s/app/users/%s/myComments";
    /**
     * Product key, thread id, then a third %s between "app/" and "del/comment".
     */
    public static final String COMMENT_DELETE_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/%s/del/comment";
    /**
     * Same placeholders as USER_MY_COMMENTS_URL.
     */
    public static final String USER_COMMENTS_URL = COMMENT_API_HOST + "api/v1/products/%s/app/users/%s/comments";
    /**
     * Same placeholders as USER_MY_COMMENTS_URL.
     */
    public static final String USER_COMMENTS_TO_ME_URL = COMMENT_API_HOST + "api/v1/products/%s/app/users/%s/commentsToMe";
    /**
     * Fixed jsp path with no placeholders.
     */
    public static final String COMMENT_REPORT_URL = COMMENT_API_HOST + "reply/api/report.jsp";
    /**
     * Fixed jsp path with no placeholders, like COMMENT_REPORT_URL.
     */
    public static final String SHARE_COUNT_UPDATE_URL = COMMENT_API_HOST + "reply/api/updateShareCount.jsp";
    /**
     * Three %s and then five %d. Example: String.format(COMMENT_EXT_URL, "p", "t", "x", 1, 2, 3,
     * 4, 5) ends in "products/p/threads/t/comments/ext/x/1/2/3/4/5". With fewer than eight
     * arguments String.format throws MissingFormatArgumentException.
     */
    public static final String COMMENT_EXT_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/comments/ext/%s/%d/%d/%d/%d/%d";
    /**
     * Three %s values like COMMENT_AGAINST_URL, ending in "action/upvote".
     */
    public static final String COMMENT_UPVOTE_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/comments/%s/action/upvote";

    //首条话题
    public static final String COMMENT_TOP_LIST_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/app/cmttop/%s/cmtDocModelList?ibc=%s";

    //关注
    public static final String FOLLOW_USER_URL = USER_API_HOST + "api/v1/products/%s/follow/user/%s/app/follow";
    /**
     * Same product key and user id placeholders as FOLLOW_USER_URL.
     */
    public static final String UNFOLLOW_USER_URL = USER_API_HOST
            + "api/v1/products/%s/follow/user/%s/app/unfollow";

    /**
     * The ibc value rides in the query string, not the path.
     */
    public static final String FAV_TOPIC_ADD_URL = FAV_HOST + "api/v1/commons/fav/topic/add?ibc=%s";
    /**
     * Same single ibc placeholder as the add call.
     */
    public static final String FAV_TOPIC_DEL_URL = FAV_HOST + "api/v1/commons/fav/topic/del?ibc=%s";

    /**
     * Only the product key is filled.
     */
    public static final String MY_FOLLOW_LIST_URL = USER_API_HOST + "api/v1/products/%s/follow/app/myFollowList";
    /**
     * Only the product key is filled, as in the follow list.
     */
    public static final String MY_FOLLOWER_LIST_URL = USER_API_HOST + "api/v1/products/%s/follow/appMyFollowerList";

    /**
     * Product key then the other user's id.
     */
    public static final String USER_FOLLOW_LIST_URL = USER_API_HOST
            + "api/v1/products/%s/follow/user/%s/app/followList";
    /**
     * Same two placeholders as USER_FOLLOW_LIST_URL.
     */
    public static final String USER_FOLLOWER_LIST_URL = USER_API_HOST
            + "api/v1/products/%s/follow/user/%s/appFollowerList";

    //入口列表
    public static final String HISTORY_PUSH_LIST_URL = USER_API_HOST + "api/v2/commons/history/push/list";

    /**
     * Fixed user centre path with no placeholders.
     */
    public static final String ACTIVITY_POSTER_URL = USER_CENTER_URL + "api/activity/poster";

    //顶和踩
    public static final String THREAD_UPVOTE_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/action/upvote?ibc=%s";

    /**
     * Product key, thread id and ibc, mirroring THREAD_UPVOTE_URL.
     */
    public static final String THREAD_AGAINST_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/action/against?ibc=%s";

    /**
     * Sits on the gateway host, so it follows GATEWAY_ENV_HOST, not the comment flags that steer
     * the other comment lists.
     */
    public static final String GENTIE_NEW_LIST_URL = GATEWAY_ENV_HOST + "gentie/getNewListWithHotAndWonderfulItem";

    /**
     * Fixed static page on WP_HOST.
     */
    public static final String SILENCE_PAGE_URL = WP_HOST + "static/html/frontend/newsapp/silence.html";

    //去除好友推荐
    public static final String DEFRIEND_ACTION_URL = COMMENT_API_HOST
            + "api/v1/products/%s/users/defriend/%s/action/%s?ibc=%s&timestamp=%s";

    /**
     * The %s sits after "#", inside the URL fragment, which browsers do not send to the server.
     */
    public static final String RSS_SHARE_URL = NEWS_CONTENT_URL + "qa/rss/default.html#/share/%s";

    /**
     * Fixed path; the close call beside it differs only in its last segment.
     */
    public static final String SUBS_PUSH_OPEN_URL = USER_CENTER_URL + "api/visitor/subs/push/open";

    /**
     * Fixed path; only the last segment differs from the open call.
     */
    public static final String SUBS_PUSH_CLOSE_URL = USER_CENTER_URL + "api/visitor/subs/push/close";

    /**
     * Fixed list path on FAV_HOST with no placeholders.
     */
    public static final String FAV_TOPIC_ALL_LIST_URL = FAV_HOST + "api/v1/commons/fav/topic/allList";

    //直播
    private static final String LIVE_CHANNEL_BASE_URL = LIVE_API_HOST + "livechannel/";
    /**
     * Built on the gateway, not LIVE_API_HOST; passport and sign are filled and version=v4 is
     * fixed in the query.
     */
    public static final String LIVE_PREVIEW_LIST_URL = GATEWAY_ENV_HOST + "live/previewlist?passport=%s&sign=%s&version=v4";
    /**
     * Same placeholders and version as the preview list.
     */
    public static final String LIVE_BOUTIQUE_LIST_URL = GATEWAY_ENV_HOST + "live/boutiquelist?passport=%s&sign=%s&version=v4";
    /**
     * The page number is a %d used as the JSON file name, so page 2 yields LIVE_API_HOST +
     * "livechannel/previewlist/2.json?version=v4".
     */
    public static final String LIVE_PREVIEW_LIST_BY_PAGE_URL = LIVE_CHANNEL_BASE_URL + "previewlist/%d.json?version=v4";
    /**
     * No placeholders.
     */
    public static final String LIVE_CLASSIFY_LIST_URL = LIVE_CHANNEL_BASE_URL + "classifylist.json?version=v4";
    /**
     * Classify id as %s, then a %d page as the file name.
     */
    public static final String LIVE_CLASSIFY_URL = LIVE_CHANNEL_BASE_URL + "classify/%s/%d.json?version=v4";
    /**
     * Lives on the user centre prefix, not the live host, so it follows NEWS_API_HOST's
     * environment.
     */
    public static final String LIVE_ENC_SUBS_URL = USER_CENTER_URL + "api/visitor/v5/encsubs/live";
    /**
     * Fixed page on the news content prefix.
     */
    public static final String LIVE_PAGE_URL = NEWS_CONTENT_URL + "qa/newsapp/live.html";

    /**
     * Page number goes into the query as %d.
     */
    public static final String LIVE_MY_PAID_ROOMS_URL = LIVE_API_HOST + "userpay/myPaidRooms.json?page=%d";
    /**
     * Fixed path, no placeholders.
     */
    public static final String LIVE_PAY_ROOM_URL = LIVE_API_HOST + "userpay/payRoom";
    /**
     * One %s as the JSON file name under the private livechannel prefix.
     */
    public static final String LIVE_SUB_URL = LIVE_CHANNEL_BASE_URL + "sub/%s.json";
    /**
     * Fixed page on the news content prefix.
     */
    public static final String TOPIC_LIVE_SEARCH_URL = NEWS_CONTENT_URL + "topicset/live/android/search.html";

    /**
     * One %s topic segment.
     */
    public static final String SUBSCRIBE_TOPIC_URL = NEWS_CONTENT_URL + "subscribe/v2/topic/%s.html";
    /**
     * Two %s segments before the "%d-%d.html" range, four arguments in all.
     */
    public static final String SUBSCRIBE_LIST_URL = NEWS_CONTENT_URL + "subscribe/list/%s/%s/%d-%d.html";

    /**
     * One %s segment before ".html".
     */
    public static final String TOPICSET_HOME_URL = NEWS_CONTENT_URL + "topicset/home/android/%s.html";

    /**
     * No placeholders, unlike the v5-era home template above.
     */
    public static final String TOPICSET_V6_HOME_URL = NEWS_CONTENT_URL + "topicset/v6/android/home.html";
    /**
     * Only the numeric range is filled.
     */
    public static final String TOPICSET_V6_RECOMMEND_URL = NEWS_CONTENT_URL + "topicset/v6/recommend/android/%d-%d.html";
    /**
     * District code %s, then the numeric range.
     */
    public static final String TOPICSET_V6_LOCAL_URL = NEWS_CONTENT_URL + "topicset/v6/local/districtcode/android/%s/%d-%d.html";
    /**
     * Topic set id %s, then the numeric range.
     */
    public static final String TOPICSET_V6_URL = NEWS_CONTENT_URL + "topicset/v6/android/%s/%d-%d.html";

    /**
     * One %s as file name; the paged form adds a %d page after it.
     */
    public static final String LIVE_ALL_URL = LIVE_API_HOST + "liveAll/%s.json";
    /**
     * %s then %d, e.g. ("x", 3) gives "liveAll/x/3.json".
     */
    public static final String LIVE_ALL_PAGE_URL = LIVE_API_HOST + "liveAll/%s/%d.json";

    /**
     * One %s as the JSON file name.
     */
    public static final String LIVE_DETAIL_URL = LIVE_API_HOST + "live/%s.json";
    /**
     * Fixed path, no placeholders.
     */
    public static final String PARTAKE_INCR_URL = LIVE_API_HOST + "partake/incr";
    /**
     * One %s as the JSON file name.
     */
    public static final String PARTAKE_USER_COUNT_URL = LIVE_API_HOST + "partake/usercount/%s.json";
    /**
     * One %s as the JSON file name.
     */
    public static final String PARTAKE_STAR_COUNT_URL = LIVE_API_HOST + "partake/starcount/%s.json";
    /**
     * Fixed path, no placeholders.
     */
    public static final String PARTAKE_STAR_URL = LIVE_API_HOST + "partake/star";
    /**
     * One %s as the JSON file name.
     */
    public static final String LIVE_VOTE_COUNT_URL = LIVE_API_HOST + "vote/count/%s.json";
    /**
     * One %s as the JSON file name.
     */
    public static final String LIVE_KEY_POINT_URL = LIVE_API_HOST + "keypoint/%s.json";

    /**
     * Bare path name on the chat host with no extension.
     */
    public static final String ROUTE_ROOM_URL = CHAT_API_HOST + "route_room";
    /**
     * The same concatenation appears again two lines down, so both fields hold equal strings.
     */
    public static final String CHAT_LOG_URL = CHAT_API_HOST + "chat_log";
    /**
     * Bare path name on the chat host.
     */
    public static final String CHAT_URL = CHAT_API_HOST + "chat";
    /**
     * Same value as CHAT_LOG_URL.
     */
    public static final String CHAT_LOG_ALT_URL = CHAT_API_HOST + "chat_log";

    //硬广表情包
    public static final String STICKER_LIST_URL = scheme + "m.bendi.portal.example/ec/api/sticker/list";

    //离线接口
    public static final String OFFLINE_ARTICLE_LIST_URL = NEWS_CONTENT_URL + "article/offline/list/%s/%d-%d.html";

    /**
     * Fixed path with no placeholders.
     */
    public static final String FAV_DOC_INIT_URL = USER_CENTER_URL + "api/fav/doc/init";
    /**
     * The passport value goes into the query.
     */
    public static final String FAV_DOC_INITED_URL = USER_CENTER_URL + "api/fav/doc/inited?passport=%s";
    /**
     * Only the product key is filled; the user is not part of the path.
     */
    public static final String MY_FAV_COMMENTS_URL = COMMENT_API_HOST + "api/v1/products/%s/app/users/myFavComments";
    /**
     * Product key in the path, ibc in the query.
     */
    public static final String BATCH_FAV_ACTION_URL = COMMENT_API_HOST + "api/v1/products/%s/app/batch/action/fav?ibc=%s";
    /**
     * Fixed path with no placeholders.
     */
    public static final String FAV_POST_ADD_URL = USER_CENTER_URL + "api/fav/post/add";
    /**
     * Fixed path, the counterpart of the add call.
     */
    public static final String FAV_POST_DELETE_URL = USER_CENTER_URL + "api/fav/post/delete";
    /**
     * Fixed path with no placeholders.
     */
    public static final String FAV_SET_PUSH_URL = USER_CENTER_URL + "api/fav/set/push";
    /**
     * Shared base for the two credit market pages; it ends in "/".
     */
    public static final String CREDIT_MARKET_BASE_URL = WP_HOST + "static/html/CreditMarket/";
    /**
     * The plain entry page, no placeholders.
     */
    public static final String CREDIT_MARKET_URL = CREDIT_MARKET_BASE_URL + "default.html";
    /**
     * Both placeholders sit in the fragment after "#", so they reach the page's script, not the
     * server.
     */
    public static final String CREDIT_GOODS_INFO_URL = CREDIT_MARKET_BASE_URL + "default.html#viewid=goodsinfo&userid=%s&prizeid=%s";

    //设置展示昵称
    public static final String SHOW_NICKNAME_URL = COMMENT_API_HOST + "reply/api/showNickname.jsp";
    //用户信息
    public static final String VISITOR_PROFILE_URL = USER_CENTER_URL + "api/visitor/v2/profile";
    /**
     * Fixed path; the nick, birthday and gender fields differ only in the last segment.
     */
    public static final String VISITOR_HEAD_URL = USER_CENTER_URL + "api/visitor/head";
    /**
     * Fixed path with no placeholders.
     */
    public static final String VISITOR_NICK_URL = USER_CENTER_URL + "api/visitor/nick";
    /**
     * Fixed path with no placeholders.
     */
    public static final String VISITOR_BIRTHDAY_URL = USER_CENTER_URL + "api/visitor/birthday";
    /**
     * Fixed path with no placeholders.
     */
    public static final String VISITOR_GENDER_URL = USER_CENTER_URL + "api/visitor/gender";
    /**
     * Versioned v3 path, unlike the v2 profile above.
     */
    public static final String VISITOR_SIMPLE_PROFILE_URL = USER_CENTER_URL + "api/visitor/v3/simple/profile";
    //支付
    public static final String TASK_CENTER_URL = WP_HOST + "static/html/task/index.html?from=%s";
    /**
     * Fixed path on the user centre prefix.
     */
    public static final String REWARD_UP_URL = USER_CENTER_URL + "api/reward/up";
    /**
     * On MOBILE_API_HOST, so isTestWallet decides its host.
     */
    public static final String PAY_ITEM_LIST_URL = MOBILE_API_HOST + "m-pay/item/list";
    /**
     * Fixed path; host follows isTestWallet.
     */
    public static final String PAY_DIAMOND_BALANCE_URL = MOBILE_API_HOST + "m-pay/diamond/getBalance";
    /**
     * Fixed path; host follows isTestWallet.
     */
    public static final String PAY_HISTORY_URL = MOBILE_API_HOST + "m-pay/query/gethistory";

    //金融钱包
    public static final String WALLET_LIST_URL = NEWS_CONTENT_URL + "money/v2/walletList.html";

    /**
     * Fixed path on the user centre prefix.
     */
    public static final String CARD_LOTTERY_URL = USER_CENTER_URL + "activity/card/lottery";

    //签到
    public static final String SIGN_PAGE_URL = WP_HOST + "static/html/cm/index.html#/sign";

    //我的等级
    public static final String MY_LEVEL_PAGE_URL = WP_HOST + "static/html/newsapp/level/mylevel.html";

    //资源位切换
    public static final String RESOURCE_SWITCH_PAGE_URL = HOST_3G +
            "news/13/1025/11/9C1FONCN00964JJM.html";

    /**
     * All five secure pay endpoints share MOBILE_API_HOST, so one isTestWallet flag moves
     * ordering, init and status queries together.
     */
    public static final String WECHAT_ORDER_URL = MOBILE_API_HOST + "secure/pay/recharge/weChat/sdk/order";
    /**
     * Fixed path with no placeholders.
     */
    public static final String ALIPAY_ORDER_URL = MOBILE_API_HOST + "secure/pay/recharge/aliPay/sdk/order";
    /**
     * Fixed path with no placeholders.
     */
    public static final String EPAY_ORDER_URL = MOBILE_API_HOST + "secure/pay/recharge/order/epay/sdk/v2";
    /**
     * Fixed path with no placeholders.
     */
    public static final String EPAY_INIT_URL = MOBILE_API_HOST + "secure/pay/recharge/init/epay/sdk";
    /**
     * Fixed path with no placeholders.
     */
    public static final String PAY_ORDER_STATUS_URL = MOBILE_API_HOST + "secure/pay/order/queryStatus";

    /**
     * Separate two-way selection; only MY_BOUGHT_COURSES_URL builds on it.
     */
    public static final String OPEN_COURSE_HOST = selectHostUrl("http://test1.c.open.portal.example/", "https://vip.open.portal.example/");
    /**
     * Fixed ".do" path with no placeholders.
     */
    public static final String MY_BOUGHT_COURSES_URL = OPEN_COURSE_HOST + "open/trade/mob/user/course/news/myBoughtCourses.do";
    /**
     * This field and the next two each call selectHostUrl again with the same two literals instead
     * of reusing MOBILE_API_HOST. They follow the debug selection, not isTestWallet, so in some
     * builds they can disagree with the other pay endpoints.
     */
    public static final String OPEN_COURSE_ALI_ORDER_URL = selectHostUrl("http://t.c.m.portal.example/", "https://m.portal.example/") + "m-pay/opencourse/order/ali";
    /**
     * Same host selection as the ali order.
     */
    public static final String OPEN_COURSE_WX_ORDER_URL = selectHostUrl("http://t.c.m.portal.example/", "https://m.portal.example/") + "m-pay/opencourse/order/wx";
    /**
     * Same host selection as the ali order.
     */
    public static final String OPEN_COURSE_QUERY_URL = selectHostUrl("http://t.c.m.portal.example/", "https://m.portal.example/") + "m-pay/opencourse/app/query";

    /**
     * Built on the fixed C_M_HOST, not NEWS_API_HOST, so it does not switch environment.
     */
    public static final String RECHARGE_AGREEMENT_URL = C_M_HOST + "nc/qa/activity/recharge_greement/index.html";

    /**
     * Writes out the same "uc/" prefix that USER_CENTER_URL holds.
     */
    public static final String COUPON_MY_URL = NEWS_API_HOST + "uc/coupon/my";

    /**
     * Fixed jsp path on the registration host.
     */
    public static final String REG_RESET_PASSWORD_URL = REG_HOST + "reg/reg_mob2_retake_pw.jsp";

    /**
     * Keyed on the same isTestComment flag as COMMENT_API_HOST, so that one flag moves both. Each
     * branch is a literal with its own scheme.
     */
    public static final String ACCOUNT_DEACTIVATE_URL = DebugFlags.isTestComment() ?
            "http://wp.m.portal.example/static/html/frontend/test/deactivate/instruction.html" :
            "https://wp.m.portal.example/static/html/newsclient/deactivate/instruction.html";

    /**
     * id and params both go into the query string.
     */
    public static final String YD_LOGIN1_URL = REG_HOST + "interfaces/yd/login1.do?id=%s&params=%s";
    /**
     * Same two query placeholders as the first login step.
     */
    public static final String YD_LOGIN2_URL = REG_HOST + "interfaces/yd/login2.do?id=%s&params=%s";
    /**
     * Fixed path on the "uc/api/account" family; the next three are the same.
     */
    public static final String YD_BIND_EXISTED_ACCOUNTS_URL = NEWS_API_HOST + "uc/api/account/yd/bind/mail/existedAccounts";
    /**
     * Fixed path with no placeholders.
     */
    public static final String YD_MAIL_BIND_CHECK_URL = NEWS_API_HOST + "uc/api/account/mail/bind/yd/check";
    /**
     * Fixed path with no placeholders.
     */
    public static final String YD_MAIL_BIND_NEED_URL = NEWS_API_HOST + "uc/api/account/mail/bind/yd/need";
    /**
     * Fixed path with no placeholders.
     */
    public static final String ACCOUNT_BIND_URL = NEWS_API_HOST + "uc/api/account/bind";
    /**
     * Fixed path on REG_HOST, with no environment switch.
     */
    public static final String MOB_LOGIN_TOKEN_EXCHANGE_URL = REG_HOST + "outerLogin/oauth2/exchageMobLoginToken.do";
    /**
     * Fixed path on REG_HOST.
     */
    public static final String MOB_TICKET_EXCHANGE_URL = REG_HOST + "interfaces/mobileapp/exchangeTicketByMobToken.do";
    /**
     * Fixed path on REG_HOST.
     */
    public static final String MOB_APP_INIT_URL = REG_HOST + "services/initMobApp";
    /**
     * Fixed path on REG_HOST.
     */
    public static final String YD_CHECK_TOKEN_URL = REG_HOST + "interfaces/yd/checkToken.do";
    /**
     * Fixed path on REG_HOST.
     */
    public static final String MOB_TOKEN_CHECK_URL = REG_HOST + "services/checkMobToken";
    /**
     * Fixed path on REG_HOST.
     */
    public static final String MOB_TOKEN_REMOVE_URL = REG_HOST + "services/safeRemoveMobToken";

    /**
     * Only the product key is filled.
     */
    public static final String USER_STATUS_URL = USER_API_HOST + "api/v1/products/%s/commons/user/app/user/userStatus";
    /**
     * Only the product key is filled.
     */
    public static final String ACCOUNT_CLOSE_URL = USER_API_HOST + "api/v1/products/%s/commons/user/app/accountClose";

    /**
     * The four feedback endpoints share the "feedback/api/newslite" path and take no placeholders.
     */
    public static final String FEEDBACK_LOG_ADD_URL = USER_CENTER_URL + "feedback/api/newslite/log/add";
    /**
     * Fixed path.
     */
    public static final String FEEDBACK_TAG_LIST_URL = USER_CENTER_URL + "feedback/api/newslite/tag/list";
    /**
     * Fixed path.
     */
    public static final String FEEDBACK_ADD_URL = USER_CENTER_URL + "feedback/api/newslite/add";
    /**
     * Fixed path.
     */
    public static final String FEEDBACK_REPLY_LIST_URL = USER_CENTER_URL + "feedback/api/newslite/reply/list";
    /**
     * Fixed page on HOST_3G, so it does not follow the news environment.
     */
    public static final String HELP_FEEDBACK_PAGE_URL = HOST_3G + "news/special/00962QP9/Android_helpfeedback.html";

    /**
     * Fixed page, no placeholders.
     */
    public static final String HOT_WORD_PAGE_URL = NEWS_CONTENT_URL + "search/hotWord.html";
    /**
     * %s, %d and %s path segments, e.g. ("q", 0, "x") gives "search/comp2/q/0/x.html".
     */
    public static final String SEARCH_COMP_URL = NEWS_API_HOST + "search/comp2/%s/%d/%s.html";
    /**
     * The test candidate already ends in "app/news/", and "search/as" is appended to whichever
     * host is chosen.
     */
    public static final String SEARCH_AS_URL = selectHostUrl("http://test.bjrec.m.portal.example/app/news/", NEWS_API_HOST) + "search/as";

    /**
     * size is a %s, so any object fits. String.format writes its toString(), and for null it
     * writes "null".
     */
    public static final String READ_AGENT_REC_URL = NEWS_API_HOST + "recommend/readagent/getReadAgentUserRec?size=%s";

    /**
     * Fixed page on HOST_3G.
     */
    public static final String PREFERENCE_TEST_PAGE_URL = HOST_3G + "news/special/00963HV6/preference_test_default.html";
    /**
     * Fixed path on the recommend prefix.
     */
    public static final String TASTE_CANDIDATES_URL = RECOMMEND_URL + "taste/candicates";
    /**
     * Fixed path on the recommend prefix.
     */
    public static final String TASTE_CHECKED_URL = RECOMMEND_URL + "taste/checked";

    /**
     * Fixed page, no placeholders.
     */
    public static final String PLUGIN_INFO_PAGE_URL = NEWS_CONTENT_URL + "wap/pluginfo.html";

    /**
     * District code as the file name.
     */
    public static final String WEATHER_PAGE_URL = NEWS_CONTENT_URL + "weather/districtcode/%s.html";
    /**
     * Fixed path, no placeholders.
     */
    public static final String QR_SKIP_URL = NEWS_API_HOST + "uc/api/qr/skip";

    //设置字体
    public static final String FONT_PAGE_URL = NEWS_CONTENT_URL + "font.html";

    /**
     * The upload token endpoint's only use of UPFILE_HOST.
     */
    public static final String NOS_UPLOAD_TOKEN_URL = UPFILE_HOST + "nos/upload/token";

    /**
     * Deprecated; the chosen host is followed by a path ending in "/".
     */
    @Deprecated
    public static final String PUSH_REGISTER_LITE_URL = selectHostUrl("http://t.c.m.portal.example/", PUSH_3G_HOST) + "nc/push/newsclient_lite/register/";
    /**
     * Separate selection whose test candidate differs from the lite register's, with PUSH_3G_HOST
     * as the other choice.
     */
    public static final String PUSH_REGISTER_ANDROID_URL = selectHostUrl("http://t.hz.c.m.portal.example/", PUSH_3G_HOST) + "media/push/register/android/newsclient_lite";
    /**
     * Fixed path on COLLECT_HOST.
     */
    public static final String COLLECT_API_URL = COLLECT_HOST + "collector/api/collect";

    //小号获取配置接口
    public static final String SPEEDNEWS_PT_URL = NEWS_CONTENT_URL + "gl/speednews/pt";
    //快速登录
    public static final String SPEEDNEWS_FT_URL = NEWS_CONTENT_URL + "gl/speednews/ft";
    //小号升级接口
    public static final String SPEEDNEWS_UP_URL = NEWS_CONTENT_URL + "gl/speednews/up";
    //设备上报接口
    public static final String FRONTEND_FT_URL = NEWS_CONTENT_URL + "gl/frontend/ft";
    /** The home tab's column list; the tree names no path for it. */
    public static final String NEWS_COLUMN_LIST_URL = NEWS_API_HOST + "nc/api/v1/column/list";

    /**
     * Shared "shorturl/" base; only SHORT_URL_GET_URL builds on it.
     */
    public static final String SHORT_URL_BASE = NEWS_CONTENT_URL + "shorturl/";
    /**
     * Two %s segments before ".html".
     */
    public static final String SHORT_URL_GET_URL = SHORT_URL_BASE + "getShort/%s/%s.html";
    /**
     * Same concatenation as NEWS_CONTENT_URL, so the two hold equal strings.
     */
    public static final String NEWS_CONTENT_ROOT_URL = NEWS_API_HOST + "nc/";
    /**
     * Three %s segments.
     */
    public static final String SHARE_URL_PAGE_URL = NEWS_CONTENT_ROOT_URL + "newsapp/shareurl/%s/%s/%s.html";

    /**
     * One %s as file name; the b and rec pages share this shape.
     */
    public static final String NEWS_A_URL = NEWS_API_HOST + "news/a/%s.html";
    /**
     * Same single placeholder as NEWS_A_URL.
     */
    public static final String NEWS_B_URL = NEWS_API_HOST + "news/b/%s.html";
    /**
     * Same single placeholder as NEWS_A_URL.
     */
    public static final String NEWS_REC_URL = NEWS_API_HOST + "news/rec/%s.html";


    /**
     * The query string is concatenated straight after the page path, so setid and channelid are
     * the two %s values in that order.
     */
    public static final String PHOTO_SHARE_PAGE_URL = HOST_3G
            + "news/special/0034073A/photoshare.html"
            + "?setid=%s&channelid=%s";

    /**
     * Fixed page on C_M_HOST, with no environment switch.
     */
    public static final String IMPORTANT_NEWS_URL = C_M_HOST + "news/important.html/spss=newsapp";

    /**
     * Fixed path on the recommend prefix.
     */
    public static final String USER_ACTION_URL = RECOMMEND_URL + "useraction";

    //用户关注的话题列表
    public static final String TOPIC_PULL_URL = USER_CENTER_URL + "api/topic/pull";
    //用户关注话题，上报到服务端
    public static final String TOPIC_PUSH_URL = USER_CENTER_URL + "api/topic/push";

    //投票
    public static String MOBILE_VOTE_URL = VOTE_HOST + "vote2/mobileVote.do";
    /**
     * Not final, like MOBILE_VOTE_URL, so any code can reassign it at run time and later readers
     * see the new value.
     */
    public static String JSONP_VOTE_ITEM_URL = VOTE_HOST + "vote2/jsonpItem.do";

    //股票
    public static final String STOCK_URL = MONEY_HOST + "stock/";
    /**
     * Fixed page base on MONEY_HOST.
     */
    public static final String HK_STOCK_URL = MONEY_HOST + "hkstock/";
    /**
     * Fixed page base on MONEY_HOST.
     */
    public static final String US_STOCK_URL = MONEY_HOST + "usstock/";
    /**
     * Unlike the three stock bases, this has no trailing slash.
     */
    public static final String STOCK_SEARCH_URL = MONEY_HOST + "search";


    //获取订阅设置列表
    public static final String DEVICE_LIST_URL = COMMENT_API_HOST + "api/v1/products/%s/app/android/devicelist";
    //新增或修改订阅设置
    public static final String DEVICE_SAVE_URL = COMMENT_API_HOST + "api/v1/products/%s/users/selfDefineDevice/insertOrUpdate";

    //视频监测url

    public static final String MONITOR_URL = "http://"
            + selectHostUrl("qa.radish.ws.corp.example/", "v.monitor.ws.corp.example/")
            + "%s/%s?param=%s";


    //关联模块API

    public static final String RELEVANT_RSS_URL = RECOMMEND_URL + "relevant_rss_service";

    /**
     * Fixed path, the companion of RELEVANT_RSS_URL.
     */
    public static final String RELEVANT_MOTIF_URL = RECOMMEND_URL + "relevant_motif_service";


    /**
     * Fixed inbox path on SPORTS_HOST.
     */
    public static final String INBOX_DATABOX_TOP_URL = SPORTS_HOST + "api/inbox/userview/databox/top";

    /**
     * Static page on WP_HOST, not the sports API host.
     */
    public static final String SPORTS_SCHEDULE_PAGE_URL = WP_HOST + "static/html/frontend/newsapp/sports-schedule.html";

    /**
     * Fixed inbox path.
     */
    public static final String INBOX_ALL_TEAM_LIST_URL = SPORTS_HOST + "api/inbox/userview/allTeamList";

    /**
     * Team id as the final %s.
     */
    public static final String INBOX_FOLLOW_TEAM_URL = SPORTS_HOST + "api/inbox/useraction/followTeam/%s";

    /**
     * Team id as the final %s.
     */
    public static final String INBOX_UNFOLLOW_TEAM_URL = SPORTS_HOST + "api/inbox/useraction/unfollowTeam/%s";

    /**
     * One %s after the sport segment.
     */
    public static final String INBOX_BASKETBALL_TEAM_URL = SPORTS_HOST + "api/inbox/userview/team/basketball/%s";

    /**
     * One %s after the sport segment.
     */
    public static final String INBOX_FOOTBALL_TEAM_URL = SPORTS_HOST + "api/inbox/userview/team/football/%s";

    /**
     * One %s after the sport segment.
     */
    public static final String INBOX_BASKETBALL_COMPETITION_URL = SPORTS_HOST + "api/inbox/userview/competition/basketball/%s";

    /**
     * One %s after the sport segment.
     */
    public static final String INBOX_FOOTBALL_COMPETITION_URL = SPORTS_HOST + "api/inbox/userview/competition/football/%s";

    /**
     * Three %s path segments.
     */
    public static final String INBOX_TEAM_NEWS_URL = SPORTS_HOST + "api/inbox/userview/team/news/%s/%s/%s";

    /**
     * Three %s path segments.
     */
    public static final String INBOX_COMPETITION_NEWS_URL = SPORTS_HOST + "api/inbox/userview/competition/news/%s/%s/%s";

    /**
     * type, project and mid go into the query in that order.
     */
    public static final String MATCH_STAT_PAGE_URL = WP_HOST + "static/html/frontend/newsapp/match-stat.html?type=%s&project=%s&mid=%s";

    /**
     * Separate two-way selection whose second candidate is plain http.
     */
    public static final String AR_ACTIVITY_INFO_URL = selectHostUrl("http://t.c.m.portal.example/", "http://m.portal.example/") + "special/ar/arActivityInfo.json";
    /**
     * TEST_3G_HOST is used only by this call and the next.
     */
    public static final String AR_SCRIPT_FIND_URL = selectHostUrl(TEST_3G_HOST, HOST_3G) + "activity/ar/v1/script/find";
    /**
     * Same selection as the find call.
     */
    public static final String AR_SCRIPT_SAVE_URL = selectHostUrl(TEST_3G_HOST, HOST_3G) + "activity/ar/v1/script/save";

    /**
     * Fixed path on the user centre prefix.
     */
    public static final String AR_CONFIG_USER_INFO_URL =  USER_CENTER_URL + "activity/ar/config/userInfo";
    /**
     * Fixed path on the user centre prefix.
     */
    public static final String AR_USER_INFO_SAVE_URL = USER_CENTER_URL + "activity/ar/userInfo/save";

    /**
     * The type is a %d path segment and ibc a %s in the query, so four arguments: product, thread,
     * type, ibc.
     */
    public static final String JOKE_THREAD_TYPE_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/jokethread/type/%d?ibc=%s";

    /**
     * Fixed ".do" path on SL_HOST.
     */
    public static final String VIDEO_URL_QUERY_URL = SL_HOST + "getVideoUrl.do";
    /**
     * Fixed ".do" path on SL_HOST.
     */
    public static final String VIDEO_KEY_QUERY_URL = SL_HOST + "getVkey.do";
    /**
     * The suffix starts with "/" and the second candidate has no trailing slash, so the two join
     * as ".../data/d/android/active".
     */
    public static final String DATA_ACTIVE_URL = selectHostUrl("http://t.c.m.portal.example/mobiledata/", "https://channel.m.portal.example") + "/data/d/android/active";

    //feedback refactor单独测试新闻搜索H5页面用
    public static final  String NEWS_SEARCH_PAGE_URL = selectHostUrl("http://f2e.developer.portal.example/dev/newsapp-search-test/index.html",
                                                                    WP_HOST + "static/html/frontend/newsapp-search/index.html");
    /**
     * Fixed path on the user centre prefix.
     */
    public static final String RED_PACKET_EXCHANGE_URL = USER_CENTER_URL + "activity/zhibo/red/packet/exchanging";

    /**
     * Fixed path on NEWS_API_HOST.
     */
    public static final String RECOMMEND_DOC_STATUS_URL=NEWS_API_HOST+"reader/api/recommend/doc/status";
    /**
     * Fixed path, the link counterpart of the doc status.
     */
    public static final String RECOMMEND_LINK_STATUS_URL=NEWS_API_HOST+"reader/api/recommend/link/status";

    //机器作者频道列表信息流
    public static final String READ_AGENT_TAB_REC_URL = NEWS_API_HOST + "recommend/readagent/getReadAgentTabRec?channel=%s&subtab=RA_RECOM&offset=%s&size=%s&fn=%s";
    /**
     * Writes the "nc/" prefix out by hand instead of using NEWS_CONTENT_URL.
     */
    public static final String READ_AGENT_USER_PAGE_URL= NEWS_API_HOST+"nc/reader/getReadAgentUser.html";

    /**
     * Only the product key is filled.
     */
    public static final String ALL_FOLLOW_LIST_URL = USER_API_HOST + "api/v1/products/%s/commons/follow/app/allFollowList";

    /**
     * Fixed path.
     */
    public static final String READER_TASK_ACTION_URL=NEWS_API_HOST+"reader/api/task/doAction";
    /**
     * Product key and thread id, like the other comment list templates.
     */
    public static final String COMMENT_HOT_LIST_URL=COMMENT_API_HOST+"api/v1/products/%s/threads/%s/app/comments/hotList";
    /**
     * Same placeholders as the hot list.
     */
    public static final String COMMENT_NEW_LIST_URL=COMMENT_API_HOST+"api/v1/products/%s/threads/%s/app/comments/newList";
    /**
     * Third %s is the comment id.
     */
    public static final String COMMENT_DETAIL_LIST_URL=COMMENT_API_HOST+"api/v1/products/%s/threads/%s/app/comments/%s/commentDetailedList";
    /**
     * Only the product key is filled.
     */
    public static final String DEVICE_SUBSCRIBE_SYNC_URL = USER_API_HOST + "api/v1/products/%s/follow/sync/syncDeviceSubscribeToUser";

    //bjrec
    @Deprecated
    public static final String MOTIF_HOME_URL = NEWS_API_HOST + "reader/api/motif/home";
    /**
     * Four %s values: a path id, then motifId, cursor and refreshType in the query.
     */
    @Deprecated
    public static final String MOTIF_LIST_URL = NEWS_API_HOST + "reader/api/motif/%s/list?motifId=%s&cursor=%s&refreshType=%s";
    /**
     * On USER_API_HOST, not FAV_HOST, unlike the other fav topic endpoints.
     */
    public static final String FAV_PUSH_SWITCH_URL = USER_API_HOST + "api/v1/commons/fav/topic/push/switch?ibc=%s";
    /**
     * Deprecated fixed path.
     */
    @Deprecated
    public static final String CATEGORY_LIST_URL = NEWS_API_HOST + "reader/api/category/list";
    /**
     * One %s category id.
     */
    @Deprecated
    public static final String CATEGORY_MOTIF_LIST_URL = NEWS_API_HOST + "reader/api/category/%s/motifList";
    /**
     * Deprecated fixed path.
     */
    @Deprecated
    public static final String MOTIF_MY_FOLLOW_LIST_URL = NEWS_API_HOST + "reader/api/motif/myFollowList";
    /**
     * Fixed path.
     */
    public static final String RECOMMEND_VIEWPOINTS_URL = NEWS_API_HOST + "reader/api/recommend/viewpoints";
    /**
     * One %s file name with a fixed query.
     */
    public static final String MOTIF_NEWS_PAGE_URL = NEWS_API_HOST + "news/motif/%s.html?spss=newsapp&spsw=1";
    /**
     * One %s file name with a fixed query.
     */
    public static final String QA_NEWS_PAGE_URL = NEWS_API_HOST + "news/qa/%s.html?spss=newsapp";
    /**
     * Doc id in the path and qid in the query.
     */
    public static final String RECOMMEND_NEWS_PAGE_URL = NEWS_API_HOST + "news/rec/%s.html?spss=newsapp&qid=%s";
    /**
     * Two %s path segments.
     */
    public static final String LONGANS_NEWS_PAGE_URL = NEWS_API_HOST + "news/longans/%s/%s.html?spss=newsapp";
    // path not given in the tree; written from the caller's name
    public static final String QUESTION_URL = NEWS_API_HOST + "reader/api/question/info";
    // path not given in the tree; written from the caller's name
    public static final String QUESTION_LIST_URL = NEWS_API_HOST + "reader/api/question/answerList";
    // path not given in the tree; written from the caller's name
    public static final String RECOMMEND_QUESTION_URL = NEWS_API_HOST + "reader/api/recommend/question";
    // path not given in the tree; written from the caller's name
    public static final String LONG_TEXT_ANSWER_URL = NEWS_API_HOST + "reader/api/longans/detail";
    // path not given in the tree; written from the caller's name
    public static final String BOOK_AUTH_URL = NEWS_API_HOST + "book/api/auth";
    // path not given in the tree; written from the caller's name
    public static final String READER_RELATED_CONTENT_URL = NEWS_API_HOST + "reader/api/recommend/related";
    // path not given in the tree; written from the caller's name
    public static final String READER_COMMENT_NEW_LIST_URL = NEWS_API_HOST + "reader/api/recommend/comment/newList";
    // path not given in the tree; written from the caller's name
    public static final String READER_COMMENT_HOT_LIST_URL = NEWS_API_HOST + "reader/api/recommend/comment/hotList";
    // path not given in the tree; written from the caller's name
    public static final String READER_COMMENT_DETAIL_URL = NEWS_API_HOST + "reader/api/recommend/comment/detail";
    // path not given in the tree; written from the caller's name
    public static final String READER_RECOMMEND_DETAIL_URL = NEWS_API_HOST + "reader/api/recommend/detail";
    // path not given in the tree; written from the caller's name
    public static final String MY_PRAISE_LIST_URL = NEWS_API_HOST + "reader/api/recommend/praise/mine";


    public static final String STARTUP_LOGINFO_URL =
            "http://" + selectHostUrl("test.bjrec.m.portal.example/flow/toutiao", "bjrec.m.portal.example/flow/toutiao") +
                    "/application/startup/loginfo";

    //push提醒回传接口
    public static  final String PUSH_AWAKE_URL=NEWS_CONTENT_URL+"gl/push/awake";
    //固定底栏版本接口
    public static  final String FIXED_TOOLBAR_INFO_URL=NEWS_CONTENT_URL+"fixedToolbarInfo.html";
    /**
     * Fixed path.
     */
    public static final String MEDAL_POPUP_URL = NEWS_API_HOST + "reader/api/medal/popup";
    /**
     * The medalId query value is picked by the same debug selection as the hosts, once at class
     * initialization, not per request.
     */
    public static final String MEDAL_WALL_DETAIL_URL = ACTIVITY_HOST + "medals-wall/detail.html?n_tm=ff&levelId=8&isSelf=1&medalId="
            + DebugFlags.selectHostUrl("2", "2001");

    // Column list urls of UrlBuilder; placeholders in the order UrlBuilder passes its values.
    /**
     * tid, size, offset, fn, LastStdTime.
     */
    public static final String HEADLINE_FIRST_PAGE_URL = RECOMMEND_URL
            + "getSubDocPic?tid=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * Holds the same String as the first-page template, so editing one changes both; first and
     * next pages differ only in the arguments passed.
     */
    public static final String HEADLINE_NEXT_PAGE_URL = HEADLINE_FIRST_PAGE_URL;
    /**
     * size, offset, fn, LastStdTime.
     */
    public static final String RECOMMEND_FIRST_PAGE_URL = RECOMMEND_URL
            + "getRecomNews?size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * Same String as RECOMMEND_FIRST_PAGE_URL.
     */
    public static final String RECOMMEND_NEXT_PAGE_URL = RECOMMEND_FIRST_PAGE_URL;
    /**
     * Topic id, then offset and size.
     */
    public static final String TOPIC_URL = NEWS_CONTENT_URL + "topic/%s/%d-%d.html";
    /**
     * Topic id, offset, size, fn, LastStdTime.
     */
    public static final String TOPIC_TIME_URL = RECOMMEND_URL
            + "getTopicNews/%s?offset=%d&size=%d&fn=%d&LastStdTime=%d";
    /**
     * passport, login status (0 logged in, -1 not), devId, version, offset, fn, size.
     */
    public static final String USER_PARAMS_URL = NEWS_API_HOST
            + "book/api/list?passport=%s&loginStatus=%d&devId=%s&version=%d&offset=%d&fn=%d&size=%d";
    /**
     * City code, then offset and size.
     */
    public static final String CITY_LIST_URL = NEWS_CONTENT_URL + "auto/list/%s/%d-%d.html";
    /**
     * Same "%s/%d-%d.html" shape as CITY_LIST_URL, but under "local/".
     */
    public static final String CITY_URL = NEWS_CONTENT_URL + "local/%s/%d-%d.html";
    /**
     * Doc id, board id, offset, size, fn, LastStdTime.
     */
    public static final String DETAIL_FORMAT_URL = RECOMMEND_URL
            + "getDetailNews?from=%s&board=%s&offset=%d&size=%d&fn=%d&LastStdTime=%d";
    /**
     * Column id, size, offset, fn, LastStdTime.
     */
    public static final String COLUMN_FIRST_PAGE_URL = RECOMMEND_URL
            + "getChanListNews?channel=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * Same String as COLUMN_FIRST_PAGE_URL.
     */
    public static final String COLUMN_NEXT_PAGE_URL = COLUMN_FIRST_PAGE_URL;
    /**
     * Same five placeholders and order as the column templates.
     */
    public static final String JOKE_URL = RECOMMEND_URL
            + "getJokeNews?channel=%s&size=%d&offset=%d&fn=%d&LastStdTime=%d";
    /**
     * Ad city code, offset, size, fn, LastStdTime.
     */
    public static final String AD_URL = NEWS_CONTENT_URL
            + "local/ad/%s?offset=%d&size=%d&fn=%d&LastStdTime=%d";
    /**
     * Same city code as AD_URL, but with the range in the path and no fn or time.
     */
    public static final String AD_SIMPLE_URL = NEWS_CONTENT_URL + "local/ad/%s/%d-%d.html";
    /**
     * Column id, offset, size, fn.
     */
    public static final String NEWS_LIST_URL = RECOMMEND_URL + "getNewsList?channel=%s&offset=%d&size=%d&fn=%d";
    /**
     * Column id, display name, size, offset, fn, then a last query value.
     */
    public static final String NAMED_PAGE_URL = RECOMMEND_URL
            + "getNamedNews?channel=%s&subtab=%s&size=%d&offset=%d&fn=%d&passport=%s";
    /**
     * Column id, offset, size, fn.
     */
    public static final String COUNTED_URL = RECOMMEND_URL + "getCountedNews?channel=%s&offset=%d&size=%d&fn=%d";
    /**
     * Drops fn, so it takes three arguments, not four.
     */
    public static final String COUNTED_PAGED_URL = RECOMMEND_URL + "getCountedNews?channel=%s&offset=%d&size=%d";
    /**
     * Column id, tag, start time, size.
     */
    public static final String PAGED_LIST_URL = RECOMMEND_URL + "getPagedNews?channel=%s&tag=%s&fn=%d&size=%d";
    /**
     * Topic id.
     */
    public static final String PAGE_DETAIL_URL = NEWS_CONTENT_URL + "special/detail/%s.html?spss=newsapp";
    /**
     * size, offset.
     */
    public static final String RSS_REC_URL = RECOMMEND_URL + "getRssRecNews?size=%d&offset=%d";
    /**
     * request id, current id, cursor, offset, size, fn.
     */
    public static final String MOTIF_CONTENT_LIST_URL = NEWS_API_HOST
            + "reader/api/motif/content/%s/list?currentId=%s&cursor=%s&offset=%d&size=%d&fn=%d";
    /**
     * doc id, galaxy id, sort key, doc order, page index.
     */
    public static final String MOTIF_LIST_BY_ID_URL = NEWS_API_HOST
            + "reader/api/motif/list/byId?docId=%s&galaxyId=%s&sortKey=%s&idxDocOrder=%s&pageIndex=%s";
    /**
     * Asked with form params dataid and type; answers data.cardUrl and data.shortUrl.
     */
    public static final String SHARE_CARD_URL = NEWS_API_HOST + "nc/share/card";
    /**
     * Pages of all topics and of all interviews, opened from the comment list.
     */
    public static final String NTES_ARTICLE_13_URL = HOST_3G + "special/topic/list.html";
    /**
     * Fixed page on HOST_3G; the topic list page above is its companion.
     */
    public static final String NTES_SPECIAL_PAGE_URL = HOST_3G + "special/interview/list.html";
    /**
     * Products key, then thread id; paged with the offset and limit query values.
     */
    public static final String COMMENT_COLLAPSED_LIST_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/comments/collapsedList";
    /**
     * Same two path placeholders as the collapsed list.
     */
    public static final String COMMENT_GROUP_LIST_URL = COMMENT_API_HOST
            + "api/v1/products/%s/threads/%s/app/comments/groupList";
    /**
     * Chinese Super League pages: the standings table, the match dates (with the current one),
     * and the matches of one date (the date as its path segment).
     */
    public static final String CSL_STANDINGS_URL = SPORTS_HOST + "api/csl/standings";
    /**
     * Fixed path; the date-matches template takes one of these dates as its %s.
     */
    public static final String CSL_DATE_LIST_URL = SPORTS_HOST + "api/csl/schedule/dates";
    /**
     * The date fills the single %s as the last path segment.
     */
    public static final String CSL_DATE_MATCHES_URL = SPORTS_HOST + "api/csl/schedule/%s";
}
