/*
 * Provides the shared state and helpers behind the sports "home team" picker. It keeps the
 * followed-team list in a static in-memory list, loads it lazily from the file cache, and writes
 * it back on a background task. followTeam sends follow or unfollow requests, tracks in-flight
 * team ids, replaces the followed list with the one the server returns, and reports the outcome as
 * a Boolean under "key_sports_follow_task_finish" for listening screens. buildCategoryWrapper
 * turns a category-list response into left-column titles and right-column team lists. The
 * remaining static helpers handle response checks, competition names, date and time labels, and
 * the follow-count text.
 */
package com.netease.nr.biz.sports;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.sports.add.SportsCategoryListBean;
import com.netease.nr.biz.sports.add.SportsCategoryTeamBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

public class SportsCategoryManager {

    /**
     * Used both as the visible label and as the key of the followed-teams entry in
     * CategoryWrapper; the list fragment looks the entry up by this same string.
     */
    public static final String myFollowTitle = BaseApplication.getInstance().getResources().getString(R.string.zz);
    public static final String hotTeamTitle = BaseApplication.getInstance().getResources().getString(R.string.zy);

    /**
     * Stays null until the first getMyFollowTeams call; after that setMyFollowTeams always assigns
     * a fresh list, so it is never null again.
     */
    private static List<SportsCategoryTeamBean> myFollowTeams;
    /**
     * Team ids whose follow request is in flight: added just before the request is queued and
     * removed in both onResponse and onError; holders read it to choose which button view to show.
     */
    private static List<String> pendingFollowTids = new ArrayList<>();


    /**
     * 清空主队列表缓存
     */
    public static void clearCategoryListCache() {
        // Writes an empty wrapper instead of deleting the file, so later reads of the cache key
        // still find an object.
        saveCategoryList(new SportsDataWrapper<SportsCategoryListBean>());
    }

    /**
     * 清空我关注缓存
     */
    public static void clearMyFollowCache() {
        saveMyFollowTeams(new ArrayList<SportsCategoryTeamBean>());
    }


    /**
     * 保存主队列表
     */
    public static void saveCategoryList(final SportsDataWrapper<SportsCategoryListBean> wrapper) {
        // The file write runs on a queued task, so the method returns before the cache is updated.
        CoreContext.getTaskManager().newTask(new Runnable() {
            @Override
            public void run() {
                FileCacheUtils.saveObject(BaseApplication.getInstance(), "sports_category_list_cache", wrapper);
            }
        }).enqueue();


    }

    /**
     * 获取我关注的：优先从内存中取，取不到再从本地文件缓存中取
     */
    public static List<SportsCategoryTeamBean> getMyFollowTeams() {
        // On the first call, a missing or unreadable file yields null here, which setMyFollowTeams
        // turns into an empty list.
        if (myFollowTeams == null) {
            setMyFollowTeams((Collection<SportsCategoryTeamBean>) FileCacheUtils.readObject(BaseApplication.getInstance(), "sports_category_my_follow_cache"));
        }
        return myFollowTeams;
    }

    private static void setMyFollowTeams(Collection<SportsCategoryTeamBean> myFollowTeams) {
        // Copies element by element into a new list, so adding to or removing from the caller's
        // collection later does not touch the in-memory list.
        SportsCategoryManager.myFollowTeams = new ArrayList<>();
        if (myFollowTeams != null) {
            for (SportsCategoryTeamBean teamBean : myFollowTeams) {
                SportsCategoryManager.myFollowTeams.add(teamBean);
            }
        }
    }

    /**
     * 保存我的关注列表
     */
    public static void saveMyFollowTeams(final List<SportsCategoryTeamBean> teams) {
        // Memory is updated synchronously so isTeamFollowed sees the new list at once; only the
        // file write is deferred.
        setMyFollowTeams(teams);

        CoreContext.getTaskManager().newTask(new Runnable() {
            @Override
            public void run() {
                // An empty or null list deletes the cache file instead of saving an empty one; the
                // next lazy load then reads nothing and starts from an empty list.
                if (teams != null && teams.size() > 0) {
                    FileCacheUtils.saveObject(BaseApplication.getInstance(), "sports_category_my_follow_cache", teams);
                } else {
                    FileCacheUtils.deleteObject(BaseApplication.getInstance(), "sports_category_my_follow_cache");
                }
            }
        }).enqueue();
    }

