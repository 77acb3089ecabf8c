/*
 * Chooses at most one guide tip for the headline list header and builds it as a TipInfo with a
 * type, texts and click or cancel callbacks. buildGuide tries the read-history tip first, then the
 * app-update tip, then a tip keyed on how many times this version has been opened, and returns the
 * first non-null result, or null while the list processor is disabled. The update path writes the
 * offered version into local config as soon as it decides to show it, so one version is offered
 * once. The read-history path reads a four-field stored record and clears it when it is malformed
 * or the user dismisses the tip.
 */
package com.netease.newsreader.newarch.news.list.headline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.history.ReadHistoryCleaner;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigVersion;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.biz.update.bean.VersionUpdateBean;

/**
 * 头条引导
 */
public class HeadlineGuideHelper {

    /**
     * 构造头条引导
     */
    public static HeadlineHeaderData.TipInfo buildGuide(Context context, final String fragmentTag) {
        // With the processor disabled no guide is built at all.
        if (!NewsListProcessor.isEnabled()) {
            return null;
        }

        HeadlineHeaderData.TipInfo tipInfo = buildReadHistoryGuide(context, fragmentTag);// 阅读历史引导优先级最高
        if (tipInfo != null) {
            return tipInfo;
        }

        tipInfo = buildUpdateGuideIfNeeded(context);
        if (tipInfo != null) {
            return tipInfo;
        }

        tipInfo = buildOpenTimesGuide(context);
        return tipInfo;

    }

