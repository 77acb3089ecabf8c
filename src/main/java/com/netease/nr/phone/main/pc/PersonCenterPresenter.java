/*
 * Turns taps on the Me tab into page openings and analytics events, and keeps the view's notify
 * count current. The view calls start and then onViewReady; onVisibilityChanged and
 * onActivityResult mark a refresh as pending. refreshProfileIfPending runs the load at most once
 * for each of those marks. Entries behind checkLogin open the login page instead when the user is
 * signed out, and some taps first clear a local flag and update the view so its marker goes away.
 */
package com.netease.nr.phone.main.pc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.net.freeflow.FreeFlowUtil;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.vopen.VopenManager;

/**
 * Presenter of the Me tab (MilkMainPersonCenterFragment): opens the pages behind its entries and
 * keeps the notify entry's unread count. Entries that need an account send a signed-out user to
 * the login page first.
 */
public class PersonCenterPresenter {

    /**
     * Provides both the Context for every page opened here and the showDialog calls that update
     * the tab.
     */
    private final PageContracts.PageView view;
    private final MyNotifyRepository repository = new MyNotifyRepository();
    /**
     * Set by start, onActivityResult and onVisibilityChanged, and cleared by
     * refreshProfileIfPending, so several triggers in a row cause only one load.
     */
    private boolean refreshPending;

    public PersonCenterPresenter(PageContracts.PageView view) {
        this.view = view;
    }

    /**
     * Only marks a refresh; the load happens when onViewReady is called.
     */
    public void start() {
        refreshPending = true;
    }

    public void onViewReady() {
        refreshProfileIfPending();
    }

    /**
     * Reloads the notify counts once after start, after a result came back, or after the tab was
     * shown again.
     */
    public void refreshProfileIfPending() {
        if (!refreshPending) {
            return;
        }
        // Cleared before the login check, so a signed-out user does not cause a retry on every
        // call.
        refreshPending = false;
        if (!isLogin()) {
            // Signed out: the count is reset to 0 and no request is sent.
            view.showDialog(1, null, null, 0, false);
            return;
        }
        repository.loadNotifyList(new ResultCallback2<PCMyNotifyBean>() {
            @Override
            public void onResult(boolean isSucceed, PCMyNotifyBean bean) {
                if (isSucceed && bean != null) {
                    // The count shown is new replies plus new thanks, so 3 replies and 2 thanks
                    // show 5. A failed load or a null bean leaves the view as it was.
                    view.showDialog(1, null, null, bean.getNewReplyCount() + bean.getNewThankCount(), null);
                }
            }
        });
    }

    public void onVisibilityChanged(boolean hidden) {
        if (!hidden) {
            refreshPending = true;
            // Showing the tab again always reloads the counts, whether or not a refresh was
            // pending.
            refreshProfileIfPending();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only marks a refresh; the reload waits for the next onViewReady or for the tab being
        // shown.
        refreshPending = true;
    }

    public void release() {
        // Cancels the repository's notify requests started by refreshProfileIfPending.
        repository.cancelRequests();
    }

    public void openProfile() {
        if (!checkLogin("个人主页")) {
            return;
        }
        // Read only after checkLogin passed, so the user id comes from the signed-in profile.
        BeanProfile profile = CommonManager.getInstance().getProfileManager().getData();
        NewsJumper.openProfile(getContext(), new ProfileArgs().id(profile.getUserId()).from("我的"));
    }

    /**
     * No login check; favorites open for signed-out users too.
     */
    public void onFavEntryClick() {
        GalaxyEventSender.logUcx("收藏");
        NewsJumper.openFavorites(getContext());
    }

    public void onPostEntryClick() {
        if (!checkLogin("动态")) {
            return;
        }
        GalaxyEventSender.logUcx("动态");
        NewsJumper.openProfileDynamic(getContext(), CommonManager.getInstance().getProfileManager().getData().getUserId(), null);
    }

    public void onCollectEntryClick() {
        GalaxyEventSender.logUcx("历史");
        NewsJumper.openMilkHistory(getContext());
    }

    public void onRecommendEntryClick() {
        if (!checkLogin("推荐")) {
            return;
        }
        BeanProfile profile = CommonManager.getInstance().getProfileManager().getData();
        NewsJumper.openProfile(getContext(), new ProfileArgs().id(profile.getUserId()).from("我的推荐"));
    }

    public void onAccountSettingClick() {
        NewsJumper.openSettings(getContext());
    }

    public void onFeedbackSettingClick() {
        GalaxyEventSender.logUcx("意见反馈");
        NewsJumper.openFeedBackProblemList(getContext());
    }

    /**
     * The privacy item carries the free-flow card entry from the server config (see the
     * fragment's updateFreeFlowItem).
     */
    public void onPrivacySettingClick() {
        // Does nothing when the server config has no free-flow card or its URL is empty. The
        // logged event uses the title from the config.
        FreeFlowCfgItem.FreeFlowBean bean = ServerConfigManager2.getInstance().getUcxFreeFlowCard();
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            GalaxyEventSender.logUcx(bean.getTitle());
            NewsJumper.openUrlWithTitle(getContext(), bean.getUrl(), bean.getTitle());
        }
    }

