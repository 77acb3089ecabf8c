/*
 * Static entry points that open the account screens (bind mail, bind phone, verify, register,
 * login, bind info) and a few web pages. Each launcher builds an Intent through
 * FragmentLauncher.createIntent. It passes the fragment class name, a tag, and the Bundle from an
 * args builder's build(), or null when no args are given. Methods without a result call
 * context.startActivity directly, while the ForResult variants hand the Intent, a host Fragment
 * and an OnResultCallback to TransferFragment.start. startLogin also chooses between a dialog and
 * a full page from its LoginOptions and the bubble values stored in ConfigAccount.
 */
package com.netease.newsreader.common.account.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.fragment.bindinfo.AccountBindInfoFragment;
import com.netease.newsreader.common.account.fragment.bindmail.AccountBindMailFragment;
import com.netease.newsreader.common.account.fragment.bindphone.AccountBindPhoneFragment;
import com.netease.newsreader.common.account.fragment.login.AccountLoginDialog;
import com.netease.newsreader.common.account.fragment.login.AccountLoginFragment;
import com.netease.newsreader.common.account.fragment.register.AccountRegisterFragment;
import com.netease.newsreader.common.account.fragment.verify.AccountVerifyFragment;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.account.router.bean.AccountBindMailArgs;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.AccountVerifyArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.res.R;

/**
 * 路由帮助类,所有外部对账号模块的调用应当从这里进行.
 */
public class AccountRouter {
    /**
     * 打开{@link AccountBindMailFragment}界面
     *
     * @param fragment
     * @param args
     * @param onResultBack
     */
    public static void startBindMailForResult(Fragment fragment, AccountBindMailArgs args, TransferFragment.OnResultCallback onResultBack) {
        // A null host fragment ends the call silently, and onResultBack is never invoked;
        // startVerifyForResult behaves differently here.
        if (null == fragment) {
            return;
        }
        // A null args passes null to createIntent instead of an empty Bundle.
        Bundle arguments = args != null ? args.build() : null;
        Intent intent = FragmentLauncher.createIntent(fragment.getContext(), AccountBindMailFragment.class.getName(), "AccountBindMailFragment", arguments);
        TransferFragment.start(fragment, intent, onResultBack);
    }