    /**
     * 根据打开app次数来引导
     */
    public static HeadlineHeaderData.TipInfo buildOpenTimesGuide(Context context) {

        // Only open counts 1 and 10 can produce a tip; every other count ends with null.
        int openTimes = ConfigDefault.getCurrentVersionOpenTimes(0);
        String title = null;
        String subtitle = null;
        HeadlineHeaderData.TipInfo.ClickAction clickAction = null;
        int type = 0;

        switch (openTimes) {
            case 1:
                /** 首次打开app登录 */
                if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                    title = context.getResources().getString(R.string.a_q);
                    subtitle = context.getResources().getString(R.string.a_p);
                    clickAction = new HeadlineHeaderData.TipInfo.ClickAction() {
                        @Override
                        public void onClick() {
                            GalaxyEventSender.sendEntrance("头条引导登录");
                            AccountRouter.startLogin(context, new AccountLoginArgs().galaxyLoginPageFrom("头条登录引导"), LoginOptions.DEFAULT);
                        }
                    };
                    type = 1;
                }
                break;
            // Count 5 produces no tip.
            case 5:

                break;

            case 10:
                // On the tenth open, if device location is on but the app's own location setting
                // is off, a type 3 tip opens the app settings.
                if (DeviceStateUtils.isLocationEnabled() && !NRSupport.getInstance().getSettings().isLocationEnabled()) {
                    title = context.getResources().getString(R.string.a_o);
                    subtitle = context.getResources().getString(R.string.a_n);
                    clickAction = new HeadlineHeaderData.TipInfo.ClickAction() {
                        @Override
                        public void onClick() {
                            GalaxyEventSender.sendEntrance("头条引导定位");
                            NewsJumper.openLiteAppSettings(context);
                        }
                    };
                    type = 3;
                }
                break;


            case 0:
            default:
                break;
        }
        // A tip needs both texts, so any case that did not set them returns null here.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle)) {
            return null;
        }

        HeadlineHeaderData.TipInfo tipInfo = new HeadlineHeaderData.TipInfo();
        tipInfo.setType(type);
        tipInfo.setTitle(title);
        tipInfo.setSubtitle(subtitle);
        tipInfo.setClickAction(clickAction);
        return tipInfo;
    }

    public static HeadlineHeaderData.TipInfo buildUpdateGuideIfNeeded(Context context) {
        final VersionUpdateBean.UpBean bean = AppUpdateHelper.getSavedUpdateBean();
        // 没有更新
        if (bean == null) {
            return null;
        }

        if (!shouldShowUpdateGuide(bean)) {
            return null;
        }
        // Storing this version as the last one tipped makes shouldShowUpdateGuide reject it next
        // time, since the offered version must be strictly greater than the stored value.
        ConfigDefault.setNeverTipVersionCode(AppVersionHelper.parseVersionNumber(bean.getVersion()));
        return buildUpdateGuide(context, bean);

    }

    @NonNull
    private static HeadlineHeaderData.TipInfo buildUpdateGuide(final Context context, final VersionUpdateBean.UpBean bean) {
        final String title = context.getResources().getString(R.string.a_m);
        final String subtitle = context.getResources().getString(R.string.a_l);
        final HeadlineHeaderData.TipInfo.ClickAction clickAction = new HeadlineHeaderData.TipInfo.ClickAction() {

            @Override
            public void onClick() {
                GalaxyEventSender.sendEntrance("头条引导安装新版本");
                AppUpdateHelper.startAppUpdateService(context, bean, false);
            }
        };

        // The cancel control is hidden for a forced update or a large version gap, leaving only
        // the install action.
        boolean hideCancel = AppUpdateHelper.isForceUpdate(bean.getUpgradeType()) || AppUpdateHelper.isLargeVersionGap(bean.getVersion());

        HeadlineHeaderData.TipInfo tipInfo = new HeadlineHeaderData.TipInfo();
        tipInfo.setType(4);
        tipInfo.setTitle(title);
        tipInfo.setSubtitle(subtitle);
        tipInfo.setClickAction(clickAction);
        tipInfo.setHideCancel(hideCancel);
        return tipInfo;
    }


    /**
     * 新版本与本地记录的NeverShowUpdatePopupVersion一致、安装包已下载且高于已提示过的版本时才显示更新引导
     */
    public static boolean shouldShowUpdateGuide(VersionUpdateBean.UpBean upBean) {
        // While the AppConfig verify flag is on, the update guide is never shown.
        if (AppConfig.isGooglePlayVerifyEnabled(BaseApplication.getInstance()))
            return false;
        float neverShowUpdatePopupVersion = ConfigVersion.getNeverShowUpdatePopupVersion(0);
        float newVersionFromRequest = AppVersionHelper.parseVersionNumber(upBean.getVersion());
        // Both versions are compared through their float string forms, so they must parse to
        // exactly the same number or no guide is shown.
        if (!TextUtils.equals(String.valueOf(neverShowUpdatePopupVersion), String.valueOf(newVersionFromRequest))) {

            return false;
        }

        boolean hasDownloaded = AppUpdateHelper.isApkDownloaded(upBean.getFileUrl(), newVersionFromRequest);

        float maxVersionShowedTip = ConfigDefault.getNeverTipVersionCode(0);
        // Shown only when the package is already downloaded and the version is newer than the last
        // one tipped; a stored value equal to the offered version keeps the guide hidden.
        if (hasDownloaded && newVersionFromRequest > maxVersionShowedTip) {
            return true;
        }

        return false;
    }


    /**
     * 构造阅读历史引导
     */
    public static HeadlineHeaderData.TipInfo buildReadHistoryGuide(final Context context, final String fragmentTag) {
        final String historyStr = ConfigDefault.getReadHistory("");
        // No saved record means no read-history tip.
        if (TextUtils.isEmpty(historyStr)) {
            return null;
        }
        final String[] params = historyStr.split(";");

        // The record must split into exactly four fields with a non-empty third one, which fills
        // the title; Java's split drops trailing empty fields, so "a;b;c;" gives three fields and
        // the record is cleared.
        if (params.length != 4 || TextUtils.isEmpty(params[2])) {
            ReadHistoryCleaner.clearReadHistory();
            return null;
        }
        String title = context.getResources().getString(R.string.a_k, params[2]);
        String subtitle = context.getResources().getString(R.string.a_j);
        HeadlineHeaderData.TipInfo.ClickAction clickAction = new HeadlineHeaderData.TipInfo.ClickAction() {
            @Override
            public void onClick() {
                // Only a first field of type_docdetail navigates, opening the second field with
                // the given fragment tag; other types make the click do nothing.
                if ("type_docdetail".equals(params[0])) {
                    NewsJumper.openNewsPageWithColumn(context, params[1], fragmentTag);
                }
            }
        };
        HeadlineHeaderData.TipInfo.CancelAction cancelAction = new HeadlineHeaderData.TipInfo.CancelAction() {
            @Override
            public void cancel() {
                // Dismissing the tip clears the stored record so it is not offered again.
                ReadHistoryCleaner.clearReadHistory();
            }
        };

        HeadlineHeaderData.TipInfo tipInfo = new HeadlineHeaderData.TipInfo();
        tipInfo.setType(5);
        tipInfo.setTitle(title);
        tipInfo.setSubtitle(subtitle);
        tipInfo.setClickAction(clickAction);
        tipInfo.setCancelAction(cancelAction);
        // Auto-confirm makes the holder also run the confirm action after the click action, when
        // one is set.
        tipInfo.setAutoConfirm(true);

        return tipInfo;
    }

    /**
     * Tag of the headline list fragment, its class simple name plus a fixed suffix.
     */
    public static String getFragmentTag() {
        return NewarchHeadlineNewsListFragment.class.getSimpleName() + "_T1348647909107";
    }
}