    /**
     * 客队在前显示的赛事（NBA）
     */
    public static boolean isAwayFirstCompetition(String competitionName) {
        // Case-insensitive substring test, so "NBA Playoffs" matches while "CBA" does not; compare
        // isNbaCategory, which needs an exact match.
        return competitionName != null && competitionName.toUpperCase().contains("NBA");
    }

    /**
     * 指定 tId 是否已经被关注
     *
     * @param tId tId
     */
    public static boolean isTeamFollowed(String tId) {
        if (TextUtils.isEmpty(tId)) {
            return false;
        }

        boolean isFollowed = false;
        List<SportsCategoryTeamBean> myFollowedTeams = getMyFollowTeams();
        for (SportsCategoryTeamBean myFollowTeamBean : myFollowedTeams) {
            // Identity is the team's newTid, not tid; a null newTid on a stored team never matches
            // because the comparison is made on the non-empty argument.
            if (tId.equals(myFollowTeamBean.getNewTid())) {
                isFollowed = true;
                break;
            }
        }
        return isFollowed;
    }

    public static boolean isTeamPending(String tId) {
        // A null or empty id is simply looked up and is never found, since followTeam never adds
        // such ids.
        return pendingFollowTids.contains(tId);
    }

    /**
     * 关注或取消关注指定tId
     *
     * @param tId tId
     */
    public static void followTeam(boolean follow, String tId) {
        followTeam(follow, tId, null);
    }

    /**
     * 关注或取消关注指定tId
     *
     * @param tId tId
     */
    public static void followTeam(final boolean follow, final String tId, final FollowListener listener) {
        if (TextUtils.isEmpty(tId)) {
            return;
        }

        // Each early exit posts false under "key_sports_follow_task_finish", so screens that
        // already switched the button to its pending look refresh it back.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.acs));
            NRSupport.getInstance().getCache().postValue("key_sports_follow_task_finish", false);
            return;
        }

        // Caps following at four teams; unfollowing is always allowed. With four already followed,
        // the toast is formatted with 4 and no request is sent.
        if (follow && getMyFollowTeams().size() >= 4) {
            ToastHelper.showText(BaseApplication.getInstance(), String.format(BaseApplication.getInstance().getResources().getString(R.string.a02), 4));
            NRSupport.getInstance().getCache().postValue("key_sports_follow_task_finish", false);
            return;
        }

        // Added only after every early-return check, so an id is never left pending without a
        // request that will remove it.
        pendingFollowTids.add(tId);

        Request2 request2 = follow ? RequestBuilder.buildUserIdFormatRequest(tId) : RequestBuilder.buildUserIdFormatRequest2(tId);

        // Weak reference so a queued request does not keep the caller's listener, and the holder
        // it captures, reachable; the callback is skipped if it has been collected.
        final WeakReference<FollowListener> weakReference = new WeakReference<>(listener);

        Request request = new ConfigRequest(request2,
                new ResponseParser<SportsDataWrapper<List<SportsCategoryTeamBean>>>() {
                    @Override
                    public SportsDataWrapper<List<SportsCategoryTeamBean>> parseNetworkResponse(String response) {
                        // The server replies with the user's complete followed list, not just the
                        // changed team.
                        return GsonUtils.fromJson(response, new TypeToken<SportsDataWrapper<List<SportsCategoryTeamBean>>>() {});
                    }
                },
                new ResponseListener<SportsDataWrapper<List<SportsCategoryTeamBean>>>() {
                    @Override
                    public void onResponse(int tag, SportsDataWrapper<List<SportsCategoryTeamBean>> response) {
                        // Removed before the result is checked, so the pending state clears on
                        // both success and a rejected response.
                        pendingFollowTids.remove(tId);

                        if (isResponseOk(response)) {
                            // 更新本地缓存
                            saveMyFollowTeams(response.getData());

                            if (follow) {
                                // Remaining slots are computed from the list just saved: if the
                                // response holds 3 teams, the toast is formatted with 1.
                                ToastHelper.showText(BaseApplication.getInstance(), String.format(BaseApplication.getInstance().getResources().getString(R.string.a03), (4 - myFollowTeams.size())));
                            } else {
                                ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.a07);
                            }

                            // Posted before the listener runs, so cache listeners refresh their
                            // lists before the per-holder count update.
                            NRSupport.getInstance().getCache().postValue("key_sports_follow_task_finish", true);

                            if (weakReference.get() != null) {
                                weakReference.get().onFollowChanged();
                            }

                        } else {
                            ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.zw);
                            NRSupport.getInstance().getCache().postValue("key_sports_follow_task_finish", false);
                        }
                    }

