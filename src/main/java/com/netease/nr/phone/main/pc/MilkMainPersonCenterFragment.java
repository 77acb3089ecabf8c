/*
 * Builds the personal-center page: it finds its views, binds one click handler, loads two Lottie
 * day/night animations, and keeps header, counters and setting rows in step with login state,
 * profile data and server config. Presentation and navigation logic sit in PersonCenterPresenter;
 * the fragment forwards every click and lifecycle event to it and implements PageView so the
 * presenter can push toasts, a progress dialog and setting-row updates back. Two LiveData-style
 * observers (login status and profile) run most of the update methods again on each change. Theme
 * toggling plays a Lottie clip, then either flips the theme at once or runs a reveal animation.
 */
package com.netease.nr.phone.main.pc;

import android.animation.Animator;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.bean.search.ScanEvent;
import com.netease.newsreader.common.newsconfig.ConfigMyNotify;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.view.GuidePopupView;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.phone.main.MainActivity;
import com.netease.nr.phone.main.MainBaseFragmentParent;
import com.netease.nr.phone.main.pc.view.NTESPCFunEntryView;
import com.netease.nr.phone.main.pc.view.NTESSettingView;
import com.netease.nr.phone.main.pc.view.RevealAnimator;
import com.netease.nr.phone.main.pc.view.RevealView;
import com.netease.router.Functions;
import com.netease.util.crypto.SystemUtils;

import java.util.List;

/**
 * Owns the view fields set in onViewReady(View); most update methods read the shared account and
 * profile singletons rather than cached state, so they can be called again in any order.
 */
