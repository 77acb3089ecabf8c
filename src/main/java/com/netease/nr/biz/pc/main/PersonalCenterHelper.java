/*
 * Static helpers for the personal centre: they react to login and logout, react to a finished
 * profile request, send profile edits to the server, open related pages and read cached device
 * info, prizes and a read counter. observeLoginStatus and observeProfileRequest register
 * long-lived listeners that pass each event on to many other modules. updateNickname, updateGender
 * and updateBirthday share one pattern: build a Request2, parse the JSON into
 * ProfileChangeResultBean, give failures a default message through fillErrorMessage, write the new
 * value into the cached profile only when the code is "1", then hand the result to the caller's
 * callback. saveReadCount and incrementReadCount both use the read count stored in ConfigDefault,
 * and the logout branch removes it.
 */
package com.netease.nr.biz.pc.main;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.ProfileChangeResultBean;
import com.netease.newsreader.common.account.manager.urs.AccountManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.common.galaxy.util.PlatformCodeMapper;
import com.netease.newsreader.common.newsconfig.ConfigReport;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.ToastErrorListener;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.comment.common.FakeCommentCache;
import com.netease.nr.biz.pc.account.tail.SmallTailSettingFragment;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.pc.sync.SyncModel;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.sync.SyncRequestHelper;
import com.netease.nr.biz.tie.comment.common.LocalCommentManager;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.router.func.AccountUpdater;
import com.netease.thirdsdk.mam.MamAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 * <p/>
 */
public class PersonalCenterHelper {

    /**
     * Each call registers one more observer through observeLoginStatusForever, and every
     * registered observer runs the whole login or logout handler on each change.
     */
    public static void observeLoginStatus() {
        CommonManager.getInstance().getAccountManager().observeLoginStatusForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isLogin) {
                handleLoginStatus(isLogin);
            }

