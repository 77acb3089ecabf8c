/*
 * Gates and launches sharing to social platforms and manages stored platform bindings. A share
 * goes from share() or shareWithBundle() through checkShareEnvironment, which checks the network,
 * installed clients and client versions. It then reports the share, records it in ShareHistory and
 * opens SnsPublishFragment with the prepared Bundle. The binding helpers read and write
 * BindSnsStore records keyed by platform type, and the remaining methods map type strings to
 * platform groups, numeric codes and share URLs.
 */
package com.netease.newsreader.common.sns.util;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.appcheck.ClientChecker;
import com.netease.appcheck.ClientCheckerFactory;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.PackageUtils;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.sns.bean.ShareEventBean;
import com.netease.newsreader.common.sns.ui.base.YoudaoNoteShareHelper;
import com.netease.newsreader.common.sns.ui.publish.SnsPublishFragment;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.base.SnsException;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.common.db.greendao.store.BindSnsStore;
import com.netease.newsreader.common.bridge.WebBridgeHolder;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.other.OtherShareSns;
import com.netease.resource.ResourceIds;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SnsShareHelper {
    /**
     * Shared static toasts for share outcomes, registered once through registerCallbacks: success
     * text on completion, cancel text for fail events and fail text for result events.
     */
    private static final ShareCallbackRegistry.ShareCompleteListener successListener = new ShareCallbackRegistry.ShareCompleteListener() {
        @Override
        public void onComplete(String platform) {
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.support_sns_share_success_text);
        }
    };
    private static final ShareCallbackRegistry.ShareFailListener cancelListener = new ShareCallbackRegistry.ShareFailListener() {
        @Override
        public void onFail(String platform) {
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.support_sns_share_cancel_text);
        }
    };
    private static final ShareCallbackRegistry.ShareResultListener failListener = new ShareCallbackRegistry.ShareResultListener() {
        @Override
        public void onResult(String platform) {
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.support_sns_share_fail_text);
        }
    };

    public static void registerCallbacks() {
        ShareCallbackRegistry.addCompleteListener(successListener);
        ShareCallbackRegistry.addFailListener(cancelListener);
        ShareCallbackRegistry.addResultListener(failListener);
    }

    /**
     * Both QQ targets use the single "qq" binding. True only when a binding exists and getAuthInfo
     * accepts it, so an expired or incomplete binding counts as unbound.
     */
    public static boolean isBound(String type) {
        try {
            String[] userInfo = getAuthInfo(isQq(type) ? "qq" : type);
            return userInfo != null;
        } catch (SnsException e) {
            return false;
        }
    }

    /**
     * Returns null for an empty type. Returns an empty map when no binding exists, otherwise a map
     * with the nick name and profile image.
     */
    public static Map<String, Object> getUserInfo(String type) {
        try {
            if (TextUtils.isEmpty(type)) {
                throw new SnsException(CoreContext.getContext().getString(ResourceIds.StringIds.biz_sns_err_msg_type_null));
            }
            Map<String, Object> userInfo = new HashMap<>();
            BindSns bindSns = BindSnsStore.findByType(type);
            if (bindSns != null) {
                userInfo.put("nick_name", bindSns.getName());
                userInfo.put("profile_img", bindSns.getProfileImg());
            }
            return userInfo;
        } catch (SnsException e) {
            return null;
        }
    }

    /**
     * Returns {token, secret, expire time as text, user id}, or null when there is no binding. It
     * throws a rebind error if the token or secret is empty or the binding has expired. An expire
     * time of zero or less skips the expiry test, so a binding saved with 0 never expires here.
     */
    public static String[] getAuthInfo(String type) throws SnsException {
        if (TextUtils.isEmpty(type)) {
            throw new SnsException(CoreContext.getContext().getString(ResourceIds.StringIds.biz_sns_err_msg_type_null));
        }
        BindSns bindSns = BindSnsStore.findByType(type);
        if (bindSns != null) {
            // 检测存储的授权信息是否为空或过期
            if (TextUtils.isEmpty(bindSns.getToken()) ||
                    TextUtils.isEmpty(bindSns.getTokenSecret()) ||
                    (bindSns.getExpireTime() > 0 &&
                            bindSns.getExpireTime() < System.currentTimeMillis())) {
                throw new SnsException(CoreContext.getContext().getString(ResourceIds.StringIds.biz_sns_err_msg_rebind));
            }
            return new String[]{bindSns.getToken(), bindSns.getTokenSecret(), "" + bindSns.getExpireTime(), bindSns.getUserId()};
        }
        return null;
    }

    /**
     * Deletes any stored binding of the same type before saving, so the new record replaces the
     * old one. Empty or null input is ignored.
     */
    public static void saveBinding(String sns, BindSns bindSns) {
        if (TextUtils.isEmpty(sns) || bindSns == null) {
            return;
        }
        bindSns.setType(sns);
        BindSnsStore.deleteByType(sns, false);
        BindSnsStore.save(bindSns);
    }

    /**
     * Maps a type name to a numeric platform code, the reverse of getPlatformName. Names not
     * listed, such as "weixin_timeline" or "qzone", give -1.
     */
    public static int getPlatformCode(String pn) {
        int platform;
        if ("weixin".equals(pn)) {
            // 微信好友
            platform = 13;
        } else if ("qq".equals(pn)) {
            // QQ好友
            platform = 1;
        } else if ("".equals(pn)) {
            platform = 25;
        } else if ("sina".equals(pn)) {
            // 新浪微博
            platform = 3;
        } else {
            platform = -1;
        }
        return platform;
    }

    public static boolean isPlatformSupported(String platform) {
        if (isWeixin(platform)) {
            return true;
        } else if (isQq(platform)){
            return true;
        }  else if (isYixin(platform)) {
            return true;
        }  else if (isSina(platform)) {
            return true;
        } else if (isDashen(platform)) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Delegates to OtherShareSns to wrap the intent in a system chooser carrying the given text.
     */
    public static Intent attachShareText(Intent intent, CharSequence shareText) {
        return OtherShareSns.createChooserIntent(intent, shareText);
    }

    public static boolean isWeixin(String type) {
        return "weixin".equals(type) || "weixin_timeline".equals(type);
    }

    public static boolean isDashen(String type) {
        return "dashen_friend".equals(type) || "dashen_timeline".equals(type);
    }

    public static boolean isYixin(String type) {
        return "yixin".equals(type) || "yixin_timeline".equals(type);
    }

    public static boolean isLianxin(String type) {
        return "lianxin".equals(type);
    }

    public static boolean isQq(String type) {
        return "qq".equals(type) || "qzone".equals(type);
    }

    public static boolean isSina(String type) {
        return "sina".equals(type);
    }

    /**
     * The text-only channels (sms, email) take no share picture.
     */
    public static boolean isSharePicUnsupported(String type) {
        return "sms".equals(type) || "email".equals(type);
    }

    /**
     * An empty or null docId gives a fixed landing page; any other id is formatted into the
     * article URL template.
     */
    public static String getShareUrl(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return "http://m.news.example/newsapp/";
        }
        return buildShareUrl(docId);
    }

    public static String getWebShareUrl(String docId) {
        return getShareUrl(docId);
    }

    /**
     * docId fills the format placeholder of UrlConfig.NEWS_A_URL as written, with no encoding.
     */
    public static String buildShareUrl(String docId) {
        return String.format(UrlConfig.NEWS_A_URL, docId);
    }

    public static String buildDetailUrl(String docId) {
        return String.format(UrlConfig.NEWS_REC_URL, docId);
    }

    /**
     * Runs the checks in order and stops at the first failure, returning false. Most failures show
     * a toast and dismiss the dialog, but the network and Dashen version failures leave the dialog
     * open so the user can retry. Returning true also means the Sina-specific Bundle setting below
     * has been attempted.
     */
    public static boolean checkShareEnvironment(final Activity activity, String type, BaseDialogFragment2 dialogFragment) {
        if (activity == null) {
            if (dialogFragment != null) {
                dialogFragment.dismissSafely();
            }
            return false;
        }

        // A missing network shows a message but keeps the dialog.
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            ToastHelper.showTextRes(activity, ResourceIds.StringIds.net_err);
            return false;
        }

        if (TextUtils.isEmpty(type)) {
            if (dialogFragment != null) {
                dialogFragment.dismissSafely();
            }
            return false;
        }

        if (!SnsShareHelper.isPlatformSupported(type)) {
            ToastHelper.showText(CoreContext.getContext(), "该功能暂不可用");
            return false;
        }

        // The WeChat friend and timeline types both need the WeChat package installed.
        if (SnsShareHelper.isWeixin(type) && !SystemUtils.isPackageInstalled("com.tencent.mm")) {
            // 检测当前手机是否安装微信
            // 检测结果展示
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.biz_sns_share_wx_noclient);
            if (dialogFragment != null) {
                dialogFragment.dismissSafely();
            }
            return false;
        }
        if (SnsShareHelper.isDashen(type)) {
            if (!SnsShareHelper.isDashenInstalled()) {
                ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.biz_sns_share_ds_noclient);
                if (dialogFragment != null) {
                    dialogFragment.dismissSafely();
                }
                return false;
            }
            // The toast text is a format string filled with the Dashen client version that is
            // required.
            if (!SnsShareHelper.isDashenSupported()) {
                String prompt = CoreContext.getContext().getString(ResourceIds.StringIds.biz_sns_share_ds_nosupport);
                prompt = String.format(prompt, SnsShareHelper.getDashenSupportCode());
                ToastHelper.showToast(ToastHelper.makeToast(CoreContext.getContext(), prompt, Toast.LENGTH_SHORT));
                return false;
            }
        }

        if (SnsShareHelper.isQq(type) && !SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            // 检测当前手机是否安装QQ
            // 检测结果展示
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.biz_sns_share_qq_noclient);
            if (dialogFragment != null) {
                dialogFragment.dismissSafely();
            }
            return false;
        }

        // Runs after the install check, so the version query only runs when WeChat is present.
        if (type.equals("weixin_timeline") && !isWeixinTimelineSupported()) {
            // 检测当前微信版本是否支持分享到朋友圈
            // 检测结果展示
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.biz_sns_share_wx_nosupport_timeline);
            if (dialogFragment != null) {
                dialogFragment.dismissSafely();
            }
            return false;
        }

        // Either of the two listed packages is enough to share to Lianxin.
        if (SnsShareHelper.isLianxin(type) && !SystemUtils.isPackageInstalled("com.zenmen.palmchat") && !SystemUtils.isPackageInstalled("com.snda.wifilocating")) {
            // 检测当前手机是否安装连信客户端
            // 检测结果展示
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.biz_sns_share_lianxin_noclient);
            if (dialogFragment != null) {
                dialogFragment.dismissSafely();
            }
            return false;
        }

        if (type.equals("")) {
            String v = PackageUtils.getVersionName("");// 获取客户端版本号
            if (v == null) {
                YoudaoNoteShareHelper.showNotSupportDialog(activity, dialogFragment != null && dialogFragment.isStandalone());
                if (dialogFragment != null) {
                    if (dialogFragment.isStandalone()) {
                        dialogFragment.setFinishActivityEnabled(false);
                    }
                    dialogFragment.dismissSafely();
                }
                return false;
            } else if (AppVersionHelper.compareVersions("", v) < 0) {
                YoudaoNoteShareHelper.showUpdateDialog(activity, dialogFragment != null && dialogFragment.isStandalone());
                if (dialogFragment != null) {
                    if (dialogFragment.isStandalone()) {
                        dialogFragment.setFinishActivityEnabled(false);
                    }
                    dialogFragment.dismissSafely();
                }
                return false;
            }
        }

        // For Sina on API 21 and later, turns on BaseBundle defusing through reflection so Bundle
        // deserialization errors are tolerated. Any reflection failure is only printed, and the
        // share still goes ahead.
        if (SnsShareHelper.isSina(type)) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    // 开启 Bundle 反序列化容错
                    Object defuseObj = ReflectUtils.on(BaseBundle.class).getField("sShouldDefuse");
                    // Only calls setShouldDefuse when the field reads as false, so the flag is set
                    // once per process.
                    if (defuseObj instanceof Boolean) {
                        if (!((Boolean) defuseObj)) {
                            ReflectUtils.on(BaseBundle.class).invoke("setShouldDefuse", new Object[]{true});
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Builds an API handle with the configured WeChat app id and compares the API level reported
     * by the installed WeChat with the SDK's timeline minimum. If the query throws, the level
     * stays 0 and is treated as too old.
     */
    public static boolean isWeixinTimelineSupported() {
        String weixinAppId = NRSupport.getInstance().getSnsConfig().getWeixinAppId();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(CoreContext.getContext(), weixinAppId, true);
        // 只有当wxApi.getWXAppSupportAPI() >=
        // Constants.TIMELINE_SUPPORTED_VERSION才表明当前微信版本是支持分享到朋友圈的
        int wxSdkVersion = 0;
        try {
            wxSdkVersion = wxApi.getWXAppSupportAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isWxTimelineSupported = (wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT);
        return isWxTimelineSupported;
    }

    private static boolean isDashenInstalled() {
        ClientChecker dashenChecker = getDashenChecker();
        return dashenChecker.isInstalled();
    }

    private static boolean isDashenSupported() {
        ClientChecker dashenChecker = getDashenChecker();
        return dashenChecker.isSupported();
    }

    private static int getDashenSupportCode() {
        ClientChecker dashenChecker = getDashenChecker();
        return dashenChecker.getRequiredVersion();
    }

    /**
     * Builds a new checker from the Dashen config on every call, so each of the three helpers
     * above makes its own.
     */
    @NonNull
    private static ClientChecker getDashenChecker() {
        return ClientCheckerFactory.create(NRSupport.getInstance().getSnsConfig().getDashenConfig(), CoreContext.getContext());
    }

    /**
     * Needs a FragmentActivity to host the publish fragment. The provider builds the share Bundle
     * for the chosen type, and a null provider gives a null Bundle, which shareWithBundle handles
     * by dismissing the dialog. shareWithBundle repeats the environment check, so it gives the
     * same gating when called directly.
     */
    public static void share(Activity activity, String type, BaseDialogFragment2 dialog, SnsSelectFragment.ShareArgsProvider provider, ShareEventBean shareEventBean) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        if (!checkShareEnvironment(activity, type, dialog)) {
            return;
        }

        Bundle shareData = null;
        if (provider != null) {
            shareData = provider.provideArguments(dialog, type);
        }
        shareWithBundle(activity, type, dialog, shareData, shareEventBean);
    }

    /**
     * Order matters here. The environment is checked before any report or history write, so a
     * blocked share is not recorded. The Bundle is changed in place and then handed to the publish
     * fragment.
     */
    public static void shareWithBundle(Activity activity, String type, BaseDialogFragment2 dialog, Bundle shareData, ShareEventBean shareEventBean) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        if (!checkShareEnvironment(activity, type, dialog)) {
            return;
        }

        if (shareData == null) {
            if (dialog != null) {
                dialog.dismissSafely();
            }
            return;
        }

        // Reports the share against the event's type and id together with the chosen platform
        // type.
        if (shareEventBean != null) {
            CommonManager.getBizHelper().getShareReporter().reportShare(shareEventBean.getType(), shareEventBean.getId(), type);
        }

        // 记录分享历史
        ShareHistory.recordShare(type);

        // 准备分享参数
        String actionId = shareData.getString("share_action_id", null);
        String actionSkipType = shareData.getString("share_action_skiptype", null);
        String actionSkipId = shareData.getString("share_action_skipid", null);
        // The publish fragment takes over finishing the activity when the dialog is standalone,
        // which is why the dialog's own finish-activity flag is turned off before it is dismissed
        // below.
        shareData.putBoolean("share_finish_activity", dialog != null && dialog.isStandalone());
        // Passes the optional action keys (any may be null) to the scheme handler before the
        // publish page opens.
        WebBridgeHolder.getInstance().getSchemeHandler().handleShareAction(actionId, actionSkipType, actionSkipId);
        // Sets the platform type last, so it overrides any "type" value the provider put in.
        shareData.putString("type", type);

        // 展示分享页面
        SnsPublishFragment
                .newBuilder2()
                .putArguments(shareData)
                .show((FragmentActivity) activity);

        if (dialog != null) {
            dialog.setFinishActivityEnabled(false);
            dialog.dismissSafely();
        }
    }

    /**
     * Applies per-platform overrides stored under "share_type_related", a HashMap from platform
     * type to Bundle. Keys in the matching Bundle overwrite the caller's values and the same
     * Bundle is returned. If the map is missing or has no entry for snsType, the Bundle comes back
     * unchanged. Example: with {"weixin": {title: "A", req_type: 2}} and snsType "weixin", title
     * becomes "A" and req_type becomes int 2.
     */
    public static Bundle mergeShareRelated(Bundle bundle, String snsType) {
        Serializable relatedObj = bundle.getSerializable("share_type_related");
        if (!(relatedObj instanceof HashMap)) {
            return bundle;
        }
        HashMap<String, Bundle> relatedMap = (HashMap<String, Bundle>) relatedObj;
        Bundle relatedBundle = relatedMap.get(snsType);
        if (relatedBundle == null) {
            return bundle;
        }
        // 参数替换
        for (String key : relatedBundle.keySet()) {
            if (key.equals("share_other")) {
                bundle.putBundle(key, relatedBundle.getBundle(key));
            } else if ("req_type".equals(key)) {
                bundle.putInt(key, relatedBundle.getInt(key));
            } else if ("sns_share_url_use_original".equals(key)) {
                bundle.putBoolean(key, relatedBundle.getBoolean(key));
            } else if ("force_img".equals(key)) {
                bundle.putBoolean(key, relatedBundle.getBoolean(key));
            } else {
                bundle.putString(key, relatedBundle.getString(key));
            }
        }
        return bundle;
    }

    /**
     * Reverse of getPlatformCode for the listed codes. Any other id returns null.
     */
    public static String getPlatformName(int platformId) {
        String type = null;
        if (platformId == 13) {
            // 微信好友
            type = "weixin";
        } else if (platformId == 1) {
            // QQ好友
            type = "qq";
        } else if (platformId == 25) {
            type = "";
        } else if (platformId == 3) {
            // 新浪微博
            type = "sina";
        }
        return type;
    }
}
