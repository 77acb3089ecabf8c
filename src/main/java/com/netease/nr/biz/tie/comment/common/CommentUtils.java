/*
 * Static helpers for the comment feature. They turn a server response map into CommentBean chains,
 * send support, against and thread requests through Volley, sign report and reply parameters with
 * HMAC-SHA1, and answer display questions about users and comments. Parsing starts in
 * parseComments or parseCommentsWithDocs and goes to buildCommentBeans. That method splits each
 * comma-separated id chain, drops reported single comments and fills each level from an optional
 * caller-supplied cache or from parseSingleComment. Vote actions change the in-memory bean without
 * waiting for a server response. The class has no fields; the only shared state is the cache map
 * callers pass in, and parsing writes to it.
 */
package com.netease.nr.biz.tie.comment.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigReport;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.ad.FloatAdBean;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;
import com.netease.nr.biz.ureward.UserRewardCentre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and keeps no state of its own.
 */
public class CommentUtils {


    /**
     * Splits on every underscore and returns the second piece, so "a_b_c" gives "b". Null or empty
     * input, or input with no underscore such as "abc", gives null.
     */
    public static final String getSecondPart(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] strings = string.split("_");
            if (strings != null && strings.length > 1) {
                return strings[1];
            }
        }
        return null;
    }

    /**
     * Returns the text before the first underscore, or the whole string when there is none.
     * String.split drops trailing empty pieces, so "_" alone yields an empty array and therefore
     * null, while "_b" yields "" as the first part.
     */
    public static final String getFirstPart(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] strings = string.split("_");
            if (strings != null && strings.length > 0) {
                return strings[0];
            }
        }
        return null;
    }


    /**
     * A null bean counts as having no fake timestamp.
     */
    public static boolean hasFakeTimestamp(CommentSingleBean bean) {
        if (bean == null) {
            return false;
        }
        return !TextUtils.isEmpty(bean.getFakeTimestamp());
    }

    /**
     * Returns -1 for a null bean, so callers can tell a missing bean from an empty list (0).
     * getCommentAt relies on that value failing its pos > 0 check.
     */
    public static int getCommentCount(CommentBean bean) {
        if (bean == null) {
            return -1;
        }
        return bean.getCommentList().size();
    }

    /**
     * Positions are 1-based, so passing the count selects the last element. A null bean (count -1)
     * and an empty list (count 0) both give null.
     */
    public static CommentSingleBean getLastComment(CommentBean bean) {
        return getCommentAt(bean, getCommentCount(bean));
    }

    /**
     * pos is 1-based: with three comments, pos 1 returns index 0 and pos 3 returns index 2, while
     * 0, 4 or any negative value returns null.
     */
    public static CommentSingleBean getCommentAt(CommentBean bean, int pos) {
        int count = getCommentCount(bean);
        if (pos > 0 && pos <= count) {
            return bean.getCommentList().get(pos - 1);
        }
        return null;
    }

    /**
     * Same as supportCommentAndReport with reported set to false.
     */
    public static boolean supportComment(Context context, SupportItem item, String website, String from) {
        return supportCommentAndReport(context, item, false, website, from);
    }

    /**
     * The analytics event is sent before the network and null checks, so it is recorded even when
     * no vote is sent.
     */
    public static boolean supportCommentAndReport(Context context, SupportItem item, boolean reported, String website, String from) {
        GalaxyEventSender.sendCommentSupport(from,
                CommonManager.getInstance().getProfileManager().getData().isVip(),
                website,
                "");
        if (!NetworkUtils2.isNetworkAvailable() || item == null) {
            return false;
        }
        // The request is only queued and its boolean result is ignored, so the local count below
        // rises even if sendSupportRequest declined to send, for example on an empty post id.
        sendSupportRequest(item.getPostId(), reported);
        // The increment is taken from the permission flag of the CommentUtils class in the
        // comment.common package, not from a fixed 1.
        int addCount = com.netease.nr.biz.comment.common.CommentUtils.getPermissionFlag();
        item.setSupportNum(item.getSupportNum() + addCount);
        item.setSupported(true);
        // After a successful local support, reports the user task with its fixed task id to the
        // reward centre.
        UserRewardCentre.signUserTask("20006");
        return true;
    }

    /**
     * Returns null unless both type and value are non-empty, so callers must handle a missing ext.
     */
    public static CommentSingleBean.CommentExtBean buildExtBean(String type, String value) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return null;
        }
        CommentSingleBean.CommentExtBean bean = new CommentSingleBean.CommentExtBean();
        bean.setType(type);
        bean.setValue(value);
        return bean;
    }

    /**
     * A null bean is treated as still allowing an against vote.
     */
    public static boolean canAgainst(CommentSingleBean bean) {
        return bean != null ? bean.isEnableAgainst() : true;
    }

    /**
     * The label starts with one of two string resources chosen by isDisabled. A count suffix is
     * added only when the bean exists and its against count is positive: 12 becomes the prefix
     * plus the formatted count in full-width parentheses, while 0 leaves the bare prefix.
     */
    public static String buildAgainstText(Context context, CommentSingleBean bean, boolean isDisabled) {
        StringBuilder builder = new StringBuilder();
        if (isDisabled) {
            builder.append(context.getString(R.string.a21));
        } else {
            builder.append(context.getString(R.string.a23));
        }

        if (bean == null) {
            return builder.toString();
        }
        int against = bean.getAgainst();
        if (against <= 0) {
            return builder.toString();
        }
        String againstString = StringUtils.formatCountString(context, against + "");
        builder.append("（").append(againstString).append("）");
        return builder.toString();
    }

    /**
     * Returns false without touching the bean when offline or when the bean is null.
     */
    public static boolean againstComment(Context context, CommentSingleBean bean) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return false;
        }
        if (bean == null) {
            return false;
        }
        // The toast depends on the request actually being queued. Here that fails only for an
        // empty post id, since the network was checked above.
        if (sendCommentRequest(bean.getPostId())) {
            ToastHelper.showTextRes(context, R.string.a22);
        }
        // The local count and the disabled state change whether or not the request was sent,
        // giving immediate feedback without waiting for the server.
        bean.setAgainst(bean.getAgainst() + 1);
        bean.setEnableAgainst(false);

        return true;
    }

    /**
     * Returns false on an empty post id or no network. Otherwise it queues a request whose string
     * response is parsed but never returned to the caller.
     */
    public static boolean sendSupportRequest(String postId, boolean hot) {
        if (TextUtils.isEmpty(postId) || !NetworkUtils2.isNetworkAvailable()) {
            return false;
        }

        // The key is the text before the first underscore: "ABC_123" gives "ABC". An id starting
        // with "_", or one with no underscore, keeps the empty key, while the full post id is
        // still sent.
        String key = "";
        if (!TextUtils.isEmpty(postId)) {
            int pos = postId.indexOf("_");
            if (pos > 0) {
                key = postId.substring(0, pos);
            }
        }

        // hot is passed through to the request builder as its flag.
        Request2 request = RequestBuilder.buildSubscribeCheckRequestWithFlag(key, postId, hot);
        VolleyManager.add((Request) new ConfigRequest(request, new StringResponseParser()));
        return true;
    }

    /**
     * Uses the same key derivation as sendSupportRequest but builds the against request. It
     * returns true once the request is queued.
     */
    public static boolean sendCommentRequest(String postId) {
        if (TextUtils.isEmpty(postId) || !NetworkUtils2.isNetworkAvailable()) {
            return false;
        }

        String key = "";
        if (!TextUtils.isEmpty(postId)) {
            int pos = postId.indexOf("_");
            if (pos > 0) {
                key = postId.substring(0, pos);
            }
        }

        Request2 request = RequestBuilder.buildAgainstRequest(key, postId);
        VolleyManager.add((Request) new ConfigRequest(request, new StringResponseParser()));
        return true;
    }

    /**
     * The HMAC key is derived from the current account's user id joined with postId, so postId
     * affects only the key, not the signed text. The signed text is the base string built from the
     * other fields. Any exception, including one from key derivation, is printed and yields null.
     */
    public static String signReportParams(String postId, String boardId, String threadId, String reportType, String userID, String info, String title) {

        try {
            String userKey = CommonManager.getInstance().getAccountManager().getData().getUserId();
            String appKey = EncryptUtils.getKey(userKey + postId);
            return EncryptUtils.HMACSHA1Encode(buildReportParams(boardId, threadId, reportType, userID, info, title), appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each non-empty argument becomes one entry under a fixed key; empty ones are left out of the
     * base string entirely. On an exception the empty string is returned, and signReportParams
     * then signs that empty string.
     */
    private static String buildReportParams(String boardId, String threadId, String reportType, String userID, String info, String title) {
        try {
            Map<String, String> signParams = new HashMap<>();
            if (!TextUtils.isEmpty(boardId)) {
                signParams.put("boardId", boardId);
            }
            if (!TextUtils.isEmpty(threadId)) {
                signParams.put("postId", threadId);
            }
            if (!TextUtils.isEmpty(reportType)) {
                signParams.put("reportType", reportType);
            }
            if (!TextUtils.isEmpty(userID)) {
                signParams.put("threadId", userID);
            }
            if (!TextUtils.isEmpty(info)) {
                signParams.put("title", info);
            }
            if (!TextUtils.isEmpty(title)) {
                signParams.put("userID", title);
            }
            return EncryptUtils.getBaseString(signParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key comes from the user id plus a fixed API label. The signed text covers board, thread,
     * user id, a fixed nickname literal and the body. Exceptions give null.
     */
    public static String signReplyParams(String board, String threadid, String body) {

        try {
            String userID = CommonManager.getInstance().getAccountManager().getData().getUserId();

            String key = EncryptUtils.getKey(userID + "NewReplyAPI");

            String baseString = buildReplyParams(board, threadid, userID, "新闻客户端用户", body);

            return EncryptUtils.HMACSHA1Encode(baseString, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike buildReportParams, every value is put in the map even when it is empty or null.
     */
    private static String buildReplyParams(String board, String threadId, String userId, String nickName, String body) {
        try {
            Map<String, String> signParams = new HashMap<>();
            signParams.put("board", board);
            signParams.put("threadid", threadId);
            signParams.put("userid", userId);
            signParams.put("nickname", nickName);
            signParams.put("body", body);
            return EncryptUtils.getBaseString(signParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empty content is ignored. Otherwise the text replaces the clipboard through the android.text
     * ClipboardManager, and a confirmation toast is shown on the application context.
     */
    public static void copyToClipboard(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);

        ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.a1v);
    }

    /**
     * A null bean does nothing; otherwise the bean's URL is opened through NewsJumper.
     */
    public static void openOrigUrl(Context context, CommentNewsOrigBean bean) {
        if (bean == null) {
            return;
        }
        NewsJumper.openUrl(context, bean.getUrl());
    }

    /**
     * Each string in "commentIds" is one comma-separated chain of comment ids and becomes one
     * CommentBean. See buildCommentBeans for when the result is null and when it is an empty list.
     */
    public static List<CommentBean> parseComments(Map<String, Object> data, @Nullable Map<String, CommentSingleBean> cache) {
        List<String> commentIds = BundleUtils.getStringList(data, "commentIds");
        return buildCommentBeans(data, commentIds, cache);
    }


    /**
     * Returns null when "commentIdsAndDocId" is missing or empty, whereas parseComments yields an
     * empty list when there are no ids.
     */
    public static List<CommentBean> parseCommentsWithDocs(Map<String, Object> data, @Nullable Map<String, CommentSingleBean> cache, String threadIds) {
        List<Map<String, Object>> commentIdsAndDocId = BundleUtils.getMapList(data, "commentIdsAndDocId");
        Map<String, Object> threadsData = BundleUtils.getMap(data, "threads");

        if (commentIdsAndDocId == null || commentIdsAndDocId.isEmpty()) {
            return null;
        }
        List<String> commentIds = new ArrayList<>();
        List<String> docIds = new ArrayList<>();
        // Each entry's bare ids are prefixed with its docId to form full comment keys: docId "D"
        // and ids "1,2" give "D_1,D_2,". The trailing comma is harmless because split drops the
        // trailing empty piece.
        for (Map<String, Object> docMap : commentIdsAndDocId) {
            String ids = BundleUtils.getString(docMap, "commentIds");
            String docId = BundleUtils.getString(docMap, "docId");
            // Skipping an entry drops it from both lists together, so commentIds and docIds stay
            // aligned index by index for attachThreadInfo.
            if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(docId)) {
                continue;
            }
            String[] idsArray = ids.split(",");
            StringBuilder sb = new StringBuilder();
            for (String id : idsArray) {
                sb.append(docId);
                sb.append("_");
                sb.append(id);
                sb.append(",");
            }
            String tempId = sb.toString();
            commentIds.add(tempId);
            docIds.add(docId);
        }

        return attachThreadInfo(data, commentIds, cache, threadsData, docIds, threadIds);
    }

    /**
     * Relies on buildCommentBeans producing exactly one bean per commentIds entry. That holds here
     * because every entry built by parseCommentsWithDocs is non-empty. Bean i then takes its
     * article info from the "threads" entry for docIds[i], replacing what was read from
     * "threadInfo". If that doc has no entry, the earlier info is kept.
     */
    private static List<CommentBean> attachThreadInfo(Map<String, Object> data, List<String> commentIds, @Nullable Map<String, CommentSingleBean> cache, Map<String, Object> threadsData, List<String> docIds, String threadIdsStr) {
        List<CommentBean> beans = buildCommentBeans(data, commentIds, cache);
        if (beans == null) {
            return null;
        }

        for (int i = 0; i < beans.size(); ++i) {
            if (docIds.size() > i) {
                String docId = docIds.get(i);
                Map<String, Object> docData = BundleUtils.getMap(threadsData, docId);
                if (docData != null && beans.get(i) != null) {
                    CommentNewsOrigBean origBean = new CommentNewsOrigBean();
                    origBean.setTitle(BundleUtils.getString(docData, "title"));
                    origBean.setUrl(BundleUtils.getString(docData, "url"));
                    origBean.setDocId(BundleUtils.getString(docData, "docId"));
                    origBean.setBoardId(BundleUtils.getString(docData, "boardId"));
                    origBean.setProductId(BundleUtils.getString(docData, "productId"));
                    beans.get(i).setCommentNewsOrigBean(origBean);
                }
            }

            //这里只要多于一条就隐藏我的评论
            if (beans.get(i).getCommentList().size() > 1) {
                // The size counts only comments actually loaded, after empty or reported ids were
                // dropped.
                beans.get(i).setMyCommentHidden(true);
            }
        }
        return beans;
    }

    /**
     * Returns an empty list when there is no input. It returns null as soon as any chain needs the
     * "comments" map and that map is absent, discarding beans already built. Callers must handle
     * both results.
     */
    private static List<CommentBean> buildCommentBeans(Map<String, Object> data, List<String> arrayList, @Nullable Map<String, CommentSingleBean> cache) {
        List<CommentBean> beans = new ArrayList<>();
        if (arrayList == null || arrayList.isEmpty()) {
            return beans;
        }
        // Ids the current user has reported, used as a set; only the keys matter.
        Map<String, Object> configReports = getConfigReportMap();
        Map<String, Object> commentsMap = BundleUtils.getMap(data, "comments");

        for (String ids : arrayList) {
            if (TextUtils.isEmpty(ids)) {
                continue;
            }
            CommentBean bean = new CommentBean();
            String[] idArray = ids.split(",");
            List<CommentSingleBean> commentList = new ArrayList<>();
            for (String oneId : idArray) {
                // A reported id is dropped only when it is the whole chain; inside a longer chain
                // it is kept. For example, "5" with 5 reported yields a bean with an empty list,
                // while "4,5" keeps both comments.
                if (TextUtils.isEmpty(oneId) || (idArray.length == 1 && configReports.containsKey(oneId))) {
                    continue;
                }
                if (commentsMap == null || TextUtils.isEmpty(oneId)) {
                    return null;
                }
                CommentSingleBean singleBean;
                // A cache hit reuses the same bean instance, so changes made to it later, such as
                // vote counts or flags, show up in every chain that shares it.
                if (cache != null && cache.get(oneId) != null) {
                    singleBean = cache.get(oneId);
                    commentList.add(singleBean);
                } else {
                    // A miss is parsed from whatever the "comments" lookup returned. It is cached
                    // only when a detail map existed, so an id absent from this response is not
                    // pinned in the cache and a later response can fill it.
                    Map<String, Object> commentDetailMap = BundleUtils.getMap(commentsMap, oneId);
                    singleBean = parseSingleComment(commentDetailMap);
                    commentList.add(singleBean);
                    if (commentDetailMap != null && cache != null) {
                        cache.put(oneId, singleBean);
                    }
                }

            }
            bean.setCommentList(commentList);

            // Every bean in this response gets its own fresh copy of the same "threadInfo" article
            // and lock data.
            Map<String, Object> threadMap = BundleUtils.getMap(data, "threadInfo");
            CommentNewsOrigBean origBean = parseNewsOrigBean(threadMap);
            bean.setCommentNewsOrigBean(origBean);

            bean.setCommentLockBean(parseLockBean(threadMap));
            // levelNum counts the ids in the chain before any were skipped, so it can exceed the
            // list size. For example, "a,,b" splits into three pieces but loads two comments.
            bean.setLevelNum(idArray.length);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Only the againstLock value is read, and a new bean is returned whatever the map holds.
     */
    public static CommentLockBean parseLockBean(Map<String, Object> threadMap) {
        CommentLockBean bean = new CommentLockBean();
        bean.setAgainstLock(BundleUtils.getString(threadMap, "againstLock"));
        return bean;
    }

    /**
     * Builds a new bean from the five article fields, whatever the map holds.
     */
    public static CommentNewsOrigBean parseNewsOrigBean(Map<String, Object> threadMap) {
        CommentNewsOrigBean origBean = new CommentNewsOrigBean();
        origBean.setTitle(BundleUtils.getString(threadMap, "title"));
        origBean.setUrl(BundleUtils.getString(threadMap, "url"));
        origBean.setDocId(BundleUtils.getString(threadMap, "docId"));
        origBean.setBoardId(BundleUtils.getString(threadMap, "boardId"));
        origBean.setProductId(BundleUtils.getString(threadMap, "productId"));
        return origBean;
    }

    /**
     * A missing or empty user id gives an empty map. Otherwise the stored report list for that
     * user (defaulting to "") is split on commas, and each non-empty id becomes a key mapped to
     * true; "11,,12" gives keys 11 and 12.
     */
    public static Map<String, Object> getConfigReportMap() {
        Map<String, Object> map = new HashMap<>();
        String userID = CommonManager.getInstance().getAccountManager().getData().getUserId();
        if (!TextUtils.isEmpty(userID)) {
            String cnou = ConfigReport.getReportByUSerId(userID, "");
            String reportCommentOrReplyIdsSplits[] = cnou.split(",");

            if (reportCommentOrReplyIdsSplits != null) {
                for (int i = 0; i < reportCommentOrReplyIdsSplits.length; i++) {
                    if (!TextUtils.isEmpty(reportCommentOrReplyIdsSplits[i])) {
                        map.put(reportCommentOrReplyIdsSplits[i], true);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Field names map one to one, except that the server's "vote" becomes supportNum. Numeric and
     * boolean fields fall back to 0 or false.
     */
    public static CommentSingleBean parseSingleComment(Map<String, Object> comments) {
        CommentSingleBean bean = new CommentSingleBean();
        bean.setAgainst(BundleUtils.getInt(comments, "against", 0));
        bean.setAnonymous(BundleUtils.getBoolean(comments, "anonymous", false));
        bean.setBuildLevel(BundleUtils.getInt(comments, "buildLevel", 0));
        String content = BundleUtils.getString(comments, "content");
        // Content is URL-decoded; if decoding throws, the raw text is kept.
        try {
            content = UrlUtils.decode(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setContent(content);
        bean.setCreateTime(BundleUtils.getString(comments, "createTime"));
        bean.setFavCount(BundleUtils.getInt(comments, "favCount", 0));
        bean.setIp(BundleUtils.getString(comments, "ip"));
        bean.setIsDel(BundleUtils.getBoolean(comments, "isDel", false));
        bean.setPostId(BundleUtils.getString(comments, "postId"));
        bean.setTagIcon(BundleUtils.getString(comments, "tagIcon"));
        bean.setProductKey(BundleUtils.getString(comments, "productKey"));
        bean.setShareCount(BundleUtils.getInt(comments, "shareCount", 0));
        bean.setSiteName(BundleUtils.getString(comments, "siteName"));
        bean.setSource(BundleUtils.getString(comments, "source"));
        bean.setUnionState(BundleUtils.getBoolean(comments, "unionState", false));
        bean.setSupportNum(BundleUtils.getInt(comments, "vote", 0));
        bean.setCommentId(BundleUtils.getString(comments, "commentId"));
        bean.setShineUrl(BundleUtils.getString(comments, "shineUrl"));
        bean.setCommentType(BundleUtils.getInt(comments, "commentType", 0));


        // User, ext and device parts are parsed after the flat fields. A user bean and a
        // DeviceInfo are set in every case, while ext is set only when an ext map is present.
        Map<String, Object> userMap = BundleUtils.getMap(comments, "user");
        parseUser(bean, userMap);

        Map<String, Object> extMap = BundleUtils.getMap(comments, "ext");
        parseExt(bean, extMap);

        Map<String, Object> deviceInfo = BundleUtils.getMap(comments, "deviceInfo");
        String deviceName = BundleUtils.getString(deviceInfo, "deviceName");
        CommentSingleBean.DeviceInfo info = new CommentSingleBean.DeviceInfo();
        info.setDeviceName(deviceName);
        bean.setDeviceInfo(info);
        return bean;
    }

    /**
     * The value's shape depends on type. "gift" gets a reward bean read from a nested map, left
     * unset if the value is not a map. "danmu" and "pk" get a string, and any other type keeps the
     * raw object. tid is set only when non-empty.
     */
    private static void parseExt(CommentSingleBean bean, Map<String, Object> extMap) {
        if (extMap != null) {
            CommentSingleBean.CommentExtBean extBean = new CommentSingleBean.CommentExtBean();
            String type = BundleUtils.getString(extMap, "type");
            extBean.setType(type);
            String tid = BundleUtils.getString(extMap, "tid");
            if (!TextUtils.isEmpty(tid)) {
                extBean.setTid(tid);
            }
            if ("gift".equals(type)) {
                Map<String, Object> mapValue = BundleUtils.getMap(extMap, "value");
                if (mapValue != null) {
                    CommentSingleBean.CommentRewardExtBean rewardBean = new CommentSingleBean.CommentRewardExtBean();
                    rewardBean.setCount(BundleUtils.getInt(mapValue, "count", 0));
                    rewardBean.setId(BundleUtils.getString(mapValue, "id"));
                    extBean.setValue(rewardBean);
                }
            } else if ("danmu".equals(type) || "pk".equals(type)) {
                String strValue = BundleUtils.getString(extMap, "value");
                extBean.setValue(strValue);
            } else {
                extBean.setValue(BundleUtils.getObject(extMap, "value"));
            }
            bean.setExt(extBean);
        }
    }

    /**
     * Null or empty redNameInfo entries are skipped. The title list is set whenever that list is
     * present, even if it ends up empty, and hasTitleInfo treats an empty list as no titles.
     */
    private static void parseUser(CommentSingleBean bean, Map<String, Object> userMap) {
        CommentUserBean userBean = new CommentUserBean();
        userBean.setId(BundleUtils.getString(userMap, "id"));
        userBean.setLocation(BundleUtils.getString(userMap, "location"));
        userBean.setNickname(BundleUtils.getString(userMap, "nickname"));
        userBean.setUserId(BundleUtils.getString(userMap, "userId"));
        userBean.setAvatar(BundleUtils.getString(userMap, "avatar"));
        userBean.setVipInfo(BundleUtils.getString(userMap, "vipInfo"));
        userBean.setAuthInfo(BundleUtils.getString(userMap, "authInfo"));

        List<Map<String, Object>> listRedNameInfo = BundleUtils.getMapList(userMap, "redNameInfo");
        if (listRedNameInfo != null) {
            List<CommentUserBean.CommentUserTitleInfo> titleInfoList = new ArrayList<>();
            for (int j = 0; j < listRedNameInfo.size(); j++) {
                Map<String, Object> titleMap = listRedNameInfo.get(j);
                if (titleMap != null && !titleMap.isEmpty()) {
                    CommentUserBean.CommentUserTitleInfo titleInfo = parseTitleInfo(titleMap);
                    titleInfoList.add(titleInfo);
                }
            }
            userBean.setCommentUserTitleInfo(titleInfoList);
        }

        // The incentive list is set only when the server list is non-empty, and entries failing
        // CollectionUtils.isValid are skipped.
        List<Map<String, Object>> incentiveInfoList = BundleUtils.getMapList(userMap, "incentiveInfoList");
        if (CollectionUtils.isNotEmpty(incentiveInfoList)) {
            List<BeanProfile.AuthBean> authBeanList = new ArrayList<>();
            for (Map<String, Object> map : incentiveInfoList) {
                if (CollectionUtils.isValid((Object) map)) {
                    authBeanList.add(parseAuthBean(map));
                }
            }
            userBean.setIncentiveInfoList(authBeanList);
        }
        bean.setUser(userBean);
    }

    /**
     * Returns a new bean in every case, with type falling back to 0 when absent.
     */
    @NonNull
    private static BeanProfile.AuthBean parseAuthBean(Map<String, Object> map) {
        BeanProfile.AuthBean authBean = new BeanProfile.AuthBean();
        authBean.setInfo(BundleUtils.getString(map, "info"));
        authBean.setType(BundleUtils.getInt(map, "type", 0));
        authBean.setUrl(BundleUtils.getString(map, "url"));
        authBean.setIconHref(BundleUtils.getString(map, "iconHref"));
        authBean.setIconType(BundleUtils.getString(map, "iconType"));
        return authBean;
    }

    /**
     * Copies the five string fields of one title entry into a new bean.
     */
    @NonNull
    private static CommentUserBean.CommentUserTitleInfo parseTitleInfo(Map<String, Object> titleMap) {
        CommentUserBean.CommentUserTitleInfo titleInfo = new CommentUserBean.CommentUserTitleInfo();
        titleInfo.setImage(BundleUtils.getString(titleMap, "image"));
        titleInfo.setInfo(BundleUtils.getString(titleMap, "info"));
        titleInfo.setTitleId(BundleUtils.getString(titleMap, "titleId"));
        titleInfo.setTitleName(BundleUtils.getString(titleMap, "titleName"));
        titleInfo.setUrl(BundleUtils.getString(titleMap, "url"));
        return titleInfo;
    }

    /**
     * Deletes the favourite record stored under type "comment" for this id; the lookup result is
     * passed straight to delete.
     */
    public static void removeComment(String commentId) {
        FavoriteHelper.delete(FavoriteHelper.findFavorite(commentId, "comment"));
    }

    /**
     * Empty tokens are reported as not cached without a lookup. Otherwise a favourite record of
     * type "comment" must exist.
     */
    public static boolean isCommentCached(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return FavoriteHelper.findFavorite(token, "comment") != null;
    }


    /**
     * An empty nickname counts as anonymous, as does one equal to the fixed string resource.
     */
    public static boolean isAnonymousNickname(String nick) {
        return TextUtils.isEmpty(nick) || TextUtils.equals(nick, BaseApplication.getInstance().getString(R.string.a0i));
    }

    /**
     * Both a null and an empty title list count as no titles.
     */
    public static boolean hasTitleInfo(CommentUserBean userBean) {
        if (userBean == null) {
            return false;
        }
        List<CommentUserBean.CommentUserTitleInfo> titles = userBean.getCommentUserTitleInfo();
        if (titles == null || titles.isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean hasVipInfo(CommentUserBean userBean) {
        if (userBean == null) {
            return false;
        }
        return !TextUtils.isEmpty(userBean.getVipInfo());
    }

    public static boolean isCommentAnonymous(CommentSingleBean bean) {
        return bean != null && bean.isAnonymous();
    }

    /**
     * Whitespace-only text such as "  " is invalid because the trimmed string is empty.
     */
    public static boolean isTextValid(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    /**
     * A user counts as present only when it has a non-empty userId.
     */
    public static boolean hasUserInfo(CommentUserBean userBean) {
        return userBean != null && !TextUtils.isEmpty(userBean.getUserId());
    }

    /**
     * A V user or a user with a colored title.
     */
    public static boolean isSpecialUser(CommentUserBean userBean) {
        return hasVipInfo(userBean) || hasTitleInfo(userBean);
    }

    /**
     * A deleted comment is shown hidden: its text and device are replaced.
     */
    public static boolean isCommentHidden(CommentSingleBean bean) {
        return bean != null && bean.isIsDel();
    }

    /**
     * The topic a comment was posted to (its ext tid): the row then shows getDisplayName's fixed name
     * in place of the user's, without title icons, in the topic colour (getUserLevelType). Empty for
     * other comments.
     */
    public static String getCommentText(CommentSingleBean bean) {
        // Both checks repeat those in getExtTid, so the result equals getExtTid(bean).
        return bean == null || bean.getExt() == null ? "" : getExtTid(bean);
    }

    /**
     * True only when the bean has an ext whose tid is non-empty.
     */
    public static boolean hasExtTid(CommentSingleBean bean) {
        return !TextUtils.isEmpty(getExtTid(bean));
    }

    public static String getExtTid(CommentSingleBean bean) {
        if (bean != null && bean.getExt() != null) {
            return bean.getExt().getTid();
        }
        return "";
    }

    /**
     * Checks run in priority order. A non-empty tid returns 3 regardless of the user. Then null or
     * anonymous users get 0, a VIP gets 1 even if titles also exist, titles give 2, and everyone
     * else gets 0.
     */
    public static int getUserLevelType(CommentUserBean bean, String tid) {
        if (!TextUtils.isEmpty(tid)) { //话题
            return 3;
        } else if (bean == null) {
            return 0;
        }

        if (isAnonymousNickname(bean.getNickname())) { //匿名
            return 0;
        }

        if (hasVipInfo(bean)) { //V
            return 1;
        } else if (hasTitleInfo(bean)) { //其他彩色id
            return 2;
        }

        return 0;
    }


    /**
     * Returns false until FloatAdBean reports that it is initialized. After that, only the four
     * fixed type labels are accepted, compared exactly.
     */
    public static boolean isSupportedContentType(String type) {
        if (!FloatAdBean.isInitialized()) {
            return false;
        }
        if (TextUtils.equals(type, "文章") || TextUtils.equals(type, "视频") || TextUtils.equals(type, "图集") || TextUtils.equals(type, "专题")) {
            return true;
        }
        return false;
    }

    /**
     * Nothing is sent when the builder returns null. Otherwise the request is queued without any
     * result handling.
     */
    public static void sendThreadRequest(String threadId, String param) {
        Request2 request = RequestBuilder.buildThreadRequest(threadId, param);
        if (request != null) {
            VolleyManager.add((Request) new ConfigRequest(request, new StringResponseParser()));
        }
    }
}
