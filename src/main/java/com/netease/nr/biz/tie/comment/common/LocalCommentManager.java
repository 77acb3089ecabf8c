/*
 * Builds a CommentBean for newly typed content from the current profile and hands it synchronously
 * to every registered listener. It then appends the bean's JSON, on a thread-pool task, to a JSON
 * array stored per docId through ConfigFake. A reply copies the thread being replied to and
 * appends the new entry one level deeper; with no usable thread, a one-level comment is made.
 * clearCache drops every stored array through ConfigFake.removeAll.
 */
package com.netease.nr.biz.tie.comment.common;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.newsconfig.ConfigFake;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalCommentManager {

    /**
     * Static and shared by all callers; publishComment iterates it on the calling thread.
     */
    private static final List<OnCommentAddedListener> listeners = new ArrayList<>();

    public static CommentBean publishComment(final String docId, String content, CommentBean comment, CommentSingleBean.CommentExtBean ext, String postId) {
        // An empty docId produces nothing: no listener call, no cache write, and null is returned.
        if (TextUtils.isEmpty(docId)) {
            return null;
        }

        final CommentBean comment1 = buildCommentBean(docId, content, comment, ext, postId);
        // Listeners get the bean before it is persisted, since the write happens later on another
        // thread.
        for (OnCommentAddedListener listener : listeners) {
            listener.onCommentAdded(comment1);
        }
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                String json = GsonUtils.toJson(comment1);
                JSONArray array = null;
                JSONObject objNew = null;
                try {
                    // If serialising fails, objNew stays null and the existing array is written
                    // back without the new entry.
                    objNew = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reads the array stored for this docId; a null or empty string means nothing is
                // stored yet.
                String s = ConfigFake.getStringByDocId(docId, null);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        array = new JSONArray(s);
                    } catch (Exception e) {
                        // an unreadable cache is replaced by a new array below
                    }
                }
                if (array == null) {
                    array = new JSONArray();
                }
                if (objNew != null) {
                    array.put(objNew);
                }
                // The whole array is rewritten under the docId, so stored entries accumulate in
                // publish order.
                ConfigFake.setStringByDocId(docId, array.toString());
            }
        }).execute();
        return comment1;
    }

    private static CommentBean buildCommentBean(String docId, String content, CommentBean comment, CommentSingleBean.CommentExtBean ext, String postId) {
        CommentSingleBean commentSingle = buildSingleComment(content, docId, postId, ext);
        CommentBean newComment = new CommentBean();

        try {
            if (comment != null) {
                // A reply is built only when the replied-to bean has a last comment; otherwise the
                // code falls through to the single-comment branch.
                CommentSingleBean lastComment = CommentUtils.getLastComment(comment);
                if (lastComment != null) {
                    List<CommentSingleBean> singleComments = new ArrayList();
                    // The replied thread's list is copied, not modified, so the caller's bean
                    // keeps its entries; e.g. a level-2 bean with 2 entries yields a level-3 bean
                    // with 3 entries.
                    singleComments.addAll(comment.getCommentList());
                    singleComments.add(commentSingle);
                    newComment.setCommentList(singleComments);
                    newComment.setLevelNum(comment.getLevelNum() + 1);
                }
            }
            // Anything still below level 1 after the reply branch is replaced by a one-entry bean
            // at level 1.
            if (newComment.getLevelNum() < 1) {
                newComment = new CommentBean();
                List<CommentSingleBean> singleComments = new ArrayList();
                singleComments.add(commentSingle);
                newComment.setLevelNum(1);
                newComment.setCommentList(singleComments);
            }
        } catch (ConcurrentModificationException e) {
            // If the replied list changes during the copy, the exception is printed and the partly
            // built bean is returned.
            e.printStackTrace();
        }
        return newComment;
    }

    private static CommentSingleBean buildSingleComment(String content, String docId, String postId, CommentSingleBean.CommentExtBean ext) {
        CommentSingleBean newSingleComment = new CommentSingleBean();
        String nickName = CommonManager.getInstance().getProfileManager().getData().getShowNickname();
        String avatar = CommonManager.getInstance().getProfileManager().getData().getHead();
        // Anonymous posting blanks the nickname and avatar, which also means no avatar and no VIP
        // info are set below.
        if (CommonManager.getInstance().getProfileManager().getData().isAnonymous()) {
            nickName = "";
            avatar = "";
        }
        Date date = new Date();
        CommentUserBean user = new CommentUserBean();
        user.setNickname(nickName);
        // The location is set to the app string resource a76.
        user.setLocation(BaseApplication.getInstance().getString(R.string.a76));
        user.setUserId(CommonManager.getInstance().getProfileManager().getData().getUserId());
        if (!TextUtils.isEmpty(avatar)) {
            user.setAvatar(avatar);
        }
        // VIP info is attached only for a VIP profile with a non-empty nickname.
        if (CommonManager.getInstance().getProfileManager().getData().isVip() && !TextUtils.isEmpty(nickName)) {
            user.setVipInfo(CommonManager.getInstance().getProfileManager().getData().getVip());
        }
        newSingleComment.setUser(user);
        newSingleComment.setSupportNum(0);
        // createTime is text in the pattern yyyy-MM-dd HH:mm:ss in the default time zone, while
        // the fake timestamp keeps the same instant as epoch milliseconds.
        newSingleComment.setCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date));
        newSingleComment.setContent(content);
        newSingleComment.setFakeTimestamp(String.valueOf(date.getTime()));
        if (ext != null) {
            newSingleComment.setExt(ext);
        }
        if (!TextUtils.isEmpty(postId)) {
            newSingleComment.setPostId(postId);
            // With a postId, the commentId is its second part as returned by
            // CommentUtils.getSecondPart.
            newSingleComment.setCommentId(CommentUtils.getSecondPart(postId));
        } else {
            // Without a postId, a placeholder is built: e.g. docId "abc" gives postId "abc_-999"
            // and commentId "-999".
            newSingleComment.setPostId(docId + "_-999");
            newSingleComment.setCommentId("-999");
        }
        // A device name is attached only when PersonalCenterHelper reports valid device info.
        if (PersonalCenterHelper.isDeviceInfoValid()) {
            CommentSingleBean.DeviceInfo deviceInfo = new CommentSingleBean.DeviceInfo();
            deviceInfo.setDeviceName(PersonalCenterHelper.getDeviceIdFromInfo());
            newSingleComment.setDeviceInfo(deviceInfo);
        }
        return newSingleComment;
    }

    public static void clearCache() {
        ConfigFake.removeAll();
    }

    public interface OnCommentAddedListener {
        void onCommentAdded(CommentBean commentBean);
    }
}