    /**
     * 切换到{@link AccountBindPhoneFragment}界面
     *
     * @param context
     * @param args
     */
    public static void startBindPhone(Context context, AccountBindPhoneArgs args) {
        if (null == context) {
            return;
        }
        Intent intent = FragmentLauncher.createIntent(context, AccountBindPhoneFragment.class.getName(), "AccountBindPhoneFragment", args != null ? args.build() : null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a non-Activity
        // context such as the application context; an Activity context launches without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Applied to the Intent before startActivity so the launched Intent carries the transition
        // setting.
        FragmentLauncher.setTransitionTypeFirst(intent);
        context.startActivity(intent);
    }

    /**
     * 打开{@link AccountBindPhoneFragment}界面
     *
     * @param fragment
     * @param args
     * @param onResultBack
     */
    public static void startBindPhoneForResult(Fragment fragment, AccountBindPhoneArgs args, TransferFragment.OnResultCallback onResultBack) {
        if (null == fragment) {
            return;
        }
        Intent intent = FragmentLauncher.createIntent(fragment.getContext(), AccountBindPhoneFragment.class.getName(), "AccountBindPhoneFragment", args != null ? args.build() : null);
        FragmentLauncher.setTransitionTypeFirst(intent);
        TransferFragment.start(fragment, intent, onResultBack);
    }

    /**
     * 打开{@link AccountVerifyFragment}界面
     *
     * @param fragment
     * @param args         手机号码必填
     * @param onResultBack
     */
    public static void startVerifyForResult(Fragment fragment, AccountVerifyArgs args, TransferFragment.OnResultCallback onResultBack) {
        // Rejects the request when the host, the callback or args is missing, or when the phone
        // fails PhoneNumberUtils.isGlobalPhoneNumber. For example, a null or empty phone fails,
        // and so does "abc", while a digit string such as "13800000000" passes.
        if (null == fragment
                || null == onResultBack
                || null == args
                || !PhoneNumberUtils.isGlobalPhoneNumber(args.getPhone())) {
            // On rejection the callback gets (false, null) synchronously, before any screen opens;
            // a null callback makes the rejection silent.
            if (null != onResultBack) {
                onResultBack.onResult(false, null);
            }
        } else {
            // args is known to be non-null here, so build() is called without the null fallback
            // the other launchers use.
            Intent intent = FragmentLauncher.createIntent(fragment.getContext(), AccountVerifyFragment.class.getName(), "AccountVerifyFragment", args.build());
            FragmentLauncher.setTransitionTypeFirst(intent);
            TransferFragment.start(fragment, intent, onResultBack);
        }
    }

    /**
     * 打开{@link AccountRegisterFragment}界面
     *
     * @param fragment
     * @param args
     * @param onResultBack
     */
    public static void startRegisterForResult(Fragment fragment, Bundle args, TransferFragment.OnResultCallback onResultBack) {
        // args is a raw Bundle passed through unchanged, not built from an args class.
        if (null == fragment) {
            return;
        }
        Intent intent = FragmentLauncher.createIntent(fragment.getContext(), AccountRegisterFragment.class.getName(), "AccountRegisterFragment", args);
        TransferFragment.start(fragment, intent, onResultBack);
    }


    /**
     * 跳转到登录界面,或者直接打开登录对话框.
     *
     * @param context 容器上下文
     * @param args    登录页面所需参数
     * @param options 跳转选项,为null时使用默认选项
     */
    public static void startLogin(Context context, AccountLoginArgs args, LoginOptions options) {
        if (options == null) {
            options = LoginOptions.DEFAULT;
        }

        // 登录泡泡状态
        boolean bubbleState = !(TextUtils.isEmpty(ConfigAccount.getLoginBubblePhone("")) && TextUtils.isEmpty(ConfigAccount.getLoginBubbleMail("")));

        // bubbleState is true when either the stored bubble phone or the stored bubble mail is
        // non-empty, both read with an empty default. The dialog opens only when options are
        // selected, the context is a FragmentActivity (needed for the cast to
        // AccountLoginDialog.show), and no bubble value is stored. For example, selected=true with
        // a saved bubble phone still opens the full page.
        if (options.getSelected() && context instanceof FragmentActivity && !bubbleState) {
            // 如果明确指定了selected显示方式,则采用对话框登录.
            AccountLoginDialog.show((FragmentActivity) context, args);
        } else {
            // options.getVisible() is passed as the onlyPhone flag. With DEFAULT, visible is true,
            // so the first transition type is applied.
            Intent intent = createLoginIntent(context, args, options.getVisible());
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * 打开{@link AccountLoginFragment}界面
     *
     * @param fragment
     * @param args
     * @param onlyPhone
     * @param onResultBack
     */
    public static void startLoginForResult(Fragment fragment, AccountLoginArgs args, boolean onlyPhone, TransferFragment.OnResultCallback onResultBack) {
        if (null == fragment) {
            return;
        }
        Intent intent = createLoginIntent(fragment.getContext(), args, onlyPhone);
        if (intent == null) {
            return;
        }
        TransferFragment.start(fragment, intent, onResultBack);
    }


    /**
     * 创建登录页面的Intent
     */
    public static Intent createLoginIntent(Context context, AccountLoginArgs args, boolean onlyPhone) {
        // The tag is the simple class name, AccountLoginFragment, which matches the literal tags
        // the other launchers pass.
        Intent intent = FragmentLauncher.createIntent(context, AccountLoginFragment.class.getName(),
                AccountLoginFragment.class.getSimpleName(), args != null ? args.build() : null);
        // onlyPhone only decides whether setTransitionTypeFirst is applied; it is not written into
        // the arguments Bundle.
        if (onlyPhone) {
            FragmentLauncher.setTransitionTypeFirst(intent);
        }
        return intent;
    }

    /**
     * 打开{@link AccountBindInfoFragment}界面
     *
     * @param context
     * @param args
     */
    public static void startBindInfo(Context context, AccountBindInfoArgs args) {
        // Starts the page from the given context with no NEW_TASK flag and no transition setting,
        // unlike startBindPhone.
        Intent intent = FragmentLauncher.createIntent(context, AccountBindInfoFragment.class.getName(),
                AccountBindInfoFragment.class.getSimpleName(), args != null ? args.build() : null);

        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 打开{@link AccountBindInfoFragment}界面
     *
     * @param fragment
     * @param args
     * @param callback
     */
    public static void startBindInfoForResult(Fragment fragment, AccountBindInfoArgs args, TransferFragment.OnResultCallback callback) {
        if (null == fragment) {
            return;
        }
        // Same Intent as startBindInfo, but it is routed through TransferFragment so the callback
        // receives the result.
        Intent intent = FragmentLauncher.createIntent(fragment.getContext(), AccountBindInfoFragment.class.getName(),
                AccountBindInfoFragment.class.getSimpleName(), args != null ? args.build() : null);
        if (intent == null) {
            return;
        }
        TransferFragment.start(fragment, intent, callback);
    }

    public static void openPrivacyPage(Context context) {
        // Opens the privacy page in the app's web view manager; the title string is resolved
        // through the global CoreContext, not through the passed context.
        CommonManager.getInstance().getWebViewManager().open(context, "https://pages.example/common/privacy/index.html", CoreContext.getContext().getString(R.string.biz_pc_account_account_wangyi_privacy));
    }

    public static void openServicePage(Context context) {
        // Same as openPrivacyPage, for the service terms page.
        CommonManager.getInstance().getWebViewManager().open(context, "https://pages.example/common/service/index.html", CoreContext.getContext().getString(R.string.biz_pc_account_account_wangyi_service));
    }

    public static void openFindPasswordPage(Context context) {
        // The extra sets menu_browser to false for the opened page, and the title comes from the
        // passed context's resources.
        Bundle extra = new Bundle();
        extra.putBoolean("menu_browser", false);
        CommonManager.getInstance().getWebViewManager().open(context, UrlConfig.REG_RESET_PASSWORD_URL, context.getString(R.string.biz_pc_account_account_findpwd_title), extra);
    }

    public static void openAccountWebPage(Context context) {
        Bundle extra = new Bundle();
        extra.putBoolean("menu_browser", false);
        // Opens the deactivate URL from UrlConfig with an empty title and the same
        // menu_browser=false extra.
        CommonManager.getInstance().getWebViewManager().open(context, UrlConfig.ACCOUNT_DEACTIVATE_URL, "", extra);
    }
}