            // True sets up per-account state for the signed-in user; false clears cookies, caches
            // and stored flags tied to the previous account.
            public void handleLoginStatus(@NonNull Boolean isLogin) {
                if (isLogin) {
                    // The id is read once so the ad reporter, the analytics event, MamAgent and
                    // the Galaxy service all receive the same value.
                    String accountId = AccountManager.INSTANCE.getData().getUserId();
                    String userName = AccountManager.INSTANCE.getData().getUserName();
                    FollowModel.initCache();
                    SyncModel.syncColumns(SyncModel.SyncColumnAction.LOGIN);
                    FollowModel.refreshFollowLists(true);
                    PushManager2.reportDevicesInfo();
                    // The ad manager can be null, so the account id is passed only when one
                    // exists; the logout branch clears it with an empty string the same way.
                    AdEventReporter adReporter = CommonManager.getInstance().getAdManager();
                    if (adReporter != null) {
                        adReporter.setUrs(accountId);
                    }
                    SyncRequestHelper.syncSwitch(true);

                    // Sends a login event with the mapped platform code, the ids and name, whether
                    // push is allowed, the current location and the local city name, or an empty
                    // string when there is none.
                    GalaxyEventSender.sendUserEvent(PlatformCodeMapper.mapPlatformCode(CommonManager.getInstance().getAccountManager().getData().getPlatform()),//
                            accountId, //
                            userName, //
                            CommonManager.getInstance().getAccountManager().getData().getUserId(), //
                            PushSwitch.canReceivePush(), //
                            LocationController.getInstance().getLocation(), //
                            CityHelper.getCityNameOrEmpty(CityHelper.getLocalCity(false)));

                    MamAgent.getInstance().report(accountId);
                    SdkToggle.getService(IGalaxyApi.class).setUserId(accountId);
                } else {
                    // CookieSyncManager.createInstance must run before getInstance, which
                    // otherwise throws; any exception here is swallowed so a WebView cookie
                    // failure does not stop the rest of the logout cleanup.
                    try {
                        CookieSyncManager.createInstance(BaseApplication.getInstance());
                        CookieManager.getInstance().removeAllCookie();
                        CookieSyncManager.getInstance().sync();
                    } catch (Exception e) {
                    }
                    LocalCommentManager.clearCache();
                    FakeCommentCache.clearAll();
                    ConfigReport.clearAll();
                    PushManager2.reportDevicesInfo();
                    FollowModel.clearCacheData();
                    ReadStatusUtils.resetReadStatus();
                    FollowModel.refreshFollowLists(true);
                    SportsCategoryManager.clearCategoryListCache();
                    SportsCategoryManager.clearMyFollowCache();
                    // Favourites are cleared on a pooled background task, so they may still be
                    // present when this handler returns.
                    CoreContext.getThreadPool().newTask(
                            new Runnable() {
                                @Override
                                public void run() {
                                    FavoriteHelper.clearAll();
                                }
                            }
                    ).enqueue();
                    AdEventReporter adReporter = CommonManager.getInstance().getAdManager();
                    if (adReporter != null) {
                        adReporter.setUrs("");
                    }
                    SyncRequestHelper.syncSwitch(false);
                    // Clearing the Galaxy user id with an empty string matches the login branch,
                    // which sets it to the account id.
                    SdkToggle.getService(IGalaxyApi.class).setUserId("");
                    // Removing these stored values makes the next account start with no
                    // certification-ignore flag and no read count.
                    ConfigDefault.removeIgnoreBindCertification();
                    ConfigDefault.removePCReadCount();
                    RecentlyViewedFollowManager.getInstance().clearCache();
                }
            }

        });
    }

    /**
     * Each "key_profile_request_done" event re-requests product config, updates the
     * recommended-prize flag, refreshes reward tasks and stores the read count. The BeanProfile
     * payload must not be null, because applyRecommendPrize and saveReadCount read from it.
     */
    public static void observeProfileRequest() {
        NRSupport.getInstance().getCache().addListener("key_profile_request_done", new EventListener<BeanProfile>() {
            @Override
            public void onEvent(String s, int i, int i1, BeanProfile beanProfile) {
                requestPersonalInfo();
                applyRecommendPrize(beanProfile);
                UserRewardCentre.updateUserTasks();
                saveReadCount(beanProfile.getReadCount());
            }
        });
    }

    /**
     * Runs only when the profile's info status is not 0. It takes the nickname and image from the
     * SNS data for the current login platform, and if either is non-empty it writes them into the
     * cached profile and also sends each one to the server through refreshNickname or refreshHead.
     */
    public static void syncSnsProfile() {
        if (CommonManager.getInstance().getProfileManager().getData().getUserImproInfoStatus() != 0) {
            String platform = CommonManager.getInstance().getAccountManager().getData().getPlatform();
            Map<String, Object> data = SnsShareHelper.getUserInfo(platform);
            // A one-element array so the anonymous updater can replace the value, since a captured
            // local must be effectively final.
            final String[] nickName = {BundleUtils.getString(data, "nick_name")};
            final String profileImg = BundleUtils.getString(data, "profile_img");
            if (!TextUtils.isEmpty(nickName[0]) || !TextUtils.isEmpty(profileImg)) {
                CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                    @Override
                    public Object call(Object o) {
                        BeanProfile beanProfile = (BeanProfile) o;
                        if (!TextUtils.isEmpty(nickName[0])) {
                            // Underscores are removed before saving, for example "a_b_c" becomes
                            // "abc", and that cleaned name is both cached and sent.
                            nickName[0] = nickName[0].replaceAll("_", "");
                            beanProfile.setNick(nickName[0]);
                            refreshNickname(nickName[0]);
                        }
                        if (!TextUtils.isEmpty(profileImg)) {
                            beanProfile.setHead(profileImg);
                            refreshHead(profileImg);
                        }
                        return beanProfile;
                    }
                });
            }
        }
    }

    /**
     * The product-key config request is queued from a pool thread with a null parser, so nothing
     * here reads its response.
     */
    private static void requestPersonalInfo() {
        CoreContext.getThreadPool().newTask(
                new Runnable() {
                    @Override
                    public void run() {
                        VolleyManager.add(new ConfigRequest(RequestBuilder.buildProductKeyRequest(), (ResponseParser) null));
                    }
                }
        ).enqueue();
    }

    /**
     * Opens the credit market page titled "金币商城" (coin mall), passing menu_browser as false in the
     * bundle.
     */
    public static void openCoinMall(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("menu_browser", false);
        NewsJumper.openUrlWithBundle(context, UrlConfig.CREDIT_MARKET_URL, "金币商城", bundle);
    }

    /**
     * The user id goes into the username query parameter in encrypted form. Nothing opens when the
     * id is empty or when encryption throws, and in that case the exception is only printed.
     */
    public static void openUserPage(Context context) {
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                String encryptParam = Encrypt.getEncryptedParams(userId);
                NewsJumper.openUrlWithTitle(context, UrlConfig.MY_LEVEL_PAGE_URL + "?username=" + encryptParam, context.getString(R.string.pt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openSmallTailSetting(Context context) {
        // The fragment class name is given as both of the launcher's name arguments, and no
        // arguments bundle is passed.
        context.startActivity(FragmentLauncher.createIntent(context, SmallTailSettingFragment.class.getName(), SmallTailSettingFragment.class.getName(), null));
    }

    public static void openUrl(String url, Context context) {
        NewsJumper.openUrlWithTitle(context, url, context.getString(R.string.a6_));
    }

    /**
     * Returns the ids of Android prizes whose exchange flag is exactly "1". The list is empty,
     * never null, when there are no prizes or none match.
     */
    public static ArrayList<String> getExchangeablePrizeIds() {
        List<BeanProfile.PrizesBean> prizes = getAndroidPrizes();
        ArrayList<String> ids = new ArrayList<>();
        if (prizes != null && !prizes.isEmpty()) {
            for (BeanProfile.PrizesBean prizesBean : prizes) {
                if ("1".equals(prizesBean.getExchange()))
                    ids.add(prizesBean.getId());
            }
        }
        return ids;
    }

    /**
     * Drops entries through the iterator from the list getPrizes returned, not from a copy, and
     * returns that same list. The test is a substring check, so a platform of "ios,android" is
     * kept, while a null or empty platform is removed.
     */
    private static List<BeanProfile.PrizesBean> getAndroidPrizes() {
        List<BeanProfile.PrizesBean> prizes = CommonManager.getInstance().getProfileManager().getData().getPrizes();

        if (prizes != null && !prizes.isEmpty()) {
            for (Iterator<BeanProfile.PrizesBean> it = prizes.iterator(); it.hasNext(); ) {
                BeanProfile.PrizesBean item = it.next();
                final String platform = item.getPlatform();
                if (TextUtils.isEmpty(platform) || !platform.contains("android"))
                    it.remove();
            }
        }
        return prizes;
    }

    /**
     * Device info is stored as "model,id", and the id is the second part only when the split gives
     * exactly two parts. For example "Pixel,abc" gives "abc", "a,b,c" gives "", and "Pixel," gives
     * "" because split drops trailing empty strings and leaves one part.
     */
    public static String getDeviceIdFromInfo() {
        String keyDeviceInfo = ConfigDefault.getKeyDeviceInfo();
        String deviceId = "";
        if (!TextUtils.isEmpty(keyDeviceInfo)) {
            String[] infos = keyDeviceInfo.split(",");
            if (infos.length == 2) {
                deviceId = infos[1];
            }
        }
        return deviceId;
    }

    /**
     * Same parsing as getDeviceIdFromInfo, but returns the first part: "Pixel,abc" gives "Pixel",
     * and any other part count gives "".
     */
    public static String getDeviceModelFromInfo() {
        String deviceModel = "";
        String keyDeviceInfo = ConfigDefault.getKeyDeviceInfo();
        if (!TextUtils.isEmpty(keyDeviceInfo)) {
            String[] infos = keyDeviceInfo.split(",");
            if (infos.length == 2) {
                deviceModel = infos[0];
            }
        }

        return deviceModel;
    }

    /**
     * True only when the stored info splits into two non-empty parts.
     */
    public static boolean isDeviceInfoValid() {
        return !TextUtils.isEmpty(getDeviceModelFromInfo()) && !TextUtils.isEmpty(getDeviceIdFromInfo());
    }

    /**
     * 更新昵称
     *
     * @param nick
     * @param tag
     */
    public static void updateNickname(String nick, Object tag, final ProfileChangeCallback callback) {
        // No request is sent when the user id is null or when the builder returns null, and the
        // callback is then never called.
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        if (userId != null) {
            final String nickname = nick;
            Request2 request = RequestBuilder.buildNickRequest(userId, nickname, false, 0);
            if (request != null) {
                ConfigTextRequest<ProfileChangeResultBean> configTextRequest = new ConfigTextRequest<>(request, new ResponseParser<ProfileChangeResultBean>() {
                    @Override
                    public ProfileChangeResultBean parseNetworkResponse(String s) {
                        return GsonUtils.fromJson2(s, ProfileChangeResultBean.class);
                    }
                });
                // Runs on the parsed bean before the listener sees it, so a failed result that has
                // no message reaches onResponse with the default text.
                configTextRequest.setPostProcessor(new VolleyRequest.ResponseProcessor<ProfileChangeResultBean>() {
                    @Override
                    public ProfileChangeResultBean process(ProfileChangeResultBean profileChangeResultBean) {
                        return fillErrorMessage(CoreContext.getContext(), profileChangeResultBean);
                    }
                });
                configTextRequest.setListener(new ToastErrorListener<ProfileChangeResultBean>() {
                    @Override
                    public void onError(int id, VolleyError error) {
                        super.onError(id, error);
                    }

                    @Override
                    public void onResponse(int i, ProfileChangeResultBean profileChangeResultBean) {
                        // The cached nickname changes only on code "1", but the callback gets
                        // every non-null result, including failures.
                        super.onResponse(i, profileChangeResultBean);
                        if (profileChangeResultBean == null)
                            return;
                        if (TextUtils.equals(profileChangeResultBean.getCode(), "1")) {
                            CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                                @Override
                                public Object call(Object o) {
                                    BeanProfile beanProfile = (BeanProfile) o;
                                    beanProfile.setNick(nickname);
                                    return beanProfile;
                                }
                            });
                        }
                        if (callback != null) {
                            callback.onProfileChanged(profileChangeResultBean);
                        }
                    }
                });
                configTextRequest.setRequestTag(tag);
                VolleyManager.add(configTextRequest);
            }
        }
    }

    /**
     * 更新性别
     *
     * @param gender
     * @param tag
     */
    public static void updateGender(final int gender, Object tag, final ProfileChangeCallback callback) {
        // The gender number is sent to the server as a string whatever its value.
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        if (userId != null) {
            Request2 request = RequestBuilder.buildGenderRequest(userId, String.valueOf(gender));
            if (request != null) {
                ConfigTextRequest<ProfileChangeResultBean> configTextRequest = new ConfigTextRequest<>(request, new ResponseParser<ProfileChangeResultBean>() {
                    @Override
                    public ProfileChangeResultBean parseNetworkResponse(String s) {
                        return GsonUtils.fromJson2(s, ProfileChangeResultBean.class);
                    }
                });
                configTextRequest.setPostProcessor(new VolleyRequest.ResponseProcessor<ProfileChangeResultBean>() {
                    @Override
                    public ProfileChangeResultBean process(ProfileChangeResultBean profileChangeResultBean) {
                        return fillErrorMessage(CoreContext.getContext(), profileChangeResultBean);
                    }
                });
                configTextRequest.setListener(new ToastErrorListener<ProfileChangeResultBean>() {
                    @Override
                    public void onError(int id, VolleyError error) {
                        super.onError(id, error);
                    }

                    @Override
                    public void onResponse(int i, ProfileChangeResultBean profileChangeResultBean) {
                        super.onResponse(i, profileChangeResultBean);
                        if (profileChangeResultBean == null)
                            return;
                        // The cached profile is updated only on success and only for gender 0 or
                        // 1, which are used as indexes into R.array.e. For example, 1 stores
                        // genderArray[1], while 2 is sent to the server but leaves the cache
                        // unchanged.
                        if (TextUtils.equals(profileChangeResultBean.getCode(), "1") && (gender == 0 || gender == 1)) {
                            final String[] genderArray = CoreContext.getContext().getResources().getStringArray(R.array.e);
                            CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                                @Override
                                public Object call(Object o) {
                                    BeanProfile beanProfile = (BeanProfile) o;
                                    beanProfile.setGenderString(genderArray[gender]);
                                    return beanProfile;
                                }
                            });
                        }
                        if (callback != null) {
                            callback.onProfileChanged(profileChangeResultBean);
                        }
                    }
                });
                configTextRequest.setRequestTag(tag);
                VolleyManager.add(configTextRequest);
            }
        }
    }

    /**
     * 更新生日
     *
     * @param birthday
     * @param tag
     */
    public static void updateBirthday(String birthday, Object tag, final ProfileChangeCallback callback) {
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        if (userId != null) {
            // Kept in a final local so the updater can store exactly the string that was sent.
            final String fBirthday = birthday;
            Request2 request = RequestBuilder.buildBirthdayRequest(userId, fBirthday);
            if (request != null) {
                ConfigTextRequest<ProfileChangeResultBean> configTextRequest = new ConfigTextRequest<>(request, new ResponseParser<ProfileChangeResultBean>() {
                    @Override
                    public ProfileChangeResultBean parseNetworkResponse(String s) {
                        return GsonUtils.fromJson2(s, ProfileChangeResultBean.class);
                    }
                });
                configTextRequest.setPostProcessor(new VolleyRequest.ResponseProcessor<ProfileChangeResultBean>() {
                    @Override
                    public ProfileChangeResultBean process(ProfileChangeResultBean profileChangeResultBean) {
                        return fillErrorMessage(CoreContext.getContext(), profileChangeResultBean);
                    }
                });
                configTextRequest.setListener(new ToastErrorListener<ProfileChangeResultBean>() {
                    @Override
                    public void onError(int id, VolleyError error) {
                        super.onError(id, error);
                    }

                    @Override
                    public void onResponse(int i, ProfileChangeResultBean profileChangeResultBean) {
                        super.onResponse(i, profileChangeResultBean);
                        if (profileChangeResultBean == null)
                            return;
                        if (TextUtils.equals(profileChangeResultBean.getCode(), "1")) {
                            CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                                @Override
                                public Object call(Object o) {
                                    BeanProfile beanProfile = (BeanProfile) o;
                                    beanProfile.setBirthday(fBirthday);
                                    return beanProfile;
                                }
                            });
                        }

                        if (callback != null) {
                            callback.onProfileChanged(profileChangeResultBean);
                        }
                    }
                });
                configTextRequest.setRequestTag(tag);
                VolleyManager.add(configTextRequest);
            }
        }
    }

    /**
     * 刷新昵称
     *
     * @param nick
     */
    public static void refreshNickname(String nick) {
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        // Built with true and 1, where updateNickname uses false and 0, and there is no null check
        // on the user id here.
        Request2 request = RequestBuilder.buildNickRequest(userId, nick, true, 1);
        if (request != null) {
            ConfigTextRequest configTextRequest = new ConfigTextRequest<>(request, new ClassResponseParser(ProfileChangeResultBean.class));
            configTextRequest.setListener(new ToastErrorListener<ProfileChangeResultBean>() {
                @Override
                public void onResponse(int i, ProfileChangeResultBean bean) {
                    if (bean != null) {
                        CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                            @Override
                            public Object call(Object o) {
                                BeanProfile info = (BeanProfile) o;
                                // Stores the nickname from the server's response, not the argument
                                // passed in.
                                info.setNick(bean.getNick());
                                return info;
                            }
                        });
                    }
                }
            });
            VolleyManager.add(configTextRequest);
        }
    }

    /**
     * Sent with no listener, so the response is parsed but not used here; syncSnsProfile has
     * already put the head into the cached profile.
     */
    public static void refreshHead(String head) {
        Request2 request = RequestBuilder.buildHeadRequest(CommonManager.getInstance().getAccountManager().getData().getUserId(), head);
        if (request != null) {
            VolleyManager.add(new ConfigTextRequest<ProfileChangeResultBean>(request, new ClassResponseParser<>(ProfileChangeResultBean.class)));
        }
    }

    /**
     * For each prize with recommend == 1 whose name differs from the name stored at entry, stores
     * that name and sets the mall flag. The comparison always uses the entry value: with "A"
     * stored and recommended prizes "B" then "A", B is stored, A is skipped, and B stays.
     */
    public static void applyRecommendPrize(BeanProfile beanProfile) {
        String recommendPrize = ConfigDefault.getPCMallRecommendPrize("");
        List<BeanProfile.PrizesBean> list = beanProfile.getPrizes();
        if (list != null) {
            for (BeanProfile.PrizesBean bean : list) {
                if (bean.getRecommend() == 1) {
                    String prizeName = bean.getName();
                    if (!recommendPrize.equals(prizeName)) {
                        ConfigDefault.setPCMallRecommendPrize(prizeName);
                        ConfigDefault.setPCMallFlag(true);
                    }
                }
            }
            // A notify-new tag that is already true is left alone; otherwise it copies the mall
            // flag, which defaults to false. This step is skipped when the prize list is null.
            if (!beanProfile.getNotifyNewTag()) {
                beanProfile.setNotifyNewTag(ConfigDefault.getPCMallFlag(false));
            }
        }
    }

    /**
     * Counts as unset when the parsed model is null, empty, or equal to the R.string.a75 text.
     */
    public static boolean isDeviceModelUnset() {
        return getDeviceModelFromInfo() == null || getDeviceModelFromInfo().equals(BaseApplication.getInstance().getString(R.string.a75)) || getDeviceModelFromInfo().equals("");
    }

    /**
     * Sets the default R.string.q9 message only on a non-null bean whose code is not "1" and whose
     * message is empty. It returns the same bean either way.
     */
    public static ProfileChangeResultBean fillErrorMessage(Context context, ProfileChangeResultBean bean) {
        if (bean != null && !TextUtils.equals("1", bean.getCode()) && TextUtils.isEmpty(bean.getMsg())) {
            bean.setMsg(context.getString(R.string.q9));
        }

        return bean;
    }

    /**
     * Called from the update methods with the non-null result of every response, whether it
     * succeeded or failed.
     */
    public interface ProfileChangeCallback {
        void onProfileChanged(ProfileChangeResultBean resultBean);
    }

    /**
     * Stores the count only when it is positive and larger than the cached value, so the count
     * never goes down here. For example, with 10 cached, 8 is ignored and 12 is stored.
     */
    public static void saveReadCount(int readCount) {
        if (readCount <= 0)
            return;
        int cachedReadCount = ConfigDefault.getPCReadCount(0);
        if (readCount <= cachedReadCount) {
            return;
        }
        ConfigDefault.setPCReadCount(readCount);
    }

    /**
     * Adds one to the cached count (0 by default), saves it and sends the new value on
     * "key_add_read_count". For example, 0 becomes 1. A negative stored value is left as it is and
     * no event is sent.
     */
    public static void incrementReadCount() {
        int cachedReadCount = ConfigDefault.getPCReadCount(0);
        if (cachedReadCount >= 0) {
            int readCount = cachedReadCount + 1;
            ConfigDefault.setPCReadCount(readCount);
            NRSupport.getInstance().getCache().trigger("key_add_read_count", readCount);
        }
    }
}
