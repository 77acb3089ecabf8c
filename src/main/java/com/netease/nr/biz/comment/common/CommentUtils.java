/*
 * Collects static helpers for the comment screens. parseArgs turns launch Bundle extras into a
 * ParamsCommentsArgsBean with an ordered list of comment kinds, and the resolve methods later read
 * that bean back, falling back to the comment's origin data. Other helpers build display text
 * (kind labels, location/device/date lines, name colors), test comment and lock state, compare the
 * profile's defriend user list with a caller-held id list, build share extras and drive the
 * bind-phone dialogs. Many methods read the logged-in profile from CommonManager's profile
 * manager, and several forward to the same-named CommentUtils in the tie package.
 */
package com.netease.nr.biz.comment.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.read.ReadStatusHelper;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.tie.comment.common.CommentCodeUtils;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentUtils {

    /**
     * Returned as a String, not an int, so it can be passed straight into request parameters.
     */
    public static String getPageSize() {
        return "50";
    }

    /**
     * Missing extras fall back as Bundle does: null for strings, false for booleans, 0 for the
     * int. A few keys have their own defaults: the column id falls back to the current column, the
     * user id to the logged-in profile, replyType to a fixed label and cvxType to an empty string.
     */
    public static ParamsCommentsArgsBean parseArgs(@NonNull Bundle bundle) {
        ParamsCommentsArgsBean beanParams = new ParamsCommentsArgsBean();
        beanParams.setBoardId(bundle.getString("boardid"));
        beanParams.setDocId(bundle.getString("docid"));
        beanParams.setDocTitle(bundle.getString("doctitle"));
        beanParams.setTid(bundle.getString("column_id", ColumnState.getColumnId()));
        beanParams.setTopCommentId(bundle.getString("p"));
        beanParams.setShouldMarkId(bundle.getString("read_status_id"));
        beanParams.setUserId(bundle.getString("profile_user_id_key", CommonManager.getInstance().getProfileManager().getData().getUserId()));
        beanParams.setVideoId(bundle.getString("skip_id"));
        beanParams.setSetId(bundle.getString("photo_set_id"));
        beanParams.setSetChannel(bundle.getString("photo_set_channel"));
        beanParams.setEventFrom(bundle.getString("param_events_from"));
        beanParams.setReplyType(bundle.getString("replyType", "跟贴页"));
        beanParams.setScheme(bundle.getBoolean("is_scheme"));
        beanParams.setWangYiHao(bundle.getBoolean("param_subscribe_doc"));
        beanParams.setCommentFirst(bundle.getBoolean("is_comment_first"));
        beanParams.setSelectNewest(bundle.getBoolean("isSelectNewest"));
        beanParams.setInProfile(bundle.getBoolean("mycomment_in_profile_key"));
        beanParams.setShowNickname(bundle.getBoolean("isShowNickname"));
        beanParams.setShowMyComment(bundle.getBoolean("isShowMyComment"));
        beanParams.setViewPager(bundle.getBoolean("is_in_view_pager"));
        beanParams.setRewardKey(bundle.getString("reward_list"));
        beanParams.setRewardMediaId(bundle.getInt("id"));
        beanParams.setRewardHead(bundle.getString("head"));
        beanParams.setRewardHeadImg(bundle.getString("head_img"));
        beanParams.setRewardHeadTitle(bundle.getString("reward_title"));
        beanParams.setRewardHeadDescription(bundle.getString("reward_description"));
        beanParams.setHasHotAd(bundle.getBoolean("hasAd"));
        beanParams.setCvxType(bundle.getString("cvxType", ""));
        beanParams.setHidePlane(bundle.getBoolean("is_hide_plane"));
        beanParams.setGalaxyId(bundle.getString("galaxy_id"));

        // The kind order here is the section order: TOP is added first, and only when a top
        // comment id ("p") was passed. HOT, TOWER and NEW always follow in that order. For
        // example, with no "p" the list is [HOT, TOWER, NEW].
        List<CommentsConfigs.Kind> kinds = new ArrayList<>();
        if (!TextUtils.isEmpty(beanParams.getTopCommentId())) {
            kinds.add(CommentsConfigs.Kind.TOP);
        }
        kinds.add(CommentsConfigs.Kind.HOT);
        kinds.add(CommentsConfigs.Kind.TOWER);
        kinds.add(CommentsConfigs.Kind.NEW);
        beanParams.setKinds(kinds);
        return beanParams;
    }

    /**
     * Both bind dialogs call onConfirm only from their positive button. Cancelling never calls it.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public static void markAsRead(String postId) {
        ReadStatusHelper.markAsRead(postId);
    }

    public static String getCurrentChannel() {
        return NewsListProcessor.getCurrentChannel();
    }

    /**
     * Returns an empty string for any kind other than the four handled here, including OTHER.
     */
    public static String getKindName(CommentsConfigs.Kind kind) {
        String kindName = "";
        if (kind == CommentsConfigs.Kind.TOP) {
            kindName = BaseApplication.getInstance().getString(R.string.acz);
        } else if (kind == CommentsConfigs.Kind.HOT) {
            kindName = BaseApplication.getInstance().getString(R.string.acx);
        } else if (kind == CommentsConfigs.Kind.TOWER) {
            kindName = BaseApplication.getInstance().getString(R.string.ad0);
        } else if (kind == CommentsConfigs.Kind.NEW) {
            kindName = BaseApplication.getInstance().getString(R.string.acy);
        }
        return kindName;
    }

    /**
     * OTHER gets no name from getKindName, so here it borrows the label used for HOT. Every other
     * kind gets exactly what getKindName returns.
     */
    public static CharSequence getKindLabel(CommentsConfigs.Kind kind) {
        String kindName = getKindName(kind);
        if (TextUtils.isEmpty(kindName) && kind == CommentsConfigs.Kind.OTHER) {
            kindName = BaseApplication.getInstance().getString(R.string.acx);
        }
        return kindName;
    }

    /**
     * Builds one {left, top, right, bottom} array per page, counting down from currentPageIndex to
     * 1. An index of 0 or less gives an empty list.
     */
    public static List<int[]> buildPageBounds(int currentPageIndex, boolean showNextStar) {
        List<int[]> bounds = new ArrayList<>();
        // Example with currentPageIndex 2: the first entry (i = 2) has left = SMALL_MARGIN_3DP and
        // bottom = 2 * INNER_PADDING_10DP. The second entry (i = 1) has left = 0 and bottom = 0.
        // Each right is left + ICON_GAP_11DP.
        for (int i = currentPageIndex; i > 0; i--) {
            int left = (i - 1) * CommentsConfigs.SMALL_MARGIN_3DP;
            // With showNextStar the top offset grows with left. Without it, every entry gets the
            // same top of twice PADDING_10DP.
            int top = showNextStar ? left + CommentsConfigs.PADDING_10DP : CommentsConfigs.PADDING_10DP * 2;
            int right = left + CommentsConfigs.ICON_GAP_11DP;
            int bottom = (i == 1) ? 0 : CommentsConfigs.INNER_PADDING_10DP * 2;
            bounds.add(new int[]{left, top, right, bottom});
        }
        return bounds;
    }

    public static String getCommentText(CommentSingleBean comment) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.getCommentText(comment);
    }

    /**
     * Result is location, then device text, then optionally two spaces and the date. For example,
     * location "L", device "  D" and date "T" give "L  D  T". user must not be null, because its
     * location is read directly.
     */
    public static String buildCommentInfo(CommentSingleBean comment, CommentUserBean user, boolean showDate, boolean showSelfDefine) {
        String device = "";
        // A hidden comment shows a fixed hidden-state string in place of the device name, so its
        // device info is never read.
        if (CommentUtils.isCommentHidden(comment)) {
            device = "  " + BaseApplication.getInstance().getString(R.string.a0k);
        } else {
            CommentSingleBean.DeviceInfo deviceInfo = comment.getDeviceInfo();
            if (deviceInfo != null) {
                device = buildDeviceText(deviceInfo, showSelfDefine, user);
            }
        }
        String location = user.getLocation();
        if (!showDate) {
            return location + device;
        }
        String createTime = comment.getCreateTime();
        // Empty or null create times are passed through unformatted. Only non-empty values go
        // through NewsDateUtils.
        String date = TextUtils.isEmpty(createTime) ? createTime : NewsDateUtils.formatTime(createTime);
        return location + device + "  " + date;
    }

    /**
     * Returns an empty string when the device name is empty. Otherwise the text starts with two
     * spaces so it can be appended directly after the location.
     */
    private static String buildDeviceText(CommentSingleBean.DeviceInfo deviceInfo, boolean showSelfDefine, CommentUserBean user) {
        String device = "";
        // In self-define mode the device is shown only when the profile's device model is set. The
        // user's own prefix is added when it matches, so selfDefine "X" and device "Y" give "  X
        // Y".
        if (showSelfDefine) {
            if (!TextUtils.isEmpty(deviceInfo.getDeviceName()) && !PersonalCenterHelper.isDeviceModelUnset()) {
                String selfDefineDevice = CommonManager.getInstance().getProfileManager().getData().getSelfDefineDevice();
                BeanProfile profile = CommonManager.getInstance().getProfileManager().getData();
                // the self-defined device prefix is only shown on the current user's own comments
                if (profile.getUserId() != null && user != null && profile.getUserId().equals(user.getUserId())) {
                    device = TextUtils.isEmpty(selfDefineDevice) ? "" : selfDefineDevice + " ";
                }
                device = "  " + device + deviceInfo.getDeviceName();
            }
        } else if (!TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            device = "  " + deviceInfo.getDeviceName();
        }
        return device;
    }

    public static boolean isSpecialUser(CommentUserBean user) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.isSpecialUser(user);
    }

    /**
     * Maps the level type from the tie helper to a color: type 1 gets one color, types 2 and 3
     * share the color that animateSupportCount also uses, and any other value gets the default.
     */
    @ColorRes
    public static int getNameColor(CommentUserBean user, String postScreenName) {
        int type = com.netease.nr.biz.tie.comment.common.CommentUtils.getUserLevelType(user, postScreenName);
        if (type == 1) {
            return R.color.sw;
        }
        if (type == 2 || type == 3) {
            return R.color.sq;
        }
        return R.color.sn;
    }

    /**
     * Any non-empty anonyName replaces the nickname with a fixed string. Its own value is never
     * shown.
     */
    public static String getDisplayName(CommentUserBean user, String anonyName) {
        return !TextUtils.isEmpty(anonyName) ? BaseApplication.getInstance().getString(R.string.a0j) : user.getNickname();
    }

    public static boolean isTextValid(String replyText) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.isTextValid(replyText);
    }

    public static boolean isCommentAnonymous(CommentSingleBean comment) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.isCommentAnonymous(comment);
    }

    /**
     * Reads the "code" entry from the response map and applies the same success rule as the String
     * overload.
     */
    public static boolean isCodeSuccess(Map data) {
        return isCodeSuccess(BundleUtils.getString(data, "code"));
    }

    public static boolean isCodeSuccess(String code) {
        return CommentCodeUtils.isSuccess(code);
    }

    public static boolean isCommentIdValid(String commentId) {
        return CommentCodeUtils.isSuccess(commentId);
    }

    public static String getCommentStatusText(Context context, CommentSingleBean comment) {
        boolean isSelfAnonymous = isCommentAnonymous(comment);
        return com.netease.nr.biz.tie.comment.common.CommentUtils.buildAgainstText(context, comment, isSelfAnonymous);
    }

    public static String getFormattedCreateTime(CommentSingleBean comment) {
        String createTime = comment.getCreateTime();
        return !TextUtils.isEmpty(createTime) ? NewsDateUtils.formatTime(createTime) : createTime;
    }

    public static boolean isCommentHidden(CommentSingleBean comment) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.isCommentHidden(comment);
    }

    /**
     * True only for a non-null lock whose against-lock value is exactly "1". isLocked returns the
     * exact negation of this check for every input, including null.
     */
    public static boolean isUnlocked(CommentLockBean lock) {
        return lock != null && TextUtils.equals(lock.getAgainstLock(), "1");
    }

    /**
     * Same "1" test as isUnlocked, applied to the lock bean carried by the args. Null args or a
     * null lock bean give false.
     */
    public static boolean isArgsLocked(ParamsCommentsArgsBean args) {
        boolean isLocked = args != null && args.getLockBean() != null && TextUtils.equals(args.getLockBean().getAgainstLock(), "1");
        return isLocked;
    }

    public static boolean isLocked(CommentLockBean lock) {
        return lock == null || TextUtils.isEmpty(lock.getAgainstLock()) || !TextUtils.equals("1", lock.getAgainstLock());
    }

    /**
     * A comment type of 2 marks a sub-comment. Null beans give false.
     */
    public static boolean isSubComment(NRCommentBean bean) {
        return bean != null && bean.getCommentSingleBean() != null && bean.getCommentSingleBean().getCommentType() == 2;
    }

    /**
     * True only when the nickname is not an anonymous one, the user has user info, and the
     * showNickname flag is false.
     */
    public static boolean canShowUserNickname(CommentUserBean user, boolean showNickname) {
        return !com.netease.nr.biz.tie.comment.common.CommentUtils.isAnonymousNickname(user.getNickname())
                && com.netease.nr.biz.tie.comment.common.CommentUtils.hasUserInfo(user)
                && !showNickname;
    }

    public static int getMinValue(int first, int second) {
        return Math.min(first, second);
    }

    // width left after subtracting the indentation of the given nesting level
    public static int getAvailableWidth(int level) {
        // Level 0 returns the full base width. Each further level subtracts jp + jq once, so level
        // 2 gives base - 2 * (jp + jq), which can go negative for deep levels.
        Resources resources = BaseApplication.getInstance().getResources();
        return resources.getDimensionPixelSize(R.dimen.sh)
                - (resources.getDimensionPixelSize(R.dimen.jp) + resources.getDimensionPixelSize(R.dimen.jq)) * level;
    }

    /**
     * A comment counts as valid when it exists and was neither deleted by its owner nor marked
     * unliked.
     */
    public static boolean isCommentValid(NRCommentBean data) {
        if (data == null) {
            return false;
        }
        CommentSingleBean comment = data.getCommentSingleBean();
        return comment != null && !comment.isDelByOwner() && !comment.isUnlike();
    }

    /**
     * Rules are applied in order: a missing, deleted or unliked comment fails, and so does any
     * sub-comment. For the rest, a non-fake comment passes. A fake comment passes only when its
     * author is neither the current user nor anonymous, where anonymous means an empty user id or
     * "0".
     */
    public static boolean isCommentReportable(NRCommentBean data) {
        if (data == null) {
            return false;
        }
        CommentSingleBean comment = data.getCommentSingleBean();
        if (comment == null || comment.isDelByOwner() || comment.isUnlike()) {
            return false;
        }
        if (isSubComment(data)) {
            return false;
        }
        String userId = "";
        if (comment.getUser() != null) {
            userId = comment.getUser().getUserId();
        }
        boolean isAnonymous = TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0");
        String currentId = CommonManager.getInstance().getProfileManager().getData().getUserId();
        boolean isCurrent = TextUtils.equals(userId, currentId);
        return !data.isFake() || !isCurrent && !isAnonymous;
    }

    /**
     * Checks whether userId appears in the profile's defriend user list. Empty ids and an empty
     * list give false. The loop stops at the first match.
     */
    public static boolean isFriend(String userId) {
        if (!CollectionUtils.isNotEmptyString(userId)) {
            return false;
        }
        List<BeanProfile.DefriendUserBean> friends = CommonManager.getInstance().getProfileManager().getData().getDefriendUserList();
        boolean isFriend = false;
        if (CollectionUtils.isNotEmpty(friends)) {
            for (int i = 0; i < friends.size(); i++) {
                if (userId.equals(friends.get(i).getUserId())) {
                    isFriend = true;
                    break;
                }
            }
        }
        return isFriend;
    }

    /**
     * Returns the ids from the profile's defriend user list in their original order, without
     * duplicates and without myUserId. The contains check makes this quadratic in the list size.
     */
    public static List<String> getFriendIdsExcept(String myUserId) {
        List<String> friendIds = new ArrayList<>();
        List<BeanProfile.DefriendUserBean> friendList = CommonManager.getInstance().getProfileManager().getData().getDefriendUserList();
        if (friendList != null && !friendList.isEmpty()) {
            for (BeanProfile.DefriendUserBean user : friendList) {
                String uid = user.getUserId();
                if (!TextUtils.equals(myUserId, uid) && !friendIds.contains(uid)) {
                    friendIds.add(uid);
                }
            }
        }
        return friendIds;
    }

    /**
     * Updates oldFriendIds in place to match the profile's defriend list, without myUserId, and
     * returns whether anything differed. When null is passed, a local list is used instead, so the
     * caller sees only the boolean.
     */
    public static boolean syncFriendList(List<String> oldFriendIds, String myUserId) {
        if (oldFriendIds == null) {
            oldFriendIds = new ArrayList<>();
        }
        // List.remove(Object) drops only the first occurrence of myUserId.
        oldFriendIds.remove(myUserId);
        boolean changed = false;
        List<BeanProfile.DefriendUserBean> newFriendList = CommonManager.getInstance().getProfileManager().getData().getDefriendUserList();
        // When the profile list is empty, a change means the old list still had entries. Those
        // entries are then cleared.
        if (newFriendList == null || newFriendList.isEmpty()) {
            changed = !oldFriendIds.isEmpty();
            if (changed) {
                oldFriendIds.clear();
            }
            return changed;
        } else {
            List<String> newFriendIds = new ArrayList<>();
            for (BeanProfile.DefriendUserBean user : newFriendList) {
                String uid = user.getUserId();
                if (!TextUtils.equals(myUserId, uid)) {
                    newFriendIds.add(uid);
                    // An id present in the new list but absent from the old one counts as a
                    // change. Ids only removed are checked after the loop.
                    if (!changed && !oldFriendIds.contains(uid)) {
                        changed = true;
                    }
                }
            }
            // Catches removals. For example, old [a, b] and new [a] add nothing in the loop, but
            // the new list does not contain b, so changed becomes true and the old list becomes
            // [a].
            changed = changed || !newFriendIds.containsAll(oldFriendIds);
            // The caller's list is replaced only on a change, so an unchanged list keeps its own
            // order and duplicates.
            if (changed) {
                oldFriendIds.clear();
                oldFriendIds.addAll(newFriendIds);
            }
            return changed;
        }
    }

    /**
     * Splits postId into two path parts with the tie helper and builds the comment page URL from
     * boardId and both parts. The wap and www share links and the snapshot image are all derived
     * from that URL. The returned extras also carry the title and both ids.
     */
    public static Bundle buildShareBundle(String postId, String boardId, String title) {
        String p1 = com.netease.nr.biz.tie.comment.common.CommentUtils.getFirstPart(postId);
        String p2 = com.netease.nr.biz.tie.comment.common.CommentUtils.getSecondPart(postId);
        String url = String.format("http://comment.news.example/%s/%s/%s.html", boardId, p1, p2);
        String shareWapUrl = ShareUrlUtils.buildShareUrl(url, "wap");
        String shareWwwUrl = ShareUrlUtils.buildShareUrl(url, "www");
        String shareImg = ShareUrlUtils.buildWebshotUrl(boardId, p1, p2);
        Bundle extra = new Bundle();
        extra.putString("share_wap_url", shareWapUrl);
        extra.putString("share_www_url", shareWwwUrl);
        extra.putString("share_title", title);
        extra.putString("share_pic", shareImg);
        extra.putString("postid", postId);
        extra.putString("boardid", boardId);
        return extra;
    }

    /**
     * Every build returns the first code except a debug build whose host type is the test host.
     */
    public static String getCommentChannelCode() {
        if (!DebugFlags.isDebugBuild || !TextUtils.equals(DebugFlags.getHostType(), "host_type_test")) {
            return "22001";
        }
        return "8002";
    }

    public static void removeComment(String commentId) {
        com.netease.nr.biz.tie.comment.common.CommentUtils.removeComment(commentId);
    }

    /**
     * Counts the text up from supportNum + 1 to supportNum + 9 over 950 ms at a linear rate. For
     * example, supportNum 5 shows 6 through 14.
     */
    public static void animateSupportCount(TextView countView, int supportNum, MilkCommentSupportView supportView) {
        ValueAnimator countAnimator = ValueAnimator.ofInt(supportNum + 1, supportNum + 9);
        // The color is set before the animation starts, so the first animated value already uses
        // it.
        CommonManager.getInstance().getDeviceManager().setTextColor(countView, R.color.sq);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Made visible on every frame, so a view that started hidden appears with the
                // first value.
                countView.setVisibility(View.VISIBLE);
                countView.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        countAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On end the support view's data is set to the final animated count, supportNum +
                // 9, so it matches the text. This happens only when that data is a SupportItem. A
                // null supportView skips this step.
                if (supportView != null && supportView.getData() instanceof com.netease.newsreader.common.biz.support.SupportItem) {
                    supportView.getData().setSupportNum(supportNum + 9);
                    supportView.updateIcon(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        countAnimator.setDuration(950);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.start();
    }

    public static boolean isVipUser() {
        // Either a VIP profile or the nine-top permission counts as VIP here. getPermissionFlag
        // depends on this result.
        return CommonManager.getInstance().getProfileManager().getData().isVip() || CommonManager.getInstance().getProfileManager().getData().hasNineTopPermission();
    }

    /**
     * Stored as 1 or 0 in ConfigDefault, and read back with a default of 0, so a device where
     * nothing was saved counts as not ignored.
     */
    public static void setBindCertificationIgnored(boolean ignored) {
        ConfigDefault.saveIgnoreBindCertification(ignored ? 1 : 0);
    }

    public static boolean isBindCertificationIgnored() {
        return ConfigDefault.getIgnoreBindCertification(0) == 1;
    }

    /**
     * Prompts only when the server config requires a bound certification and the profile has no
     * bound phone.
     */
    public static boolean shouldShowBindPrompt() {
        boolean isTieBindCert = ServerConfigManager2.getInstance().isTieBindCert();
        boolean isBindPhone = CommonManager.getInstance().getProfileManager().getData().isBindPhone();
        return  isTieBindCert && !isBindPhone;
    }

    /**
     * Sends a popup event when the dialog opens, and another from each button. Only the positive
     * button runs the callback.
     */
    public static void showBindPhoneDialog(@NonNull FragmentActivity activity, @NonNull final ConfirmCallback callback) {
        GalaxyEventSender.sendPopup("\u7ed1\u5b9a\u5f39\u7a97_\u5f39\u7a97");
        DialogFactory.createSimpleDialog()
                .setTitle(R.string.f6)
                .setMessage(BaseApplication.getInstance().getString(R.string.f4))
                .setPositiveText(BaseApplication.getInstance().getString(R.string.f5))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        GalaxyEventSender.sendPopup("\u7ed1\u5b9a\u5f39\u7a97_\u53d6\u6d88\u7ed1\u5b9a");
                        return false;
                    }

                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        GalaxyEventSender.sendPopup("\u7ed1\u5b9a\u5f39\u7a97_\u7ed1\u5b9a\u8d5a\u91d1\u5e01");
                        callback.onConfirm();
                        return false;
                    }
                }).show(activity);
    }

    /**
     * Shows one NTESImageView2 per resource id. Existing child views are reused when their count
     * already matches. Otherwise the layout is cleared and rebuilt. Null or empty ids leave the
     * layout empty.
     */
    public static void loadImageIcons(LinearLayoutCompat layout, @DrawableRes int... resIds) {
        if (layout == null) {
            return;
        }
        int newLength = resIds != null ? resIds.length : 0;
        // The reuse path casts each child to NTESImageView2, so the layout must hold only views
        // added by this method.
        if (layout.getChildCount() != newLength) {
            layout.removeAllViews();
            for (int index = 0; index < newLength; index++) {
                NTESImageView2 imageView = new NTESImageView2(layout.getContext());
                imageView.setNightType(NTESImageView2.NIGHT_TYPE_NONE);
                layout.addView(imageView);
            }
        }

        for (int index = 0; index < newLength; index++) {
            NTESImageView2 imageView = (NTESImageView2) layout.getChildAt(index);
            imageView.loadImageByResId(resIds[index]);
        }
    }

    /**
     * True as soon as any entry is an NRCommentBean. Null or empty lists and lists of other
     * NRBaseCommentBean subtypes give false.
     */
    public static boolean containsNormalComment(List<NRBaseCommentBean> dataList) {
        if (!CollectionUtils.isNotEmpty(dataList)) {
            return false;
        }
        for (NRBaseCommentBean b : dataList) {
            if (b instanceof NRCommentBean) {
                return true;
            }
        }
        return false;
    }

    /**
     * 绑定手机号弹窗
     * */
    public static boolean needBindPhone(@NonNull FragmentActivity activity, @NonNull final ConfirmCallback callback) {
        // Once the ignore flag is set, no check or dialog runs and the method returns false.
        boolean ignored = isBindCertificationIgnored();
        if (ignored) {
            return false;
        }

        // Returns true only when it just showed the dialog. The ignore flag is saved right after
        // showing, so later calls return false without prompting, whatever the user clicked.
        boolean shouldShowPrompt = shouldShowBindPrompt();
        if (shouldShowPrompt) {
            showBindPhoneDialog(activity, callback);
            setBindCertificationIgnored(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike showBindPhoneDialog, the negative button here saves the comment-reply ignore flag for
     * the bind-phone guide. It does not touch the flag read by needBindPhone.
     */
    public static void showBindMobileDialog(@NonNull FragmentActivity activity, @NonNull final ConfirmCallback callback) {
        DialogFactory.createSimpleDialog()
                .setTitle(R.string.f3)
                .setMessage(BaseApplication.getInstance().getString(R.string.f0))
                .setPositiveText(BaseApplication.getInstance().getString(R.string.f2))
                .setNegativeText(BaseApplication.getInstance().getString(R.string.f1))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        ConfigDefault.setCommentReplyIgnoreBindPhoneGuide(true);
                        return false;
                    }

                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        callback.onConfirm();
                        return false;
                    }
                }).show(activity);
    }

    /**
     * 0 for users counted as VIP by isVipUser, 1 for everyone else.
     */
    public static int getPermissionFlag() {
        return isVipUser() ? 0 : 1;
    }

    /**
     * A non-empty doc title in args takes priority. Otherwise the title comes from the comment's
     * origin bean, and the result is null when neither has one. comment must be non-null whenever
     * args lacks a title.
     */
    public static String resolveTitle(ParamsCommentsArgsBean args, NRCommentBean comment) {
        String title = null;
        if (args != null && !TextUtils.isEmpty(args.getDocTitle())) {
            title = args.getDocTitle();
        } else if (comment.getCommentOrigBean() != null) {
            title = comment.getCommentOrigBean().getTitle();
        }

        return title;
    }

    /**
     * Same priority as resolveTitle: a non-empty args doc id first, then the origin bean,
     * otherwise null.
     */
    public static String resolveDocId(ParamsCommentsArgsBean args, NRCommentBean comment) {
        String docId = null;
        if (args != null && !TextUtils.isEmpty(args.getDocId())) {
            docId = args.getDocId();
        } else if (comment.getCommentOrigBean() != null) {
            docId = comment.getCommentOrigBean().getDocId();
        }

        return docId;
    }

    /**
     * Same priority as resolveTitle: a non-empty args board id first, then the origin bean,
     * otherwise null.
     */
    public static String resolveBoardId(ParamsCommentsArgsBean args, NRCommentBean comment) {
        String boardId = null;
        if (args != null && !TextUtils.isEmpty(args.getBoardId())) {
            boardId = args.getBoardId();
        } else if (comment.getCommentOrigBean() != null) {
            boardId = comment.getCommentOrigBean().getBoardId();
        }

        return boardId;
    }

}
