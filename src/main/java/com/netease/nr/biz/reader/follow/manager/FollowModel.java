/*
 * Static entry points for following and unfollowing. They build FollowParams, check login, and
 * either pass the request to FollowRequestFactory or read status from the local caches. Normal
 * follows are read through FollowCacheManager and subject follows through FollowCacheManager2.
 * When the user is not logged in, doFollow and doFollowSubject open the login page and call the
 * FollowCallback with false instead of building a request. Status changes are sent out on the
 * "key_follow_status_changed" cache channel, and refreshFollowLists clears the stored refresh
 * times of the follow list screens.
 */
package com.netease.nr.biz.reader.follow.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.follow.push.SubjectPushHelper;
import com.netease.nr.phone.main.MainActivity;

import java.util.List;

/**
 * 关注和取消关注新闻源的封装类
 */
public class FollowModel {

    /**
     * 初始化缓存
     */
    public static void initCache() {
        Logger.d("FollowModel", "initCacheData");
        // Only a logged-in user has follows to load. Both list requests are queued from a
        // background executor task, not from the caller's thread.
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            CoreContext.executor().add(new Runnable() {
                @Override
                public void run() {
                    VolleyManager.add(FollowRequestFactory.loadFollowList());
                    VolleyManager.add(FollowRequestFactory.loadSubjectFollowList());
                }
            }).enqueue();
        }
    }

    /**
     * 清空缓存新闻源关注缓存数据
     */
    public static void clearCacheData() {
        // The change event (code 2) is sent on the calling thread before the cache deletion is
        // even queued. The rows of both caches are then deleted in a background task.
        NRSupport.getInstance().getCache().dispatch("key_follow_status_changed", 2, 0, null);
        Logger.d("FollowModel", "clearCacheData");
        CoreContext.executor().add(new Runnable() {
            @Override
            public void run() {
                FollowCacheManager.getInstance().clearCache();
                FollowCacheManager2.getInstance().clearFollowCache();
            }
        }).enqueue();
    }

    public static ConfigRequest<FollowResultBean> followWithContent(Context context, String followId, String tid, boolean hasFollowed, String refer, FollowCallback<FollowResultBean> callback) {
        // Same as followByTid, with an empty contentId.
        return followByTid(context, followId, tid, hasFollowed, refer, "", callback);
    }

    public static ConfigRequest<FollowResultBean> followByTid(Context context, String followId, String tid, boolean hasFollowed, String refer, String contentId, FollowCallback<FollowResultBean> callback) {
        FollowParams params = new FollowParams();
        params.setFollowId(followId);
        params.setTid(tid);
        params.setGFrom(refer);
        params.setContentId(contentId);
        // A boolean is mapped to a follow status: true gives 1 and false gives 0.
        params.setFollowStatus(hasFollowed ? 1 : 0);
        return doFollow(context, params, callback);
    }

    public static ConfigRequest<FollowResultBean> doFollow(Context context, FollowParams params, FollowCallback<FollowResultBean> callback) {
        // Returns a request only for a logged-in user; otherwise it returns null after starting
        // login and calling the callback.
        boolean isLogin = CommonManager.getInstance().getAccountManager().isLogin();
        if (!isLogin) {
            // With a null context no login page opens, but the callback below still runs.
            if (context != null) {
                AccountRouter.startLogin(context, new AccountLoginArgs().galaxyLoginPageFrom(params.getGFrom()).titleText(context.getString(R.string.ab_)), new LoginOptions().setSelected(true));
            }

            if (callback != null) {
                // The callback gets false plus a result that mirrors the requested status.
                // toFollow is true when that status is of the primary type.
                FollowResultBean resultBean = new FollowResultBean();
                if (params != null) {
                    resultBean.setToFollow(FollowTypeUtil.isPrimaryType(params.getFollowStatus()));
                    resultBean.setFollowStatus(params.getFollowStatus());
                }
                callback.onResult(false, resultBean);
            }
        } else {

            return FollowRequestFactory.toggleFollow(context, params, callback);
        }

        return null;
    }

    public static void followSubject(Context context, String ename, boolean hasFollowed, String refer, FollowCallback<SubjectFollowResultBean> callback) {
        FollowParams params = new FollowParams();
        params.setFollowId(ename);
        params.setGFrom(refer);
        params.setFollowStatus(hasFollowed ? 1 : 0);
        // Unlike doFollow's callers, this method queues the subject request on Volley itself. A
        // null request, meaning logged out, is skipped.
        ConfigRequest request = doFollowSubject(context, ename, params, callback);
        if (request != null) {
            VolleyManager.add(request);
        }

    }

    public static ConfigRequest<SubjectFollowResultBean> doFollowSubject(Context context, String ename, FollowParams params, FollowCallback<SubjectFollowResultBean> callback) {
        boolean isLogin = CommonManager.getInstance().getAccountManager().isLogin();
        if (!isLogin) {
            if (context != null) {
                AccountRouter.startLogin(context, new AccountLoginArgs().galaxyLoginPageFrom(params.getGFrom()).titleText(context.getString(R.string.aba)), new LoginOptions().setSelected(true));
            }

            if (callback != null) {
                SubjectFollowResultBean resultBean = new SubjectFollowResultBean();
                // An empty Result is attached first so that callers can always call getResult on
                // this logged-out result.
                resultBean.setResult(new SubjectFollowResultBean.Result());
                if (params != null) {
                    resultBean.getResult().setFavStatus(params.getFollowStatus());
                }
                callback.onResult(false, resultBean);
            }
        } else {

            return FollowRequestFactory.toggleSubjectFollow(context, params, ename, callback);
        }
        return null;
    }

    public static int getPushSwitch(String ename) {
        FollowParams param = FollowCacheManager.getInstance().queryBean(ename);
        // A missing cached row counts as push switch 0.
        return param != null ? param.getPushSwitch() : 0;
    }

    public static void setPushSwitch(String ename, int pushSwitch) {
        FollowCacheManager.getInstance().updateFollowPushSwitch(ename, pushSwitch);
    }

    public static void setSubjectPushSwitch(String ename, int pushSwitch) {
        FollowCacheManager2.getInstance().updatePushSwitch(ename, pushSwitch);
    }

    public static boolean isFollowed(String followId) {
        // True when the cached status is of the secondary type. A missing row counts as status 0.
        return FollowTypeUtil.isSecondaryType(getFollowStatus(followId));
    }

    public static int getFollowStatus(String followId) {
        FollowParams param = FollowCacheManager.getInstance().queryFollow(followId);
        return param != null ? param.getFollowStatus() : 0;
    }

    public static boolean isSubjectFollowedLocal(String ename) {
        // An empty ename returns false without a database lookup.
        if (TextUtils.isEmpty(ename)) {
            return false;
        }
        FollowParams param = FollowCacheManager2.getInstance().queryFollow(ename);
        return FollowTypeUtil.isSecondaryType(param != null ? param.getFollowStatus() : 0);
    }

    public static List<FollowParams> getFollowParamsList(String... enames) {
        // Gives null rather than an empty list when no enames are passed.
        return DataUtils.isNotEmpty(enames) ? FollowCacheManager2.getInstance().queryFollows(enames) : null;
    }

    public static boolean isSubjectFollowed(String ename) {
        // Compares with exactly 1, whereas isSubjectFollowedLocal accepts any status of the
        // secondary type.
        return FollowCacheManager2.getInstance().getFollowStatus(ename) == 1;
    }

    public static FollowParams getFollowParams(String followId) {
        // An empty id gives null without a query. buildFollowParams relies on this to fall back to
        // fresh params.
        return DataUtils.isNotEmpty(followId) ? FollowCacheManager.getInstance().queryBean(followId) : null;
    }

    public static FollowParams getFollowParamsByEname(String followId) {
        return DataUtils.isNotEmpty(followId) ? FollowCacheManager.getInstance().queryFollowByEname(followId) : null;
    }

    public static FollowParams getSubjectParams(String ename) {
        return DataUtils.isNotEmpty(ename) ? FollowCacheManager2.getInstance().getFollowParams(ename) : null;
    }

    public static int getSubjectStatus(String ename) {
        // An empty ename counts as status 0.
        return DataUtils.isNotEmpty(ename) ? FollowCacheManager2.getInstance().getFollowStatus(ename) : 0;
    }

    public static void showFollowToast(boolean hasFollowed) {
        // No toast for a logged-out user, since that path shows the login page instead.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            return;
        }
        if (hasFollowed) {
            ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.rj);
        } else {
            ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.rw);
        }
    }

    public static void reportFollowGalaxy(FollowResultBean resultBean, String refer, String tid) {
        if(resultBean == null) {
            return;
        }
        String uid = resultBean.getFollowUserId();
        // Action is "follow" when the result says toFollow, otherwise "remove".
        String action = resultBean.isToFollow() ? "follow" : "remove";
        String userType = String.valueOf(resultBean.getUserType());
        String dyTid = null;
        String dyRefer = null;
        // The dy tid and ename stay null when the result carries no DyUserInfo.
        if(resultBean.getDyUserInfo() != null) {
            dyTid = resultBean.getDyUserInfo().getTid();
            dyRefer = resultBean.getDyUserInfo().getEname();
        }

        GalaxyEventSender.sendFollow(refer,uid, dyTid, dyRefer, userType, action, tid);
    }

    /**
     * The first argument carries login state: doFollow and doFollowSubject pass false from their
     * logged-out branch.
     */
    public interface FollowCallback<T> {
        void onResult(boolean isLogin, T extra);
    }

    public static FollowParams buildFollowParamsWithStatus(String followId,String tid,int followStatus,String gFrom){
        // The builders are layered: buildFollowParams, then tid, then the status or contentId on
        // top.
        FollowParams params = buildFollowParamsWithTid(followId,tid,gFrom);
        params.setFollowStatus(followStatus);
        return params;
    }

    public static FollowParams buildFollowParamsWithTid(String followId,String tid,String gFrom){
        FollowParams params=buildFollowParams(followId,gFrom);
        params.setTid(tid);

        return params;
    }

    public static FollowParams buildFollowParamsWithTidContent(String followId,String tid,String gFrom,String contentId){
        FollowParams params=buildFollowParams(followId,gFrom);
        params.setTid(tid);
        params.setContentId(contentId);

        return params;
    }

    @NonNull
    public static FollowParams buildFollowParams(String followId, String gFrom) {
        // Starts from the cached row when one exists, so its stored fields carry over, and only
        // userId and gFrom are always set here. An unknown or empty id gives new params with
        // status 0.
        FollowParams params = getFollowParams(followId);
        if(params == null) {
            params = new FollowParams();
            params.setFollowId(followId);
            params.setFollowStatus(0);
        }

        params.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        params.setGFrom(gFrom);
        return params;
    }

    public static FollowParams buildTypedFollowParams(String followId) {
        // Same pattern as buildFollowParams but reads the subject cache and does not set gFrom.
        // Type 2 is the number FollowStrategies maps to SubjectFollowUpdater.
        FollowParams params = getSubjectParams(followId);
        if(params == null) {
            params = new FollowParams();
            params.setFollowId(followId);
            params.setFollowStatus(0);
        }

        params.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        params.setFollowType(2);

        return params;
    }

    public static void refreshFollowLists(boolean isFromRefresh) {
        // A call that does not come from a refresh, with an empty column id, clears only the list
        // of the default tab and returns. For example, home as the default tab clears only the
        // ReaderFollowListFragment key. All other cases clear both keys.
        if (!isFromRefresh) {
            String columnId = ColumnState.getColumnId();
            if (NavigationModel.isDefaultTab("navi_home") && "".equals(columnId)) {
                RefreshTimeUtils.clearRefreshTime("ReaderFollowListFragment_T1524823109509");
                return;
            }
            if (NavigationModel.isDefaultTab("navi_discovery") && "".equals(columnId)) {
                RefreshTimeUtils.clearRefreshTime("FollowColumnListFragment_T1524040794938");
                return;
            }
        }
        RefreshTimeUtils.clearRefreshTime("FollowColumnListFragment_T1524040794938");
        RefreshTimeUtils.clearRefreshTime("ReaderFollowListFragment_T1524823109509");
    }

    public static void showPushSwitchDialog(final String followId,String ename,final String gFrom,Context context) {
        // && binds tighter than ||, so the dialog needs its flag unset, then either the guide
        // shade already shown or (home as default tab and a MainActivity context), and an ename
        // that is not the empty string. A null ename passes that last check.
        if (!ConfigDefault.getSubjectListFollowPushSwitchDilaog() && (ConfigDefault.getFollowMotifGuideShadeShowed() || NavigationModel.isDefaultTab("navi_home") && (context instanceof MainActivity)) && !"".equals(ename)) {
            try {
                // Posted to the main looper with a 100 ms delay, so it can be called from any
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubjectPushHelper.create().showPushDialog(followId,gFrom);
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void unfollow(String followId) {
        // Only a followed id goes on; otherwise nothing changes and no event is sent.
        boolean isFollowed = isFollowed(followId);
        if(!isFollowed) {
            return;
        }
        // A local-only unfollow with no network request: it clears the refresh times, deletes the
        // cached row, lowers the count and then sends the change event.
        refreshFollowLists(false);
        FollowParams params = buildFollowParams(followId,"");
        params.setFollowStatus(0);
        FollowCacheManager.getInstance().updateFollowCacheData(params, false);
        // isFollowed is true at this point, so this is the true to false change that subtracts
        // one.
        FollowCacheManager.getInstance().updateFollowCount(isFollowed, false);
        FollowResultBean tempBean = new FollowResultBean();
        tempBean.setUserType(1);
        tempBean.setFollowUserId(followId);
        tempBean.setFollowStatus(0);
        // 发布取消关注的通知
        NRSupport.getInstance().getCache().dispatch("key_follow_status_changed", 0, 0, tempBean);
    }

    public static String getFollowListTitle(boolean isMyFollow, int followType) {
        if(isMyFollow) {
            // Type 3 picks the "被关注" title. When isMyFollow is false, both branches return an
            // empty string.
            return followType == 3 ? "我的被关注列表" : "我的关注列表";
        } else {
            return followType == 3 ? "" : "";
        }
    }
}