                    @Override
                    public void onError(int tag, VolleyError error) {
                        pendingFollowTids.remove(tId);

                        ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.zw);
                        NRSupport.getInstance().getCache().postValue("key_sports_follow_task_finish", false);
                    }
                });
        VolleyManager.add(request);
    }

    /**
     * 构建数据
     */
    public static CategoryWrapper<SportsCategoryTeamBean> buildCategoryWrapper(SportsDataWrapper<SportsCategoryListBean> wrapper) {
        // Returns null for a failed code or missing data, which callers treat as "no data to
        // show".
        if (!isResponseOk(wrapper) || getMyFollowTeams() == null || wrapper.getData() == null) {
            return null;
        }

        CategoryWrapper<SportsCategoryTeamBean> categoryWrapper = new CategoryWrapper<>();

        List<CategoryLeftListBean> categoryLeftList = new ArrayList<>();

        // The followed-teams entry is always first, even when empty, so index 0 of the left list
        // is always this entry.
        categoryLeftList.add(new CategoryLeftListBean(myFollowTitle, myFollowTitle));
        categoryWrapper.addRightListBean(myFollowTitle, getMyFollowTeams());

        List<SportsCategoryTeamBean> hotTeams = wrapper.getData().getHotTeams();
        // Hot teams get an entry only when non-empty. With no hot teams and one competition with
        // cid 7 and three teams, the left list is [followed, that competition] and the right-list
        // keys are myFollowTitle and "7".
        if (hotTeams != null && !hotTeams.isEmpty()) {
            categoryLeftList.add(new CategoryLeftListBean(hotTeamTitle, hotTeamTitle));
            categoryWrapper.addRightListBean(hotTeamTitle, hotTeams);
        }

        List<SportsCategoryListBean.CompetitionsBean> competitions = wrapper.getData().getCompetitions();
        if (competitions != null && !competitions.isEmpty()) {
            for (SportsCategoryListBean.CompetitionsBean bean : competitions) {
                // Competitions with no name or no teams are skipped; kept ones are keyed by their
                // cid as a string while showing cName.
                if (!TextUtils.isEmpty(bean.getCName()) && bean.getTeams() != null && !bean.getTeams().isEmpty()) {
                    categoryLeftList.add(new CategoryLeftListBean(bean.getCName(), String.valueOf(bean.getCid())));
                    categoryWrapper.addRightListBean(String.valueOf(bean.getCid()), bean.getTeams());
                }
            }
        }

        categoryWrapper.setLeftList(categoryLeftList);

        return categoryWrapper;
    }

    public static <T extends SportsDataWrapper> boolean isResponseOk(T wrapper) {
        if (wrapper == null) {
            return false;
        }

        // code 不是数字或小于 0 时视为失败
        try {
            // A null code also throws NumberFormatException here, so it counts as a failure; "0"
            // passes and "-1" fails.
            int code = Integer.parseInt(wrapper.getCode());
            return code >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNbaCategory(String cName) {
        return "nba".equalsIgnoreCase(cName);
    }

    public static String formatDayLabel(long matchTime) {
        String dayLabel;

        // The second branch shifts the time back one day, so it matches when the match falls
        // tomorrow.
        if (DateUtils.isToday(matchTime)) {
            dayLabel = BaseApplication.getInstance().getString(R.string.alk);
        } else if (DateUtils.isToday(matchTime - DateUtils.DAY_IN_MILLIS)) {
            dayLabel = BaseApplication.getInstance().getString(R.string.all);
        } else {
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(matchTime);
            // Calendar.MONTH is zero-based, hence the +1: a match on March 5 gives "3月5日".
            dayLabel = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }

        return dayLabel;
    }

    public static String formatTimeLabel(long matchTime) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(matchTime);

        int minute = calendar.get(Calendar.MINUTE);
        // Only the minute is zero-padded: 9:05 gives "9:05" and 14:30 gives "14:30".
        String timeLabel = calendar.get(Calendar.HOUR_OF_DAY) +
                ":" +
                (String.valueOf(minute).length() < 2 ? "0" + minute : minute);

        return timeLabel;
    }

    public static void showFollowCount(TextView textView, int count) {
        // The zx string is formatted with count; callers pass 4, the same number as the follow
        // cap.
        textView.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.zx), count));
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.mk);
    }

    /**
     * Implemented by callers of followTeam; it runs only after a successful response whose list
     * has already been saved.
     */
    public interface FollowListener {
        void onFollowChanged();
    }
}