    public void onMallSettingClick() {
        // The stored flag is cleared and the view is updated before the mall opens, so its marker
        // is gone when the user returns.
        ConfigDefault.setPCMallFlag(false);
        view.showDialog(3, null, null, -1, false);
        GalaxyEventSender.logUcx("金币商城");
        PersonalCenterHelper.openCoinMall(getContext());
    }

    public void onAdSettingClick() {
        UcxAdCfgItem.UcxAdBean ad = ServerConfigManager2.getInstance().getUcxAd();
        if (ad != null && !TextUtils.isEmpty(ad.getUrl())) {
            GalaxyEventSender.logUcx(ad.getTitle());
            NewsJumper.openUrlWithTitle(getContext(), ad.getUrl(), ad.getTitle());
        }
    }

    public void onFreeFlowSettingClick() {
        FreeFlowUtil.openFreeFlowPage(getContext());
    }

    public void onNotifySettingClick() {
        if (!checkLogin("消息")) {
            return;
        }
        // Opening the message page resets the shown count to 0 before the page opens.
        view.showDialog(1, null, null, 0, false);
        getContext().startActivity(NewsJumper.buildNotifyMessageIntent(getContext(), "我的"));
    }

    public void onPromoSettingClick() {
        if (!checkLogin("公开课_我的已购")) {
            return;
        }
        VopenManager.openVopenBuy(getContext(), "from_vopen");
        GalaxyEventSender.sendEntrance("公开课_我的已购");
    }

    public void onWalletSettingClick() {
        if (!checkLogin("钱包")) {
            return;
        }
        // As with the mall, the stored wallet flag and the view's marker are cleared first, but
        // only for a signed-in user.
        ConfigDefault.setPCWalletListFlag(false);
        view.showDialog(5, null, null, -1, false);
        NewsJumper.openMyWallet(getContext());
    }

    public void onWeMediaSettingClick() {
        BeanProfile.WeMediaBean weMedia = CommonManager.getInstance().getProfileManager().getData().getWyhInfo();
        // The red dot is cleared even when there is no URL to open.
        ConfigDefault.setKeyPcMainShouldShowWeMediaRedDot(false);
        view.showDialog(10, null, null, -1, false);
        if (weMedia != null && !TextUtils.isEmpty(weMedia.getUrl())) {
            GalaxyEventSender.logUcx("管理网易号");
            NewsJumper.openUrlWithTitle(getContext(), weMedia.getUrl(), weMedia.getName());
        }
    }

    public void onFaqSettingClick() {
        NewsJumper.openUrl(getContext(), UrlConfig.HELP_FEEDBACK_PAGE_URL);
    }

    /**
     * Header icons by type: 0 points (level page), 1 gift (coin mall), 2 vip (level page),
     * 3 card lottery, 4 coin (task centre), 5 badge (medal wall).
     */
    public void onHeaderIconClick(int type) {
        Context context = getContext();
        switch (type) {
            case 1:
                PersonalCenterHelper.openCoinMall(context);
                break;
            case 3:
                // Only the card lottery and the medal wall need an account; the mall and the task
                // centre open for anyone.
                if (checkLogin("卡片")) {
                    NewsJumper.openUrl(context, UrlConfig.CARD_LOTTERY_URL);
                }
                break;
            case 4:
                // The task centre URL is a format string that gets "pc" as its argument.
                NewsJumper.openUrl(context, String.format(UrlConfig.TASK_CENTER_URL, "pc"));
                break;
            case 5:
                if (checkLogin("勋章")) {
                    NewsJumper.openUrl(context, UrlConfig.MEDAL_WALL_DETAIL_URL);
                }
                break;
            default:
                if (checkLogin("等级")) {
                    PersonalCenterHelper.openUserPage(context);
                }
                break;
        }
    }

    public void onSignClick() {
        if (!checkLogin("签到")) {
            return;
        }
        GalaxyEventSender.logUcx("签到");
        NewsJumper.openUrl(getContext(), UrlConfig.SIGN_PAGE_URL);
    }

    public void onTitleClick() {
        if (checkLogin("等级")) {
            PersonalCenterHelper.openUserPage(getContext());
        }
    }

    public void onExtraEntryClick() {
        DebugToolsHelper.openDebugPanel(getContext());
    }

    public void startScan() {
        NewsJumper.openScanCapture(getContext(), null, false);
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            PersonalCenterHelper.openUrl(url, getContext());
        }
    }

    private boolean isLogin() {
        return CommonManager.getInstance().getAccountManager().isLogin();
    }

    /**
     * The argument labels the login page's source in analytics. After login nothing here remembers
     * the entry that was tapped, so the user taps it again.
     */
    private boolean checkLogin(String from) {
        if (isLogin()) {
            return true;
        }
        AccountRouter.startLogin(getContext(), new AccountLoginArgs().galaxyLoginPageFrom(from), LoginOptions.DEFAULT);
        return false;
    }

    /**
     * Context always comes from the view, so it follows whatever view the presenter was built
     * with.
     */
    private Context getContext() {
        return view.getContext();
    }
}
