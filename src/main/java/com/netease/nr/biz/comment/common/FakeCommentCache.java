/*
 * Keeps comments the user just posted visible locally. addFakeComment builds a comment from the
 * current profile and pushes it to the registered listeners. saveFakeComment persists the rendered
 * beans in ConfigFake under a doc key prefixed with "fake_". Each stored entry has the form
 * beanListJson_timestamp,lifetimeMs,commentId. getFakeComments first purges expired entries in
 * every stored doc, then decodes the rest, newest first. cleanFakeComments drops entries that have
 * expired at a given time or whose comment id is listed. All ConfigFake rewrites of stored entries
 * run under the class monitor.
 */
package com.netease.nr.biz.comment.common;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.common.newsconfig.ConfigFake;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.contract.CommentUpdateListener;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FakeCommentCache {

    /**
     * This static list keeps listeners until removeListener is called. addListener skips one
     * already present (by equals), so each listener is notified once per update.
     */
    private static final List<CommentUpdateListener> listeners = new ArrayList<>();
    /**
     * Formats the fake comment's createTime in the device's default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void addListener(CommentUpdateListener listener) {
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public static void removeListener(CommentUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Purges entries past their lifetime across all stored docs before loading, so those are not
     * returned. An empty docId yields an empty list. The prefix check lets callers pass ids with
     * or without "fake_".
     */
    public static List<NRBaseCommentBean> getFakeComments(String docId) {
        cleanExpiredFakeComments();
        List<NRBaseCommentBean> fakeCommentBeanList = new ArrayList<>();
        if (TextUtils.isEmpty(docId)) {
            return fakeCommentBeanList;
        }
        if (!docId.contains("fake_")) {
            docId = "fake_" + docId;
        }
        return loadFakeComments(docId);
    }

    /**
     * A null or empty list does nothing, and null or empty ids inside it are skipped. Each
     * remaining doc is cleaned against the same time and id list.
     */
    public static void cleanFakeComments(List<String> docIdList, long exposuredTime, List<String> exposuredCommentIds) {
        if (docIdList == null || docIdList.isEmpty()) {
            return;
        }
        for (String docId : docIdList) {
            if (TextUtils.isEmpty(docId)) {
                continue;
            }
            cleanFakeComments(docId, exposuredTime, exposuredCommentIds);
        }
    }

    /**
     * Wraps the single comment id in a list. docId must be non-null, since contains is called on
     * it.
     */
    public static void cleanFakeComments(String docId, long exposuredTime, String exposuredCommentId) {
        if (!docId.contains("fake_")) {
            docId = "fake_" + docId;
        }
        List<String> exposuredCommentIds = new ArrayList<>();
        exposuredCommentIds.add(exposuredCommentId);
        cleanFakeComments2(docId, exposuredTime, exposuredCommentIds);
    }

    public static void cleanFakeComments(String docId, long exposuredTime, List<String> exposuredCommentIds) {
        if (!docId.contains("fake_")) {
            docId = "fake_" + docId;
        }
        cleanFakeComments2(docId, exposuredTime, exposuredCommentIds);
    }

    public static void clearAll() {
        ConfigFake.removeAll();
    }

    /**
     * Shows the new comment at once without storing it. The built bean is appended to the caller's
     * list when one is given, mutating that list, and otherwise to a new list. Every listener then
     * receives the doc id, the parent bean and that list. Persisting is left to saveFakeComment.
     */
    public static void addFakeComment(String docId, final String content, NRCommentBean newsCommentBean, List<CommentSingleBean> list, CommentSingleBean.CommentExtBean extBean, String postId) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }

        CommentSingleBean fakeCommentSingleBean = buildFakeComment(content, docId, postId, extBean);

        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(fakeCommentSingleBean);

        for (CommentUpdateListener listener : listeners) {
            listener.onCommentsUpdated(docId, newsCommentBean, list);
        }
    }

    /**
     * Runs on a background task, so the write lands after this call returns. A null or empty bean
     * list stores nothing. Each call appends one entry: beans serialized as [...] with timestamp
     * 1000, no ext type and comment id 42 become "[...]_1000,60000,42".
     */
    public static void saveFakeComment(final String docId, final List<NRBaseCommentBean> nrBaseCommentBeanList, final CommentSingleBean commentSingleBean) {
        CoreContext.getTaskManager().createTask(new Runnable() {
            @Override
            public void run() {
                if (nrBaseCommentBeanList == null || nrBaseCommentBeanList.isEmpty()) {
                    return;
                }

                String content = GsonUtils.toJson(nrBaseCommentBeanList);
                content += "_" + commentSingleBean.getFakeTimestamp();
                String expTime;
                // The lifetime depends on whether the ext has a type: no type keeps the entry for
                // 60000 ms, any type for only 10000 ms. getExt() must not return null here.
                if (TextUtils.isEmpty(commentSingleBean.getExt().getType())) {
                    expTime = ",60000";//一分钟
                } else {
                    expTime = ",10000";//10秒
                }
                content += expTime;
                content += ("," + commentSingleBean.getCommentId());

                String theDocId;
                if (docId.contains("fake_")) {
                    theDocId = docId;
                } else {
                    theDocId = "fake_" + docId;
                }

                // Locks the same Class monitor as the static synchronized cleanFakeComments2. A
                // cleanup of the same key therefore cannot run between this read and write and
                // lose the appended entry.
                synchronized (FakeCommentCache.class) {
                    JSONArray jsonArray = null;
                    String json = ConfigFake.getStringByDocId(theDocId, null);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // Stored data that fails to parse is replaced by a fresh array that
                            // holds only the new entry.
                            jsonArray = new JSONArray(json);
                        } catch (Exception e) {
                            jsonArray = null;
                        }
                    }
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(content);
                    ConfigFake.setStringByDocId(theDocId, jsonArray.toString());
                }
            }
        }).execute();
    }

    /**
     * Uses one timestamp for all docs and an empty id list, so only the lifetime decides removal.
     * Keys that lack the prefix get it added before the lookup.
     */
    private static void cleanExpiredFakeComments() {
        Map<String, ?> fakeDocAndCommentsMap = ConfigFake.getAll();
        if (fakeDocAndCommentsMap == null || fakeDocAndCommentsMap.size() == 0) {
            return;
        }

        Iterator<String> iterator = fakeDocAndCommentsMap.keySet().iterator();
        long currentTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            String docId = iterator.next();
            if (!docId.contains("fake_")) {
                docId = "fake_" + docId;
            }

            if (!TextUtils.isEmpty(docId)) {
                cleanFakeComments2(docId, currentTime, new ArrayList<String>());
            }
        }
    }

    private static List<NRBaseCommentBean> loadFakeComments(String docId) {
        List<NRBaseCommentBean> fakeCommentBeanList = new ArrayList<>();
        String json = ConfigFake.getStringByDocId(docId, null);
        if (TextUtils.isEmpty(json)) {
            return fakeCommentBeanList;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Walks the entries from last to first, so the most recently saved comments come
            // first. Within an entry, beans keep their saved order.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                String content = jsonArray.optString(i);
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                // Cuts at the last "_" to drop the timestamp,lifetime,commentId suffix, which
                // leaves the bean list JSON.
                String nrCommentBeanJson = content.substring(0, content.lastIndexOf("_"));
                JSONArray array = new JSONArray(nrCommentBeanJson);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    if (object == null) continue;

                    NRBaseCommentBean nrBaseCommentBean;
                    // Objects with itemType 307 decode as NRCommentSpreadBean and all others as
                    // NRCommentBean. Null results are skipped.
                    if (object.optInt("itemType") == 307) {
                        nrBaseCommentBean = GsonUtils.fromJson2(object.toString(), NRCommentSpreadBean.class);
                    } else {
                        nrBaseCommentBean = GsonUtils.fromJson2(object.toString(), NRCommentBean.class);
                    }
                    if (nrBaseCommentBean == null) continue;
                    fakeCommentBeanList.add(nrBaseCommentBean);
                }
            }

        } catch (Exception e) {
            // A parse error stops loading, but beans decoded before it are still returned.
            e.printStackTrace();
        }
        return fakeCommentBeanList;
    }

    /**
     * Rebuilds the doc's array, keeping only entries still within their lifetime whose ids are not
     * listed. For example, timestamp 1000 with lifetime 60000 is kept at exposuredTime 60999 and
     * dropped at 61000. Storage changes only when something was dropped: the survivors are written
     * back, or the key is removed when none remain.
     */
    private static synchronized void cleanFakeComments2(String docId, long exposuredTime, List<String> exposuredCommentIds) {
        String json = ConfigFake.getStringByDocId(docId, null);
        if (!TextUtils.isEmpty(json)) {
            JSONArray newJsonArray = new JSONArray();
            JSONArray jsonArray;
            boolean modifyed = false;
            try {
                jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String content = jsonArray.optString(i);
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }
                    // The suffix after the last "_" splits into timestamp, lifetime and comment
                    // id, in the order saveFakeComment writes them.
                    String[] splits = content.substring(content.lastIndexOf("_") + 1).split(",");
                    long fakeTimestamp = UrlUtils.parseLong(splits[0]);
                    long expTime = UrlUtils.parseLong(splits[1]);
                    String commentId = splits[2];
                    //将过期或已曝光过的移除
                    if (exposuredTime < fakeTimestamp + expTime && !exposuredCommentIds.contains(commentId)) {
                        newJsonArray.put(content);
                    }
                }

                if (newJsonArray.length() != jsonArray.length()) {
                    modifyed = true;
                }
            } catch (Exception e) {
                // 解析失败时保持原数据不变
            }
            if (modifyed) {
                if (newJsonArray.length() > 0) {
                    ConfigFake.setStringByDocId(docId, newJsonArray.toString());
                } else {
                    ConfigFake.removeByDocId(docId);
                }
            }
        }
    }

    /**
     * Fills the bean from the current profile. An anonymous user gets an empty name and avatar,
     * user id "0", and no auth, VIP or incentive info.
     */
    private static CommentSingleBean buildFakeComment(String content, String docId, String pid, CommentSingleBean.CommentExtBean ex) {
        String name;
        String icon;
        String userId;
        boolean anonymous = CommonManager.getInstance().getProfileManager().getData().isAnonymous();
        CommentSingleBean fakeCommentSingleBean = new CommentSingleBean();

        name = anonymous ? "" : CommonManager.getInstance().getProfileManager().getData().getShowNickname();
        icon = anonymous ? "" : CommonManager.getInstance().getProfileManager().getData().getHead();
        userId = anonymous ? "0" : CommonManager.getInstance().getProfileManager().getData().getUserId();

        CommentUserBean fakeCommentUserBean = new CommentUserBean();

        fakeCommentUserBean.setNickname(name);
        fakeCommentUserBean.setLocation(BaseApplication.getInstance().getString(R.string.a76));
        fakeCommentUserBean.setUserId(userId);
        if (!TextUtils.isEmpty(icon)) {
            fakeCommentUserBean.setAvatar(icon);
        }

        // Auth info takes precedence: VIP info is set only when the user has no auth.
        if (CommonManager.getInstance().getProfileManager().getData().isAuth() && !anonymous) {
            fakeCommentUserBean.setAuthInfo(CommonManager.getInstance().getProfileManager().getData().getAuthInfo());
        } else if (CommonManager.getInstance().getProfileManager().getData().isVip() && !anonymous) {
            fakeCommentUserBean.setVipInfo(CommonManager.getInstance().getProfileManager().getData().getVip());
        }
        fakeCommentUserBean.setIncentiveInfoList(anonymous ? null : CommonManager.getInstance().getProfileManager().getData().getIncentiveInfoList());
        if (!anonymous) {
            fakeCommentUserBean.setUseLocalFakeIncentiveInfoList(true);
        }

        fakeCommentSingleBean.setUser(fakeCommentUserBean);
        fakeCommentSingleBean.setAnonymous(anonymous);
        fakeCommentSingleBean.setSupportNum(0);
        fakeCommentSingleBean.setCreateTime(DATE_FORMAT.format(new Date()));
        fakeCommentSingleBean.setContent(content);

        // saveFakeComment reads this timestamp back into the entry suffix, and cleanFakeComments2
        // measures the lifetime from it.
        fakeCommentSingleBean.setFakeTimestamp(String.valueOf(System.currentTimeMillis()));

        if (ex != null) {
            fakeCommentSingleBean.setExt(ex);
        }
        String newCommentId;
        // With a post id, the comment id is the part CommentUtils.getSecondPart returns. Without
        // one, the comment id is "-999" and the post id is docId followed by "_-999".
        if (!TextUtils.isEmpty(pid)) {
            fakeCommentSingleBean.setPostId(pid);
            newCommentId = CommentUtils.getSecondPart(pid);
            fakeCommentSingleBean.setCommentId(newCommentId);
        } else {
            fakeCommentSingleBean.setPostId(docId + "_-999");
            newCommentId = "-999";
            fakeCommentSingleBean.setCommentId(newCommentId);
        }

        // Device info is attached only when PersonalCenterHelper reports it as valid.
        if (PersonalCenterHelper.isDeviceInfoValid()) {
            CommentSingleBean.DeviceInfo deviceInfo = new CommentSingleBean.DeviceInfo();
            deviceInfo.setDeviceName(PersonalCenterHelper.getDeviceIdFromInfo());
            fakeCommentSingleBean.setDeviceInfo(deviceInfo);
        }

        return fakeCommentSingleBean;
    }
}
