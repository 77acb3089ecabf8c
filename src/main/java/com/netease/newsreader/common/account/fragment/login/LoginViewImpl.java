/*
 * Builds and drives the login dialog's content. From the last login method saved in config, it
 * picks one highlighted default method with a large button and lays out the other methods as a row
 * of small icon buttons. Every click goes through onClick. Clicks on the button or an icon pass
 * the method string stored in the tag to handleLoginType. Phone and mail open the full login page
 * through AccountRouter and close the dialog. The third-party methods ask the presenter to start
 * their login and leave the dialog open. Call order: the constructor parses the arguments,
 * setPresenter runs init, attachView binds widgets and builds the icons, and refresh then styles
 * them.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.ui.login.LoginContract;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.res.R;

import java.util.ArrayList;
import java.util.List;

public class LoginViewImpl implements View.OnClickListener, AccountLoginContract.LoginView {

    /**
     * attachView appends icons here without clearing it, so it expects a freshly inflated layout.
     */
    private LinearLayout loginTypeList;
    private LinearLayout statement;
    private LinearLayout serverPrivacyContainer;
    private View dialogContainer;
    private ImageView defaultLoginIcon;
    private ImageView cancelButton;
    private MyTextView title;
    private MyTextView lastLoginTag;
    private MyTextView loginAction;
    private MyTextView accountService;
    private MyTextView accountPrivacy;
    private MyTextView bizAccountServiceAgree;
    private MyTextView bizAccountServiceAnd;
    /**
     * Progress dialog from showDialog; each call replaces the reference, and dismissDialog closes
     * only the latest one, and only if it is showing.
     */
    private NRDialogFragment dialog;
    private DialogFragment fragment;
    private AccountLoginContract.LoginPresenter presenter;
    /**
     * Supplies theme-specific drawable ids and text colours for refresh and the icon lookups.
     */
    private ThemeApplier themeHelper = CommonManager.getInstance().getDeviceManager();
    private AccountLoginArgs loginArgs;
    /**
     * Icon size (43dp) and the gap between icons (22dp) are converted to pixels once, when the
     * object is built.
     */
    private int iconSize = (int) DisplayUtils.dpToPx(43.0F);
    private int iconMargin = (int) DisplayUtils.dpToPx(22.0F);

    /**
     * Fixed order of the alternative icons in the row; xiaomi is not in it.
     */
    private static final List<String> loginTypes = new ArrayList<>();

    static {
        loginTypes.add("phone");
        loginTypes.add("weixin");
        loginTypes.add("qq");
        loginTypes.add("sina");
        loginTypes.add("mail");
    }

    public LoginViewImpl(DialogFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        // The bundle may come from AccountLoginDialog.show; its values are parsed once and reused
        // for the title and for the login page states.
        loginArgs = new AccountLoginArgs().convert(arguments);
    }

    @Override
    public void setPresenter(AccountLoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
        this.presenter.init(loginArgs);
    }

    @Override
    public void showDialog(int message) {
        // setCancelable(true) lets the user dismiss the progress dialog with back.
        dialog = DialogFactory.createProgressDialog().setMessage(message).setCancelable(true)
                .show(getFragmentActivity());
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing2()) {
            dialog.dismiss();
        }
    }

    @Override
    public void closeDialog(boolean value) {
        fragment.dismissSafely();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns null when there is no fragment or it is not attached to an activity; getContext
        // and the presenter login calls inherit that.
        return fragment == null ? null : fragment.getActivity();
    }

    @Override
    public void updateLayoutOrientation() {
        // Before attachView, statement is null, so calls from configuration changes do nothing
        // until widgets are bound.
        if(statement == null || fragment == null) return;
        // Posting waits for a layout pass, so the widths read below are measured rather than zero.
        statement.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = DisplayUtils.getScreenWidth(fragment.getActivity());
                if(screenWidth <= 0) return;
                if(serverPrivacyContainer == null || bizAccountServiceAgree == null) return;
                // Example: a container 500px wide plus agree text 300px wide gives 800, which is
                // at least a 720px screen, so the row stacks vertically; at 1080px it stays
                // horizontal.
                if(serverPrivacyContainer.getWidth() + bizAccountServiceAgree.getWidth() >= screenWidth){
                    statement.setOrientation(LinearLayout.VERTICAL);
                }else {
                    statement.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
        });
    }

    @Override
    public void setLoading(boolean value) {

    }

    @Override
    public void release() {

    }

    @Override
    public void pause() {

    }

    @Override
    public PhoneLoginContract.PhoneLoginView getAccountHelper() {
        return null;
    }

    @Override
    public LoginContract.LoginView getThirdPartyHelper() {
        return null;
    }

    @Override
    public void attachView(View view) {
        dialogContainer = view.findViewById(R.id.dialog_container);
        title = (MyTextView) view.findViewById(R.id.title);
        cancelButton = (ImageView) view.findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(this);
        defaultLoginIcon = (ImageView) view.findViewById(R.id.default_login_icon);
        lastLoginTag = (MyTextView) view.findViewById(R.id.last_login_tag);
        loginAction = (MyTextView) view.findViewById(R.id.login_action);
        loginAction.setOnClickListener(this);
        loginTypeList = (LinearLayout) view.findViewById(R.id.login_type_list);
        statement = (LinearLayout) view.findViewById(R.id.statement);
        serverPrivacyContainer = (LinearLayout) view.findViewById(R.id.server_privacy_container);
        bizAccountServiceAgree = (MyTextView) view.findViewById(R.id.biz_account_service_agree);
        accountService = (MyTextView) view.findViewById(R.id.account_service);
        // setFlags replaces all paint flags, so anti-aliasing is set together with the underline.
        accountService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        accountService.setOnClickListener(this);
        bizAccountServiceAnd = (MyTextView) view.findViewById(R.id.biz_account_service_and);
        accountPrivacy = (MyTextView) view.findViewById(R.id.account_privacy);
        accountPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        accountPrivacy.setOnClickListener(this);
        title.setText(loginArgs.getTitleText());
        // Last login method saved in config; an empty string means none is saved.
        String lastLogin = ConfigAccount.getLoginBubbleThird("");
        // A saved xiaomi login is treated like no history: no tag is shown and weixin becomes the
        // default.
        if (TextUtils.equals(lastLogin, "xiaomi")) {
            lastLogin = "";
        }
        // The last-login tag appears only for a third-party method, for example "qq" or "sina",
        // never for phone, mail or none.
        if (!TextUtils.isEmpty(lastLogin) && !TextUtils.equals(lastLogin, "phone")
                && !TextUtils.equals(lastLogin, "mail")) {
            lastLoginTag.setVisibility(View.VISIBLE);
        } else {
            lastLoginTag.setVisibility(View.GONE);
        }
        // Example: last "qq" gives a qq button with the row phone, weixin, sina, mail. Last
        // "phone" gives a weixin button with the row phone, qq, sina, mail.
        String defaultType = resolveLoginType(lastLogin);
        defaultLoginIcon.setImageResource(getDefaultLoginIcon(defaultType));
        loginAction.setTag(defaultType);
        loginAction.setText(getLoginTextRes(defaultType));
        List<String> types = filterLoginTypes(defaultType);
        View icon;
        for (int i = 0; i < types.size(); i++) {
            // Only the first icon gets no left margin, so the row starts flush with the container.
            icon = createLoginTypeIcon(types.get(i), i == 0);
            // A null result means the type had no icon and is simply left out of the row.
            if (icon != null) {
                loginTypeList.addView(icon);
            }
        }
        // Now that statement and its children are bound, the first orientation check can run.
        updateLayoutOrientation();
    }

    @Override
    public void refresh() {
        // Requires attachView to have run; every target here is a widget bound there.
        themeHelper.setBackground(dialogContainer, R.drawable.account_login_dialog_bg);
        themeHelper.setBackground(cancelButton, R.drawable.login_dialog_close);
        themeHelper.setTextColor(title, R.color.milk_black33);
        themeHelper.setBackground((View) lastLoginTag, R.drawable.account_login_dialog_last_login_tag);
        themeHelper.setTextColor(lastLoginTag, R.color.milk_background);
        themeHelper.setBackground((View) loginAction, R.drawable.account_login_button_bg);
        themeHelper.setTextColor(loginAction, R.color.whiteFF);
        themeHelper.setTextColor(bizAccountServiceAgree, R.color.milk_black66);
        themeHelper.setTextColor(accountService, R.color.milk_black66);
        themeHelper.setTextColor(bizAccountServiceAnd, R.color.milk_black66);
        themeHelper.setTextColor(accountPrivacy, R.color.milk_black66);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_action) {
            fragment.dismissSafely();
        } else if (id == R.id.login_action) {
            // The tag set in attachView is the resolved default method, so this starts the
            // highlighted login.
            handleLoginType(v.getTag());
        } else if (id == R.id.account_service) {
            this.presenter.showServiceAgreement();
        } else if (id == R.id.account_privacy) {
            this.presenter.showPrivacy();
        } else if (id == R.id.id_account_login_type) {
            // All row icons share this id and differ only by their tag.
            handleLoginType(v.getTag());
        }
    }

    private void handleLoginType(Object tag) {
        // A null or non-string tag is ignored.
        if (!(tag instanceof String)) {
            return;
        }
        switch ((String) tag) {
            case "phone":
                GalaxyEventSender.sendLogin("手机号登录", "登录弹窗");
                // Phone and mail open the full login page with different initial states (2 and 1)
                // and then close this dialog.
                AccountRouter.startLogin(
                        getContext(),
                        loginArgs.initState(2),
                        LoginOptions.DEFAULT
                );
                fragment.dismissSafely();
                break;
            case "weixin":
                GalaxyEventSender.sendLogin("微信", "登录弹窗");
                // Third-party logins keep the dialog open; the presenter drives the rest and may
                // close it through closeDialog.
                presenter.loginWeixin(getFragmentActivity());
                break;
            case "qq":
                GalaxyEventSender.sendLogin("QQ", "登录弹窗");
                presenter.loginQq(getFragmentActivity());
                break;
            case "sina":
                GalaxyEventSender.sendLogin("微博", "登录弹窗");
                presenter.loginWeibo(getFragmentActivity());
                break;
            case "xiaomi":
                GalaxyEventSender.sendLogin("小米", "登录弹窗");
                presenter.loginXiaomi(getFragmentActivity());
                break;
            case "mail":
                GalaxyEventSender.sendLogin("通行证", "登录弹窗");
                AccountRouter.startLogin(
                        getContext(),
                        loginArgs.initState(1),
                        LoginOptions.DEFAULT
                );
                fragment.dismissSafely();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return getFragmentActivity();
    }

    private View createLoginTypeIcon(String type, boolean isFirst) {
        int icon = getLoginIcon(type);
        // Zero means there is no drawable for this type, so no view is made.
        if (icon == 0) {
            return null;
        }
        ImageView view = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.leftMargin = isFirst ? 0 : iconMargin;
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(icon);
        view.setTag(type);
        // The shared id routes every icon click to the same branch of onClick.
        view.setId(R.id.id_account_login_type);
        view.setOnClickListener(this);
        return view;
    }

    private int getLoginIcon(String type) {
        // Known types map to their icon; any other string maps to 0 before the theme lookup.
        int id = TextUtils.equals(type, "weixin") ? R.drawable.news_pc_login_icon_wx :
                TextUtils.equals(type, "phone") ? R.drawable.news_pc_login_icon_phone :
                        TextUtils.equals(type, "qq") ? R.drawable.news_pc_login_icon_qq :
                                TextUtils.equals(type, "sina") ? R.drawable.news_pc_login_icon_sina :
                                        TextUtils.equals(type, "mail") ? R.drawable.news_pc_login_icon_email :
                                                TextUtils.equals(type, "xiaomi") ? R.drawable.news_pc_login_icon_mi : 0;
        return themeHelper.getThemeDrawableRes(getContext(), id);
    }

    private int getDefaultLoginIcon(String type) {
        // Only third-party types have a large default icon; resolveLoginType turns phone, mail and
        // empty into weixin, so those never reach this lookup as the default.
        int id = TextUtils.equals(type, "weixin") ? R.drawable.news_pc_login_default_icon_wx :
                TextUtils.equals(type, "qq") ? R.drawable.news_pc_login_default_icon_qq :
                        TextUtils.equals(type, "sina") ? R.drawable.news_pc_login_default_icon_weibo :
                                TextUtils.equals(type, "xiaomi") ? R.drawable.news_pc_login_default_icon_xiaomi : 0;
        return themeHelper.getThemeDrawableRes(getContext(), id);
    }

    private List<String> filterLoginTypes(String type) {
        List<String> types = new ArrayList<>();
        // Drops the default method from the row, for example "sina" leaves phone, weixin, qq and
        // mail. For empty or "notlogin", weixin is dropped instead, because resolveLoginType would
        // pick weixin as the default for those.
        if (!TextUtils.isEmpty(type) && !TextUtils.equals(type, "notlogin")) {
            for (String t : loginTypes) {
                if (!TextUtils.equals(t, type)) {
                    types.add(t);
                }
            }
        } else {
            for (String t : loginTypes) {
                if (!TextUtils.equals(t, "weixin")) {
                    types.add(t);
                }
            }
        }
        return types;
    }

    private String resolveLoginType(String type) {
        // Example: "mail" becomes "weixin", while "qq" is returned unchanged.
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "notlogin") || TextUtils.equals(type, "phone") || TextUtils.equals(type, "mail")) {
            type = "weixin";
        }
        return type;
    }

    private int getLoginTextRes(String type) {
        int title;
        switch (type) {
            case "weixin":
                title = R.string.biz_account_weixin_login;
                break;
            case "qq":
                title = R.string.biz_account_qq_login;
                break;
            case "sina":
                title = R.string.biz_account_weibo_login;
                break;
            case "xiaomi":
                title = R.string.biz_account_xiaomi_login;
                break;
            // Any type without a specific label, such as xiaomi, falls back to the weixin label.
            default:
                title = R.string.biz_account_weixin_login;
                break;
        }
        return title;
    }
}
