package com.netease.nr.base.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.http.UrlParamFormatter;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.biz.fb.FeedBackParamsBean;
import com.netease.sdk.request.RequestTask;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds the request descriptions (Request2) that the app's BaseRequest/ConfigRequest send.
 */
public class RequestBuilder {

    /**
     * GET of a full url whose query is already in it.
     */
    public static Request2 buildUrlRequest(String url) {
        return RequestFactory.get(url, null);
    }

    /**
     * GET of the search page's hot words.
     */
    public static Request2 createHotWordRequest() {
        return RequestFactory.get(UrlConfig.HOT_WORD_PAGE_URL, null);
    }

    /**
     * POST of a prepared body (e.g. the JSON of a pay order) to url; the fields of a JSON object
     * also go as the form, which is all a ConfigRequest sends.
     */
    public static Request2 buildPostRequest(String body, String url) {
        List<NameValueHolder> form = new ArrayList<>();
        try {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                form.add(new NameValueHolder(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString()));
            }
        } catch (RuntimeException e) {
            // a body that is no JSON object goes as the body alone
        }
        return RequestFactory.postFull(url, form, null, null, body);
    }

    /**
     * A request of the web SDK: its method ("get" or "post"), url, params and headers. A String
     * data of a post is sent as its body by the caller.
     */
    public static Request2 buildFromRequestTask(RequestTask task) {
        List<NameValueHolder> params = new ArrayList<>();
        if (task.getParams() != null) {
            for (Object o : task.getParams().entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                params.add(new NameValueHolder(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
        }
        List<HeaderHolder> headers = new ArrayList<>();
        if (task.getHeaders() != null) {
            for (Object o : task.getHeaders().entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                headers.add(new HeaderHolder(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
        }
        if ("post".equalsIgnoreCase(task.getMethod())) {
            return RequestFactory.postForm(task.getUrl(), params, headers);
        }
        return RequestFactory.getWithParams(task.getUrl(), params, headers);
    }

    /**
     * The ibc value the comment and user hosts take, as CommentListGateway sends it.
     */
    private static final String IBC = "newsappandriod";

    /**
     * Name/value pairs from alternating arguments: name, value, name, value... A null value leaves
     * its name out (a form can't send it).
     */
    private static List<NameValueHolder> params(String... nameValues) {
        List<NameValueHolder> list = new ArrayList<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                list.add(new NameValueHolder(nameValues[i], nameValues[i + 1]));
            }
        }
        return list;
    }

    /**
     * POST of the pairs as its form and, form-encoded, as its text body: a caller that sends it as a
     * ConfigTextRequest sends only the body, one that sends it as a ConfigRequest only the form.
     */
    private static Request2 post(String url, List<NameValueHolder> params) {
        return RequestFactory.postFull(url, params, null, null, UrlParamFormatter.format(params, "UTF-8"));
    }

    private static String key() {
        return EnvKeys.getDefaultKey();
    }

    // ---- AR

    public static Request2 buildSpecialIndexRequest() {
        return RequestFactory.get(UrlConfig.AR_ACTIVITY_INFO_URL, null);
    }

    public static Request2 buildPushSwitchRequest(String desc, String title) {
        return RequestFactory.get(UrlConfig.AR_CONFIG_USER_INFO_URL, params("desc", desc, "title", title));
    }

    public static Request2 buildActivityRequest(String imageUrl) {
        return RequestFactory.post(UrlConfig.AR_USER_INFO_SAVE_URL, params("imageUrl", imageUrl));
    }

    public static Request2 buildScriptRequest(String desc, String script, String param, String cid, String ext) {
        return RequestFactory.get(UrlConfig.AR_SCRIPT_FIND_URL,
                params("desc", desc, "script", script, "param", param, "cid", cid, "ext", ext));
    }

    // ---- live

    public static Request2 buildDanmuRequest(String roomId, int offset, int limit) {
        return RequestFactory.get(UrlConfig.CHAT_LOG_URL,
                params("roomId", roomId, "offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    public static Request2 buildRoomBindRequest(String roomKey) {
        return RequestFactory.get(String.format(UrlConfig.LIVE_DETAIL_URL, roomKey), null);
    }

    public static Request2 buildRoomUnbindRequest(String roomId) {
        return RequestFactory.get(String.format(UrlConfig.PARTAKE_STAR_COUNT_URL, roomId), null);
    }

    /**
     * GET of the option counts of a live room vote.
     */
    public static Request2 buildVideoRequest(String voteId) {
        return RequestFactory.get(String.format(UrlConfig.LIVE_VOTE_COUNT_URL, voteId), null);
    }

    /**
     * GET of the key points (highlights) of a live video.
     */
    public static Request2 buildKeyPointRequest(String pointsKey) {
        return RequestFactory.get(String.format(UrlConfig.LIVE_KEY_POINT_URL, pointsKey), null);
    }

    public static Request2 buildChatRoomRequest(String roomKey) {
        return RequestFactory.post(UrlConfig.PARTAKE_INCR_URL, params("roomKey", roomKey));
    }

    public static Request2 buildEncryptedFileRequest(String fileName, int type) {
        return RequestFactory.get(UrlConfig.NOS_UPLOAD_TOKEN_URL,
                params("fileName", fileName, "type", String.valueOf(type)));
    }

    public static Request2 buildDeviceListRequest() {
        return RequestFactory.get(UrlConfig.CARD_LOTTERY_URL, null);
    }

    public static Request2 buildNewsPageRequest(String subsTid) {
        return RequestFactory.get(String.format(UrlConfig.SUBSCRIBE_TOPIC_URL, subsTid), null);
    }

    public static Request2 buildSpecialRequest(String tid) {
        return RequestFactory.get(String.format(UrlConfig.SUBSCRIBE_TOPIC_URL, tid), null);
    }

    public static Request2 buildRoomIdRequest(String roomId) {
        return RequestFactory.post(UrlConfig.LIVE_PAY_ROOM_URL, params("roomId", roomId));
    }

    public static Request2 buildSearchRequest(String keyword) {
        return RequestFactory.get(UrlConfig.TOPIC_LIVE_SEARCH_URL, params("keyword", keyword));
    }

    // ---- article, video, pictures

    /**
     * The article page of docid in the given page type ("full").
     */
    public static Request2 buildDetailRequest(String docid, String type) {
        return RequestFactory.get(String.format(UrlConfig.ARTICLE_URL, docid, type), null);
    }

    /**
     * The comment summary of a thread (CommentSummaryBean).
     */
    public static Request2 buildNewsListRequest(String docId) {
        return RequestFactory.get(String.format(UrlConfig.THREAD_SUMMARY_URL, key(), docId), null);
    }

    public static Request2 createCommentSummaryRequest(String replyId) {
        return buildNewsListRequest(replyId);
    }

    public static Request2 getCommentSummaryRequest(String postId) {
        return buildNewsListRequest(postId);
    }

    public static Request2 getPicSetRequest(String channel, String setId) {
        return RequestFactory.get(String.format(UrlConfig.PHOTO_SET_URL, channel, setId), null);
    }

    public static Request2 getRelativePicsRequest(String channel, String setId) {
        return RequestFactory.get(UrlConfig.RELATED_PIC_SET_URL, params("channel", channel, "setId", setId));
    }

    public static Request2 buildUserDeviceRequest(String tid) {
        return RequestFactory.get(UrlConfig.RELEVANT_RSS_URL, params("tid", tid));
    }

    /**
     * GET of a video list url, with the page it is loaded for.
     */
    public static Request2 buildSkipRequest(String url, String from) {
        return RequestFactory.get(url, params("from", from));
    }

    public static Request2 createAlbumPushRequest(String id, boolean collected) {
        return RequestFactory.post(UrlConfig.FAV_SET_PUSH_URL, params("id", id, "collected", String.valueOf(collected)));
    }

    public static Request2 buildWelfareRequest() {
        return RequestFactory.get(UrlConfig.PLUGIN_INFO_PAGE_URL, null);
    }

    public static Request2 buildFavoriteRangeRequest(String columnId, int offset, int size) {
        return RequestFactory.get(String.format(UrlConfig.OFFLINE_ARTICLE_LIST_URL, columnId, offset, size), null);
    }

    // ---- votes

    public static Request2 buildVoteRequest(String voteId, String option) {
        return RequestFactory.post(UrlConfig.MOBILE_VOTE_URL, params("voteId", voteId, "option", option));
    }

    public static Request2 buildCommentFollowRequest(String voteId, int type) {
        return RequestFactory.post(UrlConfig.MOBILE_VOTE_URL, params("voteId", voteId, "type", String.valueOf(type)));
    }

    // ---- sports

    public static Request2 buildUserIdRequest() {
        return RequestFactory.get(UrlConfig.INBOX_DATABOX_TOP_URL, null);
    }

    public static Request2 buildUserIdAltRequest() {
        return RequestFactory.get(UrlConfig.INBOX_ALL_TEAM_LIST_URL, null);
    }

    public static Request2 buildUserIdFormatRequest(String tid) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_FOLLOW_TEAM_URL, tid), null);
    }

    public static Request2 buildUserIdFormatRequest2(String tid) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_UNFOLLOW_TEAM_URL, tid), null);
    }

    public static Request2 buildFootballTeamRequest(String tid) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_FOOTBALL_TEAM_URL, tid), null);
    }

    public static Request2 buildBasketballTeamRequest(String tid) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_BASKETBALL_TEAM_URL, tid), null);
    }

    public static Request2 buildUserCodeRequest(String tid) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_FOOTBALL_COMPETITION_URL, tid), null);
    }

    public static Request2 buildUserNameRequest(String tid) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_BASKETBALL_COMPETITION_URL, tid), null);
    }

    /**
     * News of a team: the three path segments in the caller's order.
     */
    public static Request2 buildPageUrlRequest(String id, String contentType, int page) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_TEAM_NEWS_URL, id, contentType, page), null);
    }

    public static Request2 buildPageUrlAltRequest(String id, String contentType, int page) {
        return RequestFactory.get(String.format(UrlConfig.INBOX_COMPETITION_NEWS_URL, id, contentType, page), null);
    }

    // ---- comments

    public static Request2 buildSpreadCommentsRequest(String docId, String commentId) {
        return RequestFactory.get(String.format(UrlConfig.COMMENT_DETAIL_LIST_URL, key(), docId, commentId), null);
    }

    // ---- Chinese Super League pages

    public static Request2 buildStandingsRequest() {
        return RequestFactory.get(UrlConfig.CSL_STANDINGS_URL, null);
    }

    public static Request2 buildDateListRequest() {
        return RequestFactory.get(UrlConfig.CSL_DATE_LIST_URL, null);
    }

    public static Request2 buildSportsItemRequest(String date) {
        return RequestFactory.get(String.format(UrlConfig.CSL_DATE_MATCHES_URL, date), null);
    }

    /**
     * One page of a thread's building (tower) comments: from offset, limit floors, with the
     * level threshold and the head and tail floors kept of long buildings.
     */
    public static Request2 buildCommentListRequest(String docId, int offset, int limit, int showLevelThreshold,
                                                   int headLimit, int tailLimit) {
        return RequestFactory.get(String.format(UrlConfig.COMMENT_EXT_URL, key(), docId, "building", offset, limit,
                showLevelThreshold, headLimit, tailLimit), null);
    }

    /**
     * One page of the collapsed (diamond-rewarded) comments of a thread.
     */
    public static Request2 buildCommentsCollapsedRequest(String docId, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.COMMENT_COLLAPSED_LIST_URL, key(), docId),
                params("offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    /**
     * One page of the grouped (gold-rewarded) comments of a thread.
     */
    public static Request2 buildCommentsGroupRequest(String docId, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.COMMENT_GROUP_LIST_URL, key(), docId),
                params("offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    public static Request2 buildReportRequest(String boardid, String postId, String docid, String account,
                                              String doctitle, String reportMsg, String token) {
        return RequestFactory.post(UrlConfig.COMMENT_REPORT_URL, params("boardid", boardid, "postId", postId,
                "docid", docid, "account", account, "doctitle", doctitle, "reportMsg", reportMsg, "token", token));
    }

    public static Request2 buildDeleteCommentRequest(String docId, String commentId) {
        return RequestFactory.post(String.format(UrlConfig.COMMENT_DELETE_URL, key(), docId, commentId), null);
    }

    public static Request2 buildCommentUnlikeRequest(String docId, String commentId) {
        return RequestFactory.post(String.format(UrlConfig.COMMENT_AGAINST_URL, key(), docId, commentId), null);
    }

    public static Request2 buildEncryptedDataOnlyRequest(String data) {
        return RequestFactory.postBody(UrlConfig.REWARD_UP_URL, data);
    }

    public static Request2 buildReplyListRequest(String userId, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.USER_MY_COMMENTS_URL, key(), userId),
                params("offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    public static Request2 buildReplyHotRequest(String userId, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.USER_COMMENTS_URL, key(), userId),
                params("offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    public static Request2 buildReplyLatestRequest(String userId, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.USER_COMMENTS_TO_ME_URL, key(), userId),
                params("offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    /**
     * Upvote of a comment; key is the thread part of postId.
     */
    public static Request2 buildSubscribeCheckRequestWithFlag(String key, String postId, boolean hot) {
        return RequestFactory.post(String.format(UrlConfig.COMMENT_UPVOTE_URL, key(), key, postId),
                params("hot", String.valueOf(hot)));
    }

    public static Request2 buildAgainstRequest(String key, String postId) {
        return RequestFactory.get(String.format(UrlConfig.REPLY_AGAINST_URL, key, postId), null);
    }

    /**
     * Counts a share of the comment postId of board boardId.
     */
    public static Request2 buildThreadRequest(String boardId, String postId) {
        return RequestFactory.post(UrlConfig.SHARE_COUNT_UPDATE_URL, params("boardId", boardId, "postId", postId));
    }

    public static Request2 buildFavoriteCommentsRequest(int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.MY_FAV_COMMENTS_URL, key()),
                params("offset", String.valueOf(offset), "limit", String.valueOf(limit)));
    }

    /**
     * Posts a comment to thread content (of board commentId, as signReplyParams signs them), in
     * reply to the comment postId (empty for a new comment).
     */
    public static Request2 buildPostCommentRequest(String commentId, String postId, String content, String text,
                                                   String userId, String addSig, String deviceId, String token,
                                                   String ext, String extraInfo, boolean channel, boolean myDynamic,
                                                   boolean ignoreBindPhoneGuide) {
        return post(String.format(UrlConfig.THREAD_COMMENTS_URL, key(), content, postId == null ? "" : postId),
                params("content", content, "text", text, "userId", userId, "addSig", addSig,
                        "deviceId", deviceId, "token", token, "ext", ext, "extraInfo", extraInfo,
                        "channel", String.valueOf(channel), "myDynamic", String.valueOf(myDynamic),
                        "ignoreBindPhoneGuide", String.valueOf(ignoreBindPhoneGuide), "ibc", IBC));
    }

    /**
     * Blocks (defriend true) or unblocks the user id for the account userId.
     */
    public static Request2 buildSubscribeRequest(String id, boolean defriend, String token, String userId) {
        return RequestFactory.post(String.format(UrlConfig.DEFRIEND_ACTION_URL, key(), userId, id, IBC,
                String.valueOf(System.currentTimeMillis())),
                params("defriend", String.valueOf(defriend), "token", token));
    }

    // ---- favorites

    /**
     * Adds the favorite bean, sent as its JSON.
     */
    public static Request2 buildAddFavoriteRequest(IGsonBean bean) {
        return RequestFactory.postBody(UrlConfig.FAV_POST_ADD_URL, GsonUtils.toJson(bean));
    }

    public static Request2 buildRemoveFavoriteRequest(IGsonBean bean) {
        return RequestFactory.postBody(UrlConfig.FAV_POST_DELETE_URL, GsonUtils.toJson(bean));
    }

    /**
     * The local article favorites, as JSON, for the server's first sync.
     */
    public static Request2 buildFavoriteUploadRequest(List<? extends IGsonBean> beans) {
        return RequestFactory.postBody(UrlConfig.FAV_DOC_INIT_URL, GsonUtils.toJson(beans));
    }

    /**
     * A batch of comment favorites, as JSON.
     */
    public static Request2 buildBatchFavoriteRequest(List<? extends IGsonBean> beans) {
        return RequestFactory.postBody(String.format(UrlConfig.BATCH_FAV_ACTION_URL, key(), IBC), GsonUtils.toJson(beans));
    }

    public static Request2 buildFavoriteBatchRequest(List<? extends IGsonBean> beans) {
        return buildBatchFavoriteRequest(beans);
    }

    // ---- feedback

    public static Request2 buildFeedbackRequest(FeedBackParamsBean bean, FeedBackParamsBean.FeedbackSourceEnum source) {
        return post(UrlConfig.FEEDBACK_ADD_URL, params("title", bean.getTitle(),
                "content", bean.getContent(), "contact", bean.getContact(), "imageUrl", bean.getImageUrl(),
                "version", bean.getVersion(), "extra", bean.getExtra(),
                "source", source == null ? null : String.valueOf(source.mType), "tagCode", bean.getTagCode(),
                "contactInfo", bean.getContactInfo() == null ? null : GsonUtils.toJson(bean.getContactInfo())));
    }

    public static Request2 buildLogUploadRequest(String clientId, String uploadUrl, String content, int logType,
                                                 String types, String tag) {
        return post(UrlConfig.FEEDBACK_LOG_ADD_URL, params("clientId", clientId,
                "uploadUrl", uploadUrl, "content", content, "logType", String.valueOf(logType),
                "types", types, "tag", tag));
    }

    public static Request2 buildFidsRequest(String fids) {
        return RequestFactory.get(UrlConfig.FEEDBACK_REPLY_LIST_URL, params("fids", fids));
    }

    public static Request2 buildSettingsRequest() {
        return RequestFactory.get(UrlConfig.FEEDBACK_TAG_LIST_URL, null);
    }

    // ---- profile, account

    public static Request2 buildUserCommentRequest(String userId) {
        return RequestFactory.get(UrlConfig.VISITOR_SIMPLE_PROFILE_URL, params("userId", userId));
    }

    public static Request2 buildProductKeyRequest() {
        return RequestFactory.get(UrlConfig.VISITOR_PROFILE_URL, null);
    }

    public static Request2 buildNickRequest(String userId, String nick, boolean refresh, int type) {
        return post(UrlConfig.VISITOR_NICK_URL, params("userId", userId, "nick", nick,
                "refresh", String.valueOf(refresh), "type", String.valueOf(type)));
    }

    public static Request2 buildGenderRequest(String userId, String gender) {
        return post(UrlConfig.VISITOR_GENDER_URL, params("userId", userId, "gender", gender));
    }

    public static Request2 buildBirthdayRequest(String userId, String birthday) {
        return post(UrlConfig.VISITOR_BIRTHDAY_URL, params("userId", userId, "birthday", birthday));
    }

    public static Request2 buildHeadRequest(String userId, String head) {
        return post(UrlConfig.VISITOR_HEAD_URL, params("userId", userId, "head", head));
    }

    public static Request2 buildEncryptedDataRequest(String name, String headUrl) {
        return post(UrlConfig.VISITOR_HEAD_URL, params("name", name, "headUrl", headUrl));
    }

    public static Request2 buildTypeUserTokenRequest(String requestType, String userId, String sign) {
        return RequestFactory.get(String.format(UrlConfig.USER_STATUS_URL, key()),
                params("requestType", requestType, "userId", userId, "sign", sign));
    }

    public static Request2 buildTopicPageRequest(String productKey) {
        return RequestFactory.get(String.format(UrlConfig.DEVICE_LIST_URL, productKey), null);
    }

    public static Request2 buildDeviceNameRequest(String selfDefineDevice) {
        return RequestFactory.post(String.format(UrlConfig.DEVICE_SAVE_URL, key()),
                params("selfDefineDevice", selfDefineDevice));
    }

    public static Request2 buildEnamesRequest(String[] enames) {
        return RequestFactory.post(UrlConfig.SUBS_PUSH_OPEN_URL, params("enames", TextUtils.join(",", Arrays.asList(enames))));
    }

    public static Request2 buildEnamesAltRequest(String[] enames) {
        return RequestFactory.post(UrlConfig.SUBS_PUSH_CLOSE_URL, params("enames", TextUtils.join(",", Arrays.asList(enames))));
    }

    public static Request2 buildPushTimeRequest(long lastPushTime, int size) {
        return RequestFactory.get(UrlConfig.HISTORY_PUSH_LIST_URL,
                params("lastPushTime", String.valueOf(lastPushTime), "size", String.valueOf(size)));
    }

    public static Request2 buildFirstActivatedRequest(String sessionId, String imei, String versionName, String channel) {
        return RequestFactory.post(UrlConfig.DATA_ACTIVE_URL, params("sessionId", sessionId, "imei", imei,
                "versionName", versionName, "channel", channel));
    }

    /**
     * Registers this device (its id) for push.
     */
    public static Request2 buildDevicePushRegisterRequest(Context context) {
        return post(UrlConfig.PUSH_REGISTER_ANDROID_URL, params("deviceId", SystemUtils.getDeviceId()));
    }

    // ---- wallet

    public static Request2 buildAppIdRequest() {
        return RequestFactory.get(UrlConfig.PAY_DIAMOND_BALANCE_URL, null);
    }

    public static Request2 buildEncryptedDefaultRequest() {
        return RequestFactory.get(UrlConfig.PAY_ITEM_LIST_URL, null);
    }

    public static Request2 buildPayResultRequest(String orderId) {
        return RequestFactory.get(UrlConfig.PAY_ORDER_STATUS_URL, params("orderId", orderId));
    }

    public static Request2 buildCouponListRequest(int page, int size) {
        return RequestFactory.get(UrlConfig.COUPON_MY_URL, params("page", String.valueOf(page), "size", String.valueOf(size)));
    }

    public static Request2 buildStartOffsetRequest(int lastId, int size) {
        return RequestFactory.get(UrlConfig.PAY_HISTORY_URL, params("lastId", String.valueOf(lastId), "size", String.valueOf(size)));
    }

    // ---- app: update, about, feedback, badge, resident, egg, favorites

    /**
     * GET of the newest app version (VersionUpdateBean) for this client.
     */
    public static Request2 buildFavoriteListRequest() {
        return RequestFactory.get(UrlConfig.NEWS_API_HOST + "nc/api/v1/android/update",
                params("deviceId", SystemUtils.getDeviceId()));
    }

    /**
     * GET of the hot patch for this app version: "pt" holds the patch info (PatchInfoBean) as JSON, "{}" when
     * there is none (path not given in the tree).
     */
    public static Request2 buildFavoriteSyncRequest() {
        return RequestFactory.get(UrlConfig.NEWS_API_HOST + "nc/api/v1/android/patch",
                params("version", SystemUtils.getAppVersion()));
    }

    /**
     * GET of the About page's text (AboutBean).
     */
    public static Request2 buildAboutRequest() {
        return RequestFactory.get(UrlConfig.NEWS_API_HOST + "nc/api/v1/android/about", null);
    }

    /**
     * GET of the feedback page's common problems (first page).
     */
    public static Request2 buildFirstPageRequest() {
        return RequestFactory.get(UrlConfig.USER_CENTER_URL + "feedback/api/newslite/problem/list", null);
    }

    /**
     * POST that clears this device's push badge count on the server.
     */
    public static Request2 buildDeviceIdRequest() {
        return post(UrlConfig.PUSH_3G_HOST + "nc/push/badge/clear", params("deviceId", SystemUtils.getDeviceId()));
    }

    /**
     * GET of the resident notification's news and weather (ResidentDataBean).
     */
    public static Request2 buildResidentRequest() {
        return RequestFactory.get(UrlConfig.NEWS_API_HOST + "nc/api/v1/resident/info", null);
    }

    /**
     * GET of the golden-egg activity shown at the list position named trash.
     */
    public static Request2 buildTrashRequest(String trash) {
        return RequestFactory.get(UrlConfig.USER_CENTER_URL + "activity/egg/info", params("trash", trash));
    }

    /**
     * GET of whether the logged-in account's favorites were already uploaded; null without an account.
     */
    public static Request2 buildFavoriteBoardRequest() {
        String passport = com.netease.newsreader.common.newsconfig.ConfigAccount.getMainAccount("");
        if (TextUtils.isEmpty(passport)) {
            return null;
        }
        return RequestFactory.get(String.format(UrlConfig.FAV_DOC_INITED_URL, passport), null);
    }

    // ---- questions and answers

    public static Request2 buildQuestionRequest(String questionId) {
        return RequestFactory.get(UrlConfig.QUESTION_URL, params("questionId", questionId));
    }

    /**
     * One page of a question's answers from cursorTime; requestType "1" refresh, "2" load more.
     */
    public static Request2 buildQuestionListRequest(String questionId, String answerListType, long cursorTime,
                                                    String topRecommendId, String requestType) {
        return RequestFactory.get(UrlConfig.QUESTION_LIST_URL, params("questionId", questionId, "answerListType",
                answerListType, "cursorTime", String.valueOf(cursorTime), "topRecommendId", topRecommendId,
                "requestType", requestType));
    }

    public static Request2 buildRecommendQuestionRequest(String docId, String questionId, String sourceId) {
        return RequestFactory.get(UrlConfig.RECOMMEND_QUESTION_URL,
                params("docId", docId, "questionId", questionId, "sourceId", sourceId));
    }

    /**
     * One page of the praises of the user's posts after cursor (0 for the first page).
     */
    public static Request2 buildMyPraiseRequest(long cursor) {
        return RequestFactory.get(UrlConfig.MY_PRAISE_LIST_URL, params("cursor", String.valueOf(cursor)));
    }

    // ---- reader detail

    /**
     * One page of a reader recommend's comments after cursor (the last comment id, null for the
     * first page); the Alt variant is the other comment order of the detail page.
     */
    public static Request2 buildReaderDetailRequest(String recommendId, String cursor, int size) {
        return RequestFactory.get(UrlConfig.READER_COMMENT_NEW_LIST_URL,
                params("recommendId", recommendId, "cursor", cursor, "size", String.valueOf(size)));
    }

    public static Request2 buildReaderDetailAltRequest(String recommendId, String cursor, int size) {
        return RequestFactory.get(UrlConfig.READER_COMMENT_HOT_LIST_URL,
                params("recommendId", recommendId, "cursor", cursor, "size", String.valueOf(size)));
    }

    /**
     * One page of a reader comment's detail (its sub-comments) after cursor.
     */
    public static Request2 buildReaderDetailPageRequest(String recommendId, String userId, String cursor, int size) {
        return RequestFactory.get(UrlConfig.READER_COMMENT_DETAIL_URL, params("recommendId", recommendId,
                "userId", userId, "cursor", cursor, "size", String.valueOf(size)));
    }

    /**
     * The detail of a reader recommend.
     */
    public static Request2 buildRecommendVoteRequest(String docId, String sourceId, String contentId) {
        return RequestFactory.get(UrlConfig.READER_RECOMMEND_DETAIL_URL,
                params("docId", docId, "sourceId", sourceId, "contentId", contentId));
    }

    // ---- search

    public static Request2 createRecommendRequest(String keyword, String id, String sessionId) {
        return RequestFactory.get(UrlConfig.SEARCH_AS_URL, params("keyword", keyword, "id", id, "sessionId", sessionId));
    }

    /**
     * GET of one page of search results: the cursor ("*" for the first page) and the keyword in
     * the path, the entry source, the query id of the page before, the load type and the tab.
     */
    public static Request2 buildNewsListPageRequest(String cursor, String keyword, String source, String qId,
                                                    String loadType, String tab) {
        String url = String.format(UrlConfig.SEARCH_COMP_URL, android.net.Uri.encode(cursor), 20,
                android.net.Uri.encode(keyword));
        return RequestFactory.get(url, params("source", source, "qId", qId, "loadType", loadType, "tab", tab));
    }

    // ---- follow, reader

    /**
     * GET of the users recommended to follow in a channel, for the page named source.
     */
    public static Request2 createRecommendRequest(String channelId, String source) {
        return RequestFactory.get(UrlConfig.RECOMMEND_URL + "follow/recommend", params("channelId", channelId, "source", source));
    }


    public static Request2 buildReaderRequest() {
        return RequestFactory.get(String.format(UrlConfig.ALL_FOLLOW_LIST_URL, key()), null);
    }

    public static Request2 buildDefaultChannelRequest() {
        return RequestFactory.get(UrlConfig.FAV_TOPIC_ALL_LIST_URL, null);
    }

    public static Request2 buildUserFollowRequest(String followId, String jsondata, String token) {
        return RequestFactory.post(String.format(UrlConfig.FOLLOW_USER_URL, key(), followId),
                params("jsondata", jsondata, "token", token));
    }

    public static Request2 buildUserUnfollowRequest(String followId, String jsondata, String token) {
        return RequestFactory.post(String.format(UrlConfig.UNFOLLOW_USER_URL, key(), followId),
                params("jsondata", jsondata, "token", token));
    }

    public static Request2 buildTopicFollowRequest(String followId, boolean isFollow) {
        return RequestFactory.post(String.format(isFollow ? UrlConfig.FAV_TOPIC_ADD_URL : UrlConfig.FAV_TOPIC_DEL_URL, IBC),
                params("followId", followId));
    }

    private static Request2 followPage(String url, int offset, int limit, String sign, String token) {
        return RequestFactory.get(url, params("offset", String.valueOf(offset), "limit", String.valueOf(limit),
                "jsondata", sign, "token", token));
    }

    public static Request2 buildFollowingPageRequest(int offset, int limit, String sign, String token) {
        return followPage(String.format(UrlConfig.MY_FOLLOW_LIST_URL, key()), offset, limit, sign, token);
    }

    public static Request2 buildFollowerPageRequest(int offset, int limit, String sign, String token) {
        return followPage(String.format(UrlConfig.MY_FOLLOWER_LIST_URL, key()), offset, limit, sign, token);
    }

    public static Request2 buildUserFansPageRequest(String uid, int offset, int limit, String sign, String token) {
        return followPage(String.format(UrlConfig.USER_FOLLOW_LIST_URL, key(), uid), offset, limit, sign, token);
    }

    public static Request2 buildUserFollowedPageRequest(String uid, int offset, int limit, String sign, String token) {
        return followPage(String.format(UrlConfig.USER_FOLLOWER_LIST_URL, key(), uid), offset, limit, sign, token);
    }

    /**
     * GET of a motif list url (e.g. ApiUrls.MotifApi.myFollowMotifListUrl) from cursor.
     */
    public static Request2 buildCursorListByNameRequest(long cursor, String url, boolean refresh) {
        return RequestFactory.get(url, params("cursor", String.valueOf(cursor), "refresh", String.valueOf(refresh)));
    }

    /**
     * GET of a motif list url whose %s takes columnId, from cursor.
     */
    public static Request2 buildCursorFormatRequest(long cursor, String url, String columnId) {
        return RequestFactory.get(String.format(url, columnId), params("cursor", String.valueOf(cursor)));
    }

    public static Request2 buildDeviceRecommendRequest(String passport, String tid, int slot) {
        return RequestFactory.get(UrlConfig.RELEVANT_RSS_URL,
                params("passport", passport, "tid", tid, "slot", String.valueOf(slot)));
    }

    public static Request2 buildDeviceFavoriteRequest(String motifId, int slot) {
        return RequestFactory.get(UrlConfig.RELEVANT_MOTIF_URL, params("motifId", motifId, "slot", String.valueOf(slot)));
    }

    public static Request2 buildMotifRequest(String motifId, int refreshType) {
        return RequestFactory.get(UrlConfig.MOTIF_HOME_URL, params("motifId", motifId, "refreshType", String.valueOf(refreshType)));
    }

    public static Request2 buildMotifPushRequest(String motifId, int open) {
        return RequestFactory.post(String.format(UrlConfig.FAV_PUSH_SWITCH_URL, IBC),
                params("motifId", motifId, "open", String.valueOf(open)));
    }

    public static Request2 buildActionRequest(String recommendId, String type) {
        return RequestFactory.post(UrlConfig.READER_TASK_ACTION_URL, params("recommendId", recommendId, "type", type));
    }

    public static Request2 buildDeviceCommentRequest() {
        return RequestFactory.get(UrlConfig.MEDAL_POPUP_URL, null);
    }

    /**
     * GET of the recommended users from start; the url already holds its query (size), so start joins it with "&".
     */
    public static Request2 buildStartSizeRequest(int start, int size) {
        return RequestFactory.get(String.format(UrlConfig.READ_AGENT_REC_URL, size) + "&start=" + start, null);
    }

    /**
     * GET of the first size recommended users, as one list (no start: the answer is not a page).
     */
    public static Request2 buildRelateUrlRequest(int size) {
        return RequestFactory.get(String.format(UrlConfig.READ_AGENT_REC_URL, size), null);
    }

    public static Request2 buildRecommendFeedbackRequest(String docid, String recomId) {
        return RequestFactory.post(UrlConfig.RECOMMEND_DOC_STATUS_URL, params("docid", docid, "recomId", recomId));
    }

    // ---- subscribe

    public static Request2 buildPlatformRequest(String subsCategoryId) {
        return RequestFactory.get(String.format(UrlConfig.TOPICSET_HOME_URL, subsCategoryId), null);
    }

    public static Request2 buildHotRequest() {
        return RequestFactory.get(UrlConfig.TOPICSET_V6_HOME_URL, null);
    }

    public static Request2 buildRankRequest(int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.TOPICSET_V6_RECOMMEND_URL, offset, limit), null);
    }

    /**
     * Rank of the "local" category, for the district with this adCode.
     */
    public static Request2 buildRankRequestAlt(String adCode, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.TOPICSET_V6_LOCAL_URL, adCode, offset, limit), null);
    }

    public static Request2 buildCityListRequest(String subsCategoryId, int offset, int limit) {
        return RequestFactory.get(String.format(UrlConfig.TOPICSET_V6_URL, subsCategoryId, offset, limit), null);
    }

    // ---- city

    public static Request2 buildDefaultRecommendRequest() {
        return RequestFactory.get(UrlConfig.LOCAL_CITY_URL, null);
    }
}