public class MilkMainPersonCenterFragment extends MainBaseFragmentParent implements View.OnClickListener,
        PageContracts.PageView {

    private LinearLayout profileLayout;
    private ImageView bgImage;
    private View backButton;
    private TextView signText;
    private ImageView coinIcon;
    private ImageView badgeIcon;
    private ImageView cardIcon;
    private ImageView giftIcon;
    private ImageView vipIcon;
    private TextView pointsText;
    private NTESSettingView walletSetting;
    private NTESSettingView freeFlowSetting;
    private NTESSettingView promoSetting;
    private NTESSettingView weMediaSetting;
    private NTESSettingView mallSetting;
    private NTESSettingView adSetting;
    private NTESSettingView faqSetting;
    private NTESSettingView feedbackSetting;
    private NTESSettingView scanSetting;
    private NTESSettingView accountSetting;
    private NTESSettingView privacySetting;

    private LinearLayoutCompat activityContainer;
    private NTESSettingView notifySetting;
    private VipHeadView vipHeadView;
    private NameAuthView nameAuthView;

    private TextView titleText;
    private View profileEntry;
    private NTESPCFunEntryView postEntry;
    private NTESPCFunEntryView collectEntry;
    private NTESPCFunEntryView recommendEntry;
    private NTESPCFunEntryView favEntry;

    private View loggedInGroup;
    private View loggedOutGroup;
    private View loggedOutHint;

    /**
     * Set as a side effect of loadLottieAnimations and read by toggleNightMode to pick the instant
     * theme switch over the reveal animation.
     */
    private boolean lightVersion;           // 设备内存不足时使用轻量级夜间模式动效
    /**
     * Created in onCreate, before any view exists, so later code can call it unguarded; released
     * in onDestroy.
     */
    private PersonCenterPresenter presenter;
    /**
     * Holds the progress dialog opened by showToastRes so that a second request is ignored while
     * it shows and dismiss() can close it.
     */
    private BaseDialogFragment2 loadingDialog;
    /**
     * Both drawables stay null until their asset finishes loading, so any reader must check for
     * null first.
     */
    private LottieDrawable dayToNightAnim;
    private LottieDrawable nightToDayAnim;
    /**
     * A single shared listener instance, so removing and re-adding it before each play never
     * stacks duplicates on a drawable.
     */
    private RevealView.RevealListener animCallback = new ClickableAnimationCallback();
    private ClickableAnimatorListener animListener = new ClickableAnimatorListener();
    /**
     * Stub for the guide popup, inflated at most once by showGuidePopup; guidePopup stays null
     * until then.
     */
    private ViewStub guideStub;
    private GuidePopupView guidePopup;
    /**
     * Only set when the debug stub is inflated; otherwise null.
     */
    private View extraView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this view before start() runs, so it can call back into the PageView
        // methods from the start.
        presenter = new PersonCenterPresenter(this);
        presenter.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tracking runs here for the first display; onHiddenChanged repeats it on every later
        // reshow.
        trackColumn();
        GalaxyEventSender.logCurrentColumn();
        // Expects the view fields from onViewReady(View) to be set already, since every listener
        // is bound to those references.
        bindClickListeners();
        loadLottieAnimations();
        // presenter.onViewReady() is the presenter's hook and is separate from this fragment's
        // onViewReady(View) override, which finds the views.
        presenter.onViewReady();
        updateAdItem();
        updateWalletItem();
        updateFreeFlowItem();
        updatePromoVisibility();
        addActivityEntries();
        // Observers are registered last, so their first callbacks find the config-driven rows
        // already set up.
        observeProfile();
        observeLoginStatus();
    }

    private void observeLoginStatus() {
        // Runs on every login change with this fragment as lifecycle owner; it switches the
        // logged-in and logged-out layouts and rebuilds every row that depends on login.
        CommonManager.getInstance().getAccountManager().bindAndObserveLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isLogin) {
                setLoggedInVisibility(isLogin);
                updateGuestViews(isLogin);
                updateWeMediaItem();
                updateVipHead();
                updateFunNums();
                updateMallEntry();
                showGuidePopup();
            }
        });
    }

    private void observeProfile() {
        // Runs on each profile change and rebuilds the profile-driven views; updateFunNums and
        // showGuidePopup run here as well as in the login observer, since either change can alter
        // their result.
        CommonManager.getInstance().getProfileManager().bindAndObserve(this, new Observer<BeanProfile>() {
            @Override
            public void onChanged(@NonNull BeanProfile beanProfile) {
                // 已登录但资料为空时重新拉取资料
                if (TextUtils.isEmpty(beanProfile.getUserId())
                        && CommonManager.getInstance().getAccountManager().isLogin()) {
                    // Restarts the profile read with no callbacks; this branch only triggers when
                    // logged in and the cached profile has an empty user id.
                    AccountFlows2.readProfile().start(getLifecycle(), null, null);
                }

                updateSignText();
                updateWeMediaItem();
                updateVipHead();
                updateRecommendEntry();
                setupNameAuth();
                updateFunNums();
                updateTitle();
                updateFollowerNotify(beanProfile);
                showGuidePopup();
            }

        });
    }

    /**
     * Fills the mall row's right text: logged in, a configured prize text wins over the string
     * resource; logged out, the gold-market text is used only while the row's right text is still
     * empty.
     */
    private void updateMallEntry() {
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            // Passing "" as the default makes a missing prize take the isEmpty branch below.
            String prizeText = ConfigDefault.getPCMallRecommendPrize("");
            mallSetting.setRightTextColor(0);
            if (!TextUtils.isEmpty(prizeText)) {
                // Caps the text at 13 characters plus an ellipsis: a 20-character prize becomes
                // its first 13 characters followed by "...", 16 in all; exactly 13 characters
                // stays as is.
                if (prizeText.length() > 13) {
                    prizeText = prizeText.substring(0, 13) + "...";
                }
                mallSetting.setRightContent(prizeText);
                // The red dot is only set in the prize branch; in the logged-in fallback branch
                // below it keeps its earlier value.
                mallSetting.setRedIconVisible(ConfigDefault.getPCMallFlag(false));
            } else {
                mallSetting.setRightContent(BaseApplication.getInstance().getResources().getString(R.string.om));
            }
        } else {
            // On first logout the right text is empty, so the server text is shown; on a later
            // call it is already filled, so the else branch replaces it with the string resource
            // and clears the red dot.
            if (TextUtils.isEmpty(mallSetting.getRightContent())) {
                String goldMarketText = ServerConfigManager2.getInstance().getGoldMarketText();
                if (!TextUtils.isEmpty(goldMarketText)) {
                    mallSetting.setRightContent(goldMarketText);
                    mallSetting.setRightTextColor(R.color.iv);
                }
            } else {
                mallSetting.setRedIconVisible(false);
                mallSetting.setRightContent(BaseApplication.getInstance().getResources().getString(R.string.om));
            }
        }
    }

    /**
     * Stores the new-follower count for non-subs profiles, keyed by the profile's user id; subs
     * profiles write nothing here.
     */
    private void updateFollowerNotify(BeanProfile beanProfile) {
        if (!beanProfile.isSubs()) {
            int count = beanProfile.getNewFollowerCount();
            ConfigMyNotify.setNewFollowerNumberMyNotify(beanProfile.getUserId(), count);
        }
    }

    /**
     * Logged in, the title view is shown only when the profile title is non-empty; logged out,
     * only the text is cleared and visibility stays as it was.
     */
    private void updateTitle() {
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            if (!TextUtils.isEmpty(CommonManager.getInstance().getProfileManager().getData().getTitle())) {
                titleText.setText(CommonManager.getInstance().getProfileManager().getData().getTitle());
                ViewUtils.show(titleText);
            } else {
                ViewUtils.gone(titleText);
            }
        } else {
            ViewUtils.setStringIfChanged(titleText, "");
        }
    }

    private void setupNameAuth() {
        // Binds the name view for the current user, shows the subs tag from the profile flag, and
        // routes name taps to the same openProfile call as the avatar.
        nameAuthView.bind(this, new NameAuthView.NameAuthParams().isMyself(true)
                .showSubsTag(CommonManager.getInstance().getProfileManager().getData().isSubs())
                .nameClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openProfile();
                    }
                }));
    }

    /**
     * Logged in, counters come from the profile, except the collect entry, which gets the read
     * count from ConfigDefault through showErrorView; logged out, each counter is set to -1.
     */
    private void updateFunNums() {
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            BeanProfile user = CommonManager.getInstance().getProfileManager().getData();
            if (favEntry != null) {
                favEntry.setFunNum(user.getFavCount());
            }
            int postm = user.getWritePostTotal();
            postEntry.setFunNum(postm);
            if (recommendEntry != null) {
                recommendEntry.setFunNum(user.getRecmdDocCount());
            }
            // A missing stored read count defaults to 0, so the collect entry then shows 0 rather
            // than -1.
            int readCount = ConfigDefault.getPCReadCount(0);
            showErrorView(readCount);
        } else {
            postEntry.setFunNum(-1);
            if (recommendEntry != null) {
                recommendEntry.setFunNum(-1);
            }
            favEntry.setFunNum(-1);
            if (collectEntry != null) {
                collectEntry.setFunNum(-1);
            }
        }
    }

    /**
     * Resolves every view by id and sets up the static VIP head; fields bound here are used by the
     * rest of the fragment without lookup.
     */
    @Override
    protected void onViewReady(View containerView) {

        bgImage = ViewUtils.findView(containerView, R.id.bg_);
        profileLayout = ViewUtils.findView(containerView, R.id.bga);
        activityContainer = ViewUtils.findView(containerView, R.id.b70);

        signText = ViewUtils.findView(containerView, R.id.b8p);
        coinIcon = ViewUtils.findView(containerView, R.id.bgg);
        badgeIcon = ViewUtils.findView(containerView, R.id.bgh);
        cardIcon = ViewUtils.findView(containerView, R.id.bgj);
        giftIcon = ViewUtils.findView(containerView, R.id.bgl);
        vipIcon = ViewUtils.findView(containerView, R.id.bgi);
        pointsText = ViewUtils.findView(containerView, R.id.akv);
        vipHeadView = ViewUtils.findView(containerView, R.id.f1);
        nameAuthView = ViewUtils.findView(containerView, R.id.akh);
        titleText = ViewUtils.findView(containerView, R.id.bq6);
        profileEntry = ViewUtils.findView(containerView, R.id.ae6);
        recommendEntry = ViewUtils.findView(containerView, R.id.a1k);
        postEntry = ViewUtils.findView(containerView, R.id.a1i);
        collectEntry = ViewUtils.findView(containerView, R.id.a1j);
        favEntry = ViewUtils.findView(containerView, R.id.a1h);
        // Shares an id with profileEntry above, so both fields hold the same view, and
        // setLoggedInVisibility toggles the view that also opens the profile on tap.
        loggedInGroup = ViewUtils.findView(containerView, R.id.ae6);
        loggedOutGroup = ViewUtils.findView(containerView, R.id.amu);
        loggedOutHint = ViewUtils.findView(containerView, R.id.b_5);
        backButton = ViewUtils.findView(containerView, R.id.f_);
        // Hides the back button when hosted by MainActivity and shows it in any other host, where
        // its tap finishes the activity.
        backButton.setVisibility(getActivity() instanceof MainActivity ? View.GONE : View.VISIBLE);

        freeFlowSetting = ViewUtils.findView(containerView, R.id.b77);
        notifySetting = ViewUtils.findView(containerView, R.id.b78);
        promoSetting = ViewUtils.findView(containerView, R.id.b79);
        weMediaSetting = ViewUtils.findView(containerView, R.id.b7a);
        mallSetting = ViewUtils.findView(containerView, R.id.b74);
        adSetting = ViewUtils.findView(containerView, R.id.b75);
        walletSetting = ViewUtils.findView(containerView, R.id.b7_);
        privacySetting = ViewUtils.findView(containerView, R.id.b73);
        faqSetting = ViewUtils.findView(containerView, R.id.b7b);
        feedbackSetting = ViewUtils.findView(containerView, R.id.b72);
        scanSetting = ViewUtils.findView(containerView, R.id.dr);
        accountSetting = ViewUtils.findView(containerView, R.id.b71);


        // Applies the themed common background and the fixed width ratios, and starts with the VIP
        // and auth states off; updateVipHead and onApplyTheme change these later.
        vipHeadView.setVipCommonBg(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getActivity(), R.drawable.ap8));
        vipHeadView.setBgWidthRatio(0.9065934F);
        vipHeadView.setFgWidthRatio(0.7417582F);
        vipHeadView.setVip(false);
        vipHeadView.setAuth(false);

        // The debug entry is inflated only when debug tools are on; extraView stays null
        // otherwise.
        if (DebugToolsHelper.enabled) {
            ViewStub vs = (ViewStub) ViewUtils.findView(containerView, R.id.ry);
            extraView = vs.inflate();
        }

        guideStub = ViewUtils.findView(containerView, R.id.aqn);
    }

    /**
     * 加载 夜间模式 动画
     */
    private void loadLottieAnimations() {
        // The asset names start as the full clips and switch to the light clips when
        // isLightVersion reports true; the assignment inside the if also stores that result in
        // lightVersion.
        String dayToNight = "lottie/news_pc_day_to_night.json";
        String nightToDay = "lottie/news_pc_night_to_day.json";
        if (lightVersion = isLightVersion()) {
            dayToNight = "lottie/news_pc_day_to_night_light_version.json";
            nightToDay = "lottie/news_pc_night_to_day_light_version.json";
        }
        // Both compositions load through callbacks that may finish in either order; each one calls
        // updateLottieDrawable, which only sets the image once the clip for the current theme
        // exists.
        LottieComposition.Factory.fromAssetFileName(getContext(), dayToNight, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                dayToNightAnim = new LottieDrawable();
                dayToNightAnim.setComposition(composition);
                updateLottieDrawable();
            }
        });

        LottieComposition.Factory.fromAssetFileName(getContext(), nightToDay, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                nightToDayAnim = new LottieDrawable();
                nightToDayAnim.setComposition(composition);
                updateLottieDrawable();
            }
        });
    }

    /**
     * 根据当前日夜间模式，更新 背景图
     */
    private void updateLottieDrawable() {
        // Picks the clip that starts from the current theme, day-to-night in day mode and
        // night-to-day in night mode, so the next tap plays the right direction.
        LottieDrawable anim;
        boolean isDay = !CommonManager.getInstance().getDeviceManager().isNightTheme();
        if (isDay) {
            anim = dayToNightAnim;
        } else {
            anim = nightToDayAnim;
        }
        if (bgImage != null && anim != null) {
            bgImage.setImageDrawable(anim);
            // Resets to the first frame, so the background shows the current theme's picture and
            // the next play starts from the beginning.
            anim.setProgress(0.0F);
        }
    }

    /**
     * 数据刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter to refresh the profile if a refresh was left pending.
        presenter.refreshProfileIfPending();
    }

    /**
     * Each time the page is shown again the column tracking is redone; the presenter is told of
     * every change, shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackColumn();
            GalaxyEventSender.logCurrentColumn();
        }
        presenter.onVisibilityChanged(hidden);
    }

    /**
     * 添加统计信息
     */
    private void trackColumn() {
        // Reads the navigation title for the "navi_user" key and sets it as both the extra value
        // and the override column name before logging the user session.
        String key = "navi_user";
        String naviName = NavigationModel.getTitle(key);
        ColumnState.setExtraValue(naviName);
        ColumnState.setOverrideColumnName(naviName);
        GalaxyEventSender.logCurrentUserSession();
    }

    /**
     * Cancels a clip that is still running when the page stops; the cancel handlers then re-enable
     * the profile tap and reset the frame.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dayToNightAnim != null && dayToNightAnim.isAnimating()) {
            dayToNightAnim.cancelAnimation();
        }
        if (nightToDayAnim != null && nightToDayAnim.isAnimating()) {
            nightToDayAnim.cancelAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before super.onDestroy; the null check covers a fragment torn
        // down before onCreate set it.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the guide popup to a logged-in user until it is marked done, skipping users whose
     * improve-info status is 0 and subs profiles; logged out, any inflated popup is hidden.
     */
    private void showGuidePopup() {
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            BeanProfile beanProfile = CommonManager.getInstance().getProfileManager().getData();
            Logger.log(getLogger(), "Account: " + CommonManager.getInstance().getAccountManager().getData().getAccount());

            if (ConfigDefault.getGuideModifyInfoDone() || beanProfile.getUserImproInfoStatus() == 0 || beanProfile.isSubs()) {
                return;
            }

            // Inflates the stub only on first need; the inflated view starts hidden and is skinned
            // right away, since onApplyTheme skipped it while guidePopup was null.
            if (guidePopup == null && guideStub != null) {
                guidePopup = (GuidePopupView) guideStub.inflate();
                if (guidePopup != null) {
                    guidePopup.setOnClickListener(this);
                    ViewUtils.gone(guidePopup);
                    applyGuideSkin(CommonManager.getInstance().getDeviceManager(), getView());
                }
            }

            GuidePopupView.PopupInfo info = new GuidePopupView.PopupInfo();
            info.text = getContext().getString(R.string.aeq);
            info.hasIcon = true;
            // Marks the guide as done through the popup's callback, so the early return above
            // stops it from showing again.
            info.callback = new Functions.Func0<Void>() {
                @Override
                public Void call() {
                    ConfigDefault.setGuideModifyInfoDone(true);
                    return null;
                }
            };

            if (guidePopup != null) {
                guidePopup.show(info);
            }
        } else {
            if (guidePopup != null) {
                ViewUtils.gone(guidePopup);
            }
        }
    }

    /**
     * Used as the collect entry's counter setter: updateFunNums passes the stored read count
     * through here.
     */
    @Override
    public void showErrorView(int result) {
        if (collectEntry != null) {
            collectEntry.setFunNum(result);
        }
    }

    /**
     * 根据登录状态切换显示
     */
    public void setLoggedInVisibility(boolean islogin) {
        // The logged-in group and the logged-out group plus hint are always set opposite to each
        // other.
        if (islogin) {
            ViewUtils.show(loggedInGroup);

            ViewUtils.gone(loggedOutHint);
            ViewUtils.gone(loggedOutGroup);
        } else {
            ViewUtils.gone(loggedInGroup);

            ViewUtils.show(loggedOutHint);
            ViewUtils.show(loggedOutGroup);
        }
    }

    private void updateWalletItem() {
        String text = ServerConfigManager2.getInstance().getWalletText();
        // Passes null as the title to keep the row's own title and -1 to leave its count
        // unchanged; the red dot follows the stored wallet flag, default false.
        applySettingItem(walletSetting, null, text, -1, ConfigDefault.getPCWalletListFlag(false));
    }

    private void updateFreeFlowItem() {
        // Reads the free-flow card config but drives privacySetting; the row is hidden when the
        // bean is null or lacks a title or url, otherwise shown with that title and its dot
        // cleared.
        FreeFlowCfgItem.FreeFlowBean bean = ServerConfigManager2.getInstance().getUcxFreeFlowCard();
        if (bean == null || TextUtils.isEmpty(bean.getTitle()) || TextUtils.isEmpty(bean.getUrl())) {
            ViewUtils.gone(privacySetting);
        } else {
            ViewUtils.show(privacySetting);
            applySettingItem(privacySetting, bean.getTitle(), null, -1, false);
        }
    }

    /**
     * 根据 opencourse 配置 显示或隐藏入口
     */
    private void updatePromoVisibility() {
        // The promo row is shown only while the server flag is set, and hidden otherwise.
        if (ServerConfigManager2.getInstance().isOpencourseMyPurchased()) {
            promoSetting.setVisibility(View.VISIBLE);
        } else {
            promoSetting.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 网易号 管理入口
     */
    private void updateWeMediaItem() {
        // Guards against a call before the view exists or after it is destroyed, since the profile
        // observer can fire at either time.
        View view = getView();
        if (view == null || weMediaSetting == null) {
            return;
        }

        BeanProfile.WeMediaBean weMediaBean = CommonManager.getInstance().getProfileManager().getData().getWyhInfo();
        // A logged-out user or a profile with no WeMedia info hides the row and skips the exposure
        // event below.
        if (!CommonManager.getInstance().getAccountManager().isLogin() ||
                weMediaBean == null) {
            ViewUtils.gone(weMediaSetting);
            return;
        }

        String name = weMediaBean.getName();
        // The row is shown only when the name is non-empty; with an empty name it keeps its
        // earlier visibility and title.
        if (!TextUtils.isEmpty(name)) {
            weMediaSetting.setTitle(name);
            ViewUtils.show(weMediaSetting);
        }
        String desc = weMediaBean.getDigest();
        if (!TextUtils.isEmpty(desc)) {
            weMediaSetting.setRightContent(desc);
        }
        boolean showRed = ConfigDefault.getKeyPcMainShouldShowWeMediaRedDot();
        weMediaSetting.setRedIconVisible(showRed);
        // The exposure event is logged on every call that gets this far, which includes each login
        // and profile change.
        GalaxyEventSender.logUcx("管理网易号_曝光");
    }

    /**
     * 非小米机型或已登录时隐藏 coinIcon，badgeIcon 始终显示
     */
    private void updateGuestViews(boolean isLogin) {
        // The coin icon is hidden unless the ROM is Xiaomi and the user is logged out; nothing
        // here shows it again.
        if (!RomUtils.isXiaomi() || isLogin) {
            ViewUtils.gone(coinIcon);
        }
        ViewUtils.show(badgeIcon);
    }

    /**
     * 显示 广告
     * <p>
     * 服务端控制，设置起始时间，不在时间范围内则不显示广告入口
     */
    private void updateAdItem() {
        // Stays false when no ad config exists, which hides the row and skips the text update.
        boolean res = false;
        UcxAdCfgItem.UcxAdBean ucxAd = ServerConfigManager2.getInstance().getUcxAd();
        if (ucxAd != null) {
            // Visible only when the current Shanghai time falls between the configured start and
            // end times.
            res = NewsDateUtils.isNowInShanghaiRange(
                    ucxAd.getStarttime(),
                    ucxAd.getEndtime());
        }

        ViewUtils.setVisibility(adSetting, res ? View.VISIBLE : View.GONE);

        // When res is true, ucxAd is non-null, so reading its title and subtitle is covered by the
        // check above.
        if (res && adSetting != null) {
            if (!TextUtils.isEmpty(ucxAd.getTitle())) {
                adSetting.setTitle(ucxAd.getTitle());
            }
            if (!TextUtils.isEmpty(ucxAd.getSubtitle())) {
                adSetting.setRightContent(ucxAd.getSubtitle());
            }
        }
    }

    private void updateRecommendEntry() {
        // The recommend entry follows ExpertUtils.isExpert() only; login state is not checked
        // here.
        if (ExpertUtils.isExpert()) {
            ViewUtils.show(recommendEntry);
        } else {
            ViewUtils.gone(recommendEntry);
        }
    }

    /**
     * Logged out, the VIP layers, the auth icon and the padding are cleared; logged in as VIP, the
     * themed layers and 2dp padding are applied; a logged-in non-VIP keeps whatever was set
     * before.
     */
    private void updateVipHead() {
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            vipHeadView.setVipBg(null);
            vipHeadView.setVipFg(null);
            vipHeadView.setAuthIcon(null);
            vipHeadView.setPadding(0, 0, 0, 0);
        } else if (CommonManager.getInstance().getProfileManager().getData().isVip()) {
            vipHeadView.setVip(true);
            vipHeadView.setVipBg(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getActivity(), R.drawable.ac6));
            vipHeadView.setVipFg(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getActivity(), R.drawable.ac7));
            // Converts 2dp to pixels with the app's display metrics; on a density of 3.0 that
            // gives 6px on each side.
            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, BaseApplication.getInstance().getResources().getDisplayMetrics());
            vipHeadView.setPadding(p, p, p, p);
        }
        // Runs on every branch, so the avatar data is rebound whenever login or profile changes.
        vipHeadView.setMyselfData(this);
        vipHeadView.invalidate();
    }

    /**
     * Applies only the parts given: an empty title, a null msg and a null showDot leave those
     * parts unchanged. Counts of 0 or more are set and negative counts such as -1 are skipped; an
     * empty msg still replaces the text because only null is skipped.
     */
    private void applySettingItem(NTESSettingView view, String title, String msg, int msgNum, Boolean showDot) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }
        if (msg != null) {
            view.setRightContent(msg);
        }
        if (msgNum > 0) {
            view.setMsgCount(msgNum);
        } else if (msgNum == 0) {
            view.setMsgCount(msgNum);
        }
        if (showDot != null) {
            view.setRedIconVisible(showDot);
        }
    }

    /**
     * 绑定 点击事件
     */
    private void bindClickListeners() {
        // Every clickable view routes to onClick in this fragment, which dispatches on view id.
        ViewUtils.setClickListener(profileLayout, this);
        ViewUtils.setClickListener(signText, this);
        ViewUtils.setClickListener(coinIcon, this);
        ViewUtils.setClickListener(cardIcon, this);
        ViewUtils.setClickListener(giftIcon, this);
        ViewUtils.setClickListener(vipIcon, this);
        ViewUtils.setClickListener(badgeIcon, this);
        ViewUtils.setClickListener(pointsText, this);
        ViewUtils.setClickListener(backButton, this);
        ViewUtils.setClickListener(vipHeadView, this);
        ViewUtils.setClickListener(titleText, this);
        ViewUtils.setClickListener(postEntry, this);
        ViewUtils.setClickListener(recommendEntry, this);
        ViewUtils.setClickListener(collectEntry, this);
        ViewUtils.setClickListener(notifySetting, this);
        ViewUtils.setClickListener(freeFlowSetting, this);
        ViewUtils.setClickListener(promoSetting, this);
        ViewUtils.setClickListener(weMediaSetting, this);
        ViewUtils.setClickListener(mallSetting, this);
        ViewUtils.setClickListener(adSetting, this);
        ViewUtils.setClickListener(walletSetting, this);
        ViewUtils.setClickListener(faqSetting, this);
        ViewUtils.setClickListener(feedbackSetting, this);
        ViewUtils.setClickListener(accountSetting, this);
        ViewUtils.setClickListener(privacySetting, this);
        ViewUtils.setClickListener(scanSetting, this);
        ViewUtils.setClickListener(profileEntry, this);
        ViewUtils.setClickListener(favEntry, this);
        ViewUtils.setClickListener(extraView, this);
    }

    /**
     * Dispatches on view id: most cases forward to the presenter, while theme toggling, back, scan
     * and the guide action are handled here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Also matches loggedInGroup, since it was found by the same id.
            case R.id.ae6: {
                presenter.openProfile();
                break;
            }
            case R.id.a1h:
                presenter.onFavEntryClick();
                break;
            case R.id.a1i:
                presenter.onPostEntryClick();
                break;
            case R.id.a1j:
                presenter.onCollectEntryClick();
                break;
            case R.id.a1k:
                presenter.onRecommendEntryClick();
                break;
            case R.id.b71:
                presenter.onAccountSettingClick();
                break;
            case R.id.b72:
                presenter.onFeedbackSettingClick();
                break;
            case R.id.b73:
                presenter.onPrivacySettingClick();
                break;
            case R.id.b74:
                presenter.onMallSettingClick();
                break;
            case R.id.b75:
                presenter.onAdSettingClick();
                break;
            case R.id.b77:
                presenter.onFreeFlowSettingClick();
                break;
            case R.id.b78:
                presenter.onNotifySettingClick();
                break;
            case R.id.b79:
                presenter.onPromoSettingClick();
                break;
            case R.id.b7_:
                presenter.onWalletSettingClick();
                break;
            case R.id.b7a:
                presenter.onWeMediaSettingClick();
                break;
            case R.id.b7b:
                presenter.onFaqSettingClick();
                break;
            case R.id.bga:
                /**< 切换 夜间日间 模式 */
                toggleNightMode();
                break;
            case R.id.f_:
                // Back button
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.bgg:
                // The int passed to onHeaderIconClick tells the presenter which header item was
                // tapped; each icon has its own value.
                presenter.onHeaderIconClick(4);
                break;
            case R.id.bgl:
                presenter.onHeaderIconClick(1);
                break;
            case R.id.bgi:
                presenter.onHeaderIconClick(2);
                break;
            case R.id.bgj:
                presenter.onHeaderIconClick(3);
                break;
            case R.id.bgh:
                presenter.onHeaderIconClick(5);
                break;
            case R.id.akv:
                presenter.onHeaderIconClick(0);
                break;
            case R.id.f1:
                presenter.openProfile();
                break;
            case R.id.b8p:
                presenter.onSignClick();
                break;
            case R.id.bq6:
                presenter.onTitleClick();
                break;
            case R.id.dr:
                // The scan event is sent after the presenter starts the scan.
                openScan();

                ScanEvent scanEvent = new ScanEvent();
                scanEvent.send();
                break;
            case R.id.rw:
                presenter.onExtraEntryClick();
                break;
            case R.id.aqm:
                // Opens the modify page, hides the popup and marks the guide done, so
                // showGuidePopup will not show it again.
                NewsJumper.openMilkGuideModify(getContext(), "去修改");
                ViewUtils.gone(guidePopup);
                ConfigDefault.setGuideModifyInfoDone(true);
                break;
            default:
                break;
        }
    }

    private void openScan() {
        presenter.startScan();
    }

    /**
     * Ignores the tap while the needed clip is still loading or already playing, which blocks a
     * second toggle during a switch.
     */
    private void toggleNightMode() {
        GalaxyEventSender.sendEntrance("夜间模式");
        LottieDrawable anim;
        if (!CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            if (dayToNightAnim == null || dayToNightAnim.isAnimating()) {
                return;
            }
            anim = dayToNightAnim;
        } else {
            if (nightToDayAnim == null || nightToDayAnim.isAnimating()) {
                return;
            }
            anim = nightToDayAnim;
        }

        bgImage.setImageDrawable(anim);
        // Removing before adding keeps exactly one copy of the listener on the drawable, however
        // many times it is toggled.
        anim.removeAnimatorListener(animListener);
        anim.addAnimatorListener(animListener);
        anim.playAnimation();

        // On light devices, or when system animations are off, the theme flips at once without a
        // reveal; otherwise the reveal starts after a delay of 560 for day-to-night or 134 for
        // night-to-day, both with duration 550.
        if (lightVersion || SystemUtils.isAnimationDisabled()) {
            CommonManager.getInstance().getDeviceManager().toggleTheme();
        } else {
            startNightModeAnimation(550,
                    (anim == dayToNightAnim) ? 560 : 134,
                    animCallback);
        }
    }

    /**
     * 夜间模式 切换动画 控制逻辑
     */
    private void startNightModeAnimation(int duration, int delay, RevealView.RevealListener listener) {
        // The reveal is centred on bgImage in screen coordinates; halves use integer division, so
        // a view at (0, 200) sized 360 by 241 gives centre (180, 320) and start radius 180.
        int location[] = new int[2];
        bgImage.getLocationOnScreen(location);
        float centerX = location[0] + bgImage.getWidth() / 2;
        float centerY = location[1] + bgImage.getHeight() / 2;

        float startRadius = bgImage.getWidth() / 2;
        RevealAnimator.Builder builder = new RevealAnimator.Builder(getActivity())
                .withInterpolator(new DecelerateInterpolator())
                .withClickX(centerX)
                .withClickY(centerY)
                .withStartDelay(delay);

        // Duration and start radius are only set when positive; otherwise the builder keeps its
        // own values, such as when bgImage has zero width before layout.
        if (duration > 0) {
            builder.withDuration(duration);
        }
        if (startRadius > 0) {
            builder.withStartRadius(startRadius);
        }

        if (listener != null) {
            builder.withListener(listener);
        }
        RevealAnimator animator = builder.build();
        animator.show();

        // Reads the theme state after the reveal has been started; in day theme a second entrance
        // event is sent in addition to the one from toggleNightMode.
        final ThemeApplier helper = CommonManager.getInstance().getDeviceManager();
        if (helper != null && !helper.isNightTheme()) {
            GalaxyEventSender.sendEntrance("夜间模式");
        }
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showText(getContext(), message);
    }

    /**
     * Despite its name, this shows a cancelable progress dialog with the given message; it skips
     * when the view is missing or not shown, or when a dialog is already up.
     */
    @Override
    public void showToastRes(@StringRes int message) {
        View view = getView();
        if (view == null || !view.isShown()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing2()) {
            return;
        }
        loadingDialog = DialogFactory.createProgressDialog()
                .setHintMessage(message).setCancelable(true)
                .show(getActivity());
    }

    /**
     * Closes the progress dialog from showToastRes only if it is still showing.
     */
    @Override
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing2()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps the presenter's key to a setting row and applies the given parts; keys with no case,
     * such as 2 or 4, give null, and applySettingItem then returns at once.
     */
    @Override
    public void showDialog(int key, String title, String msg, int count, Boolean dot) {
        NTESSettingView view = null;
        switch (key) {
            case 1:
                view = notifySetting;
                break;
            case 3:
                view = mallSetting;
                break;
            case 5:
                view = walletSetting;
                break;
            case 6:
                view = faqSetting;
                break;
            case 8:
                view = feedbackSetting;
                break;
            case 10:
                view = weMediaSetting;
                break;
            case 11:
                view = scanSetting;
                break;
            default:
                view = null;
        }

        applySettingItem(view, title, msg, count, dot);
    }

    /**
     * 低内存设备使用轻量级动效
     */
    private boolean isLightVersion() {
        // Light mode needs a memory size between 0 and 1024, both ends excluded, on a real device:
        // 768 gives true; 0, a negative value or 1024 gives false.
        long memory = SystemUtils.getMemorySize();
        return memory < 1024 && memory > 0l && !SystemUtils.isEmulator();
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * Picks the signed-in text and icon only when logged in with sign equal to 1; otherwise the
     * unsigned pair is used, with day or night variants of the icon by theme.
     */
    private void updateSignText() {
        ThemeApplier helper = CommonManager.getInstance().getDeviceManager();
        Resources res = BaseApplication.getInstance().getResources();
        // The padding is the dimension resource passed through dpToPx, then cast to int when
        // applied below.
        float padding = DisplayUtils.dpToPx(res, res.getDimension(R.dimen.gq));
        // 签到
        boolean dayModel = !CommonManager.getInstance().getDeviceManager().isNightTheme();
        boolean isLogin = CommonManager.getInstance().getAccountManager().isLogin();
        boolean sign = isLogin && CommonManager.getInstance().getProfileManager().getData().getSign() == 1;
        String text = BaseApplication.getInstance().getString(sign ? R.string.afk : R.string.afj);
        signText.setText(text);

        int resDraw;
        if (sign) {
            resDraw = dayModel ? R.drawable.aq0 : R.drawable.night_aq0;
        } else {
            resDraw = dayModel ? R.drawable.aq2 : R.drawable.night_aq2;
        }

        helper.setCompoundDrawablesWithPadding(signText, (int) padding, resDraw, 0, 0, 0);
    }

    /**
     * 增加 运营配置 运营活动入口
     */
    private void addActivityEntries() {
        // Builds one setting row per configured activity and appends it to activityContainer; an
        // empty or null list adds nothing.
        List<ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean> activityItemBeans = ServerConfigManager2.getInstance().getPcActivities();
        if (activityItemBeans == null || activityItemBeans.size() == 0) {
            return;
        }
        for (final ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean i : activityItemBeans) {
            String textColor = i.getDigestfontColor();
            String bgColor = i.getBackgroundColor();
            NTESSettingView item = new NTESSettingView(getContext());
            // Colour strings hold two values split on "|": "#333333|#999999" yields "#333333" and
            // "#999999", while a value with no "|", or with nothing split off, leaves the default
            // colours.
            if (DataUtils.isNotEmpty(textColor) && textColor.contains("|") && textColor.split("\\|").length > 1) {
                item.setContentTextColors(textColor.split("\\|")[0], textColor.split("\\|")[1]);
            }
            if (DataUtils.isNotEmpty(bgColor) && bgColor.contains("|") && bgColor.split("\\|").length > 1) {
                item.setContentBackgroundColors(bgColor.split("\\|")[0], bgColor.split("\\|")[1]);
            }
            // Padding is converted from dp: 24 on the left, 15 on the right and 18.5 above and
            // below.
            item.setPadding((int) DisplayUtils.dpToPx(24.0F), (int) DisplayUtils.dpToPx(18.5F), (int) DisplayUtils.dpToPx(15.0F), (int) DisplayUtils.dpToPx(18.5F));
            item.setIsActivityEntrance(true);
            item.setTitle(i.getTitle());
            item.setRightContent(i.getDigest());
            item.setRightArrow(R.drawable.p7);
            item.refresh();
            activityContainer.addView(item);
            // The listener captures the loop's final item, so each row logs its own title and
            // opens its own url.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalaxyEventSender.logUcx(i.getTitle());
                    presenter.openUrl(i.getUrl());
                }
            });
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected int getContentLayoutId() {
        // The layout inflated by the base class, whose views onViewReady(View) then looks up.
        return R.layout.x9;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    /**
     * Runs on each theme change: it resets the Lottie frame, refreshes the VIP head, name view,
     * sign button, header icons, dividers and the guide popup's skin.
     */
    @Override
    protected void onApplyTheme(ThemeApplier helper, View containerView) {
        super.onApplyTheme(helper, containerView);

        /**< 更新动画 Drawable */
        updateLottieDrawable();

        /**< 更新 VIP 头像背景 */
        if (vipHeadView != null && CommonManager.getInstance().getAccountManager().isLogin()) {
            if (CommonManager.getInstance().getProfileManager().getData().isVip()) {
                vipHeadView.setVip(true);
                vipHeadView.setVipBg(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.ac6));
                vipHeadView.setVipFg(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.ac7));
                int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, BaseApplication.getInstance().getResources().getDisplayMetrics());
                vipHeadView.setPadding(p, p, p, p);
            }
            vipHeadView.setMyselfData(this);
        }

        if (nameAuthView != null) {
            nameAuthView.applyTheme2();
        }

        // The label text is chosen by the current theme, with two different strings for night and
        // day.
        TextView granNightText = (TextView) containerView.findViewById(R.id.bgb);
        if (granNightText != null) {
            boolean night = CommonManager.getInstance().getDeviceManager().isNightTheme();
            granNightText.setText(night ? R.string.pp : R.string.pu);
            helper.setTextColor(granNightText, R.color.t1);
        }
        ImageView rightImage = (ImageView) containerView.findViewById(R.id.aqh);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(rightImage, R.drawable.p7);

        helper.setViewBackground(signText, R.drawable.mo);
        helper.setTextColor(signText, R.color.t1);
        // 签到
        updateSignText();

        /**< 刷新 顶部图标 */
        helper.setViewBackground(profileLayout, R.drawable.mo);
        helper.setImageDrawable(coinIcon, R.drawable.apr);
        helper.setViewBackground(coinIcon, R.drawable.mo);
        helper.setImageDrawable(cardIcon, R.drawable.apu);
        helper.setViewBackground(cardIcon, R.drawable.mo);
        helper.setImageDrawable(giftIcon, R.drawable.apv);
        helper.setViewBackground(giftIcon, R.drawable.mo);
        helper.setImageDrawable(vipIcon, R.drawable.apt);
        helper.setViewBackground(vipIcon, R.drawable.mo);
        helper.setImageDrawable(badgeIcon, R.drawable.aps);
        helper.setViewBackground(badgeIcon, R.drawable.mo);

        helper.setTextColor(pointsText, R.color.sv);
        helper.setViewBackground(pointsText, R.drawable.mj);

        helper.setTextColor(titleText, R.color.t5);

        helper.setViewBackground(containerView.findViewById(R.id.bu1), R.color.tc);
        helper.setViewBackground(containerView.findViewById(R.id.bu2), R.color.tc);
        helper.setViewBackground(containerView.findViewById(R.id.bu3), R.color.tc);


        helper.setDividerDrawable((LinearLayoutCompat) containerView.findViewById(R.id.alh), R.drawable.ob);
        helper.setDividerDrawable((LinearLayoutCompat) containerView.findViewById(R.id.ali), R.drawable.ob);
        helper.setDividerDrawable((LinearLayoutCompat) containerView.findViewById(R.id.alj), R.drawable.ob);
        helper.setDividerDrawable((LinearLayoutCompat) containerView.findViewById(R.id.b70), R.drawable.ob);

        helper.setImageDrawable((ImageView) containerView.findViewById(R.id.fb), R.drawable.a2u);

        /**< 刷新 guide skin */
        applyGuideSkin(helper, containerView);
    }

    /**
     * Skins views inside the inflated guide popup by id; any null argument, including a popup not
     * yet inflated, returns at once.
     */
    private void applyGuideSkin(ThemeApplier helper, View containerView) {

        if (containerView == null || guidePopup == null || helper == null) {
            return;
        }

        helper.setImageDrawable(ViewUtils.findView(containerView, R.id.a2n), R.drawable.at6);
        helper.setCompoundDrawables(ViewUtils.findView(containerView, R.id.a2j), 0, 0, R.drawable.asf, 0);
        helper.setViewBackground(ViewUtils.findView(containerView, R.id.a2j), R.drawable.py);
        helper.setTextColor(ViewUtils.findView(containerView, R.id.a2j), R.color.sv);
    }

    /**
     * 夜间模式切换 动画监听
     */
    class ClickableAnimationCallback implements RevealView.RevealListener {

        /**
         * Reveal-animation callbacks re-enable the profile tap on end or cancel; cancel also
         * resets the background to the current theme's first frame.
         */
        @Override
        public void onRevealStart(Animator animator) {

        }

        @Override
        public void onRevealEnd(Animator animator) {
            if (profileLayout != null) {
                profileLayout.setClickable(true);
            }
        }

        @Override
        public void onRevealCancel(Animator animator) {
            if (profileLayout != null) {
                profileLayout.setClickable(true);
            }

            updateLottieDrawable();
        }

        @Override
        public void onRevealRepeat(Animator animator) {

        }
    }

    /**
     * Disables the profile tap while the Lottie clip plays so toggles cannot overlap, and
     * re-enables it on end or cancel.
     */
    class ClickableAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
            if (profileLayout != null) {
                profileLayout.setClickable(false);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (profileLayout != null) {
                profileLayout.setClickable(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (profileLayout != null) {
                profileLayout.setClickable(true);
            }

            // After a cancel the frame is reset, so the background matches the theme that is
            // actually active.
            updateLottieDrawable();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
