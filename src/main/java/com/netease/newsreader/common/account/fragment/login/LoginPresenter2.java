/*
 * Drives a login screen with a phone panel, a mail panel and third-party login buttons, and
 * forwards user actions to a presenter stored in the field named view. The constructor parses the
 * Bundle into AccountLoginArgs, builds both sub-views with callbacks into this class, and decides
 * whether the screen starts in mail or phone mode. attachView then looks up the widgets, wires
 * clicks, sets which panel is visible and attaches both sub-views. All panel movement goes through
 * one shared AccountViewAnimator. A saved "bubble" account from ConfigAccount can prefill a panel
 * and show a head image and a welcome title until the user edits that input.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.account.anim.AccountViewAnimator;
import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.account.anim.LoginBubbleHelper;
import com.netease.newsreader.common.account.ui.background.BackgroundBinder;
import com.netease.newsreader.common.account.ui.login.LoginContract;
import com.netease.newsreader.common.account.ui.login.MailLoginView;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginViewImpl;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.resource.R;
import com.netease.router.function.AccountUpdater;
import com.netease.router.function.Func0;

class LoginPresenter2 implements View.OnClickListener, AccountLoginContract.LoginView {

    private MyTextView titleName;                           //  登录界面显示文字
    private MyTextView serviceText;                        //用户服务协议文字控件
    private MyTextView privacyText;                        //隐私协议文字控件
    private MyTextView changeToPhoneText;                    //点击切换到手机登录
    private MyTextView changeToMailText;                    //点击切换到邮箱登录
    private MyTextView skipToRegisterText;                  //点击跳转注册


    private ImageView sinaLoginBtn;                         //微博登陆按钮控件
    private ImageView qqLoginBtn;                           //QQ登陆按钮控件
    private ImageView wxLoginBtn;                           //微信登陆按钮控件
    private ImageView miLoginBtn;

    private LinearLayout otherWayLayout;                  //各种登录的布局
    private LinearLayout headLayout;
    private LinearLayout phoneLoginLayout;                 //手机号码登录框
    private LinearLayout statementLayout;                     //用户服务协议放置控件
    private LinearLayout emailLoginLayout;              //电子账户登录布局 一个View
    private LinearLayout serverPrivacyContainer;   //用户协议隐私协议布局


    private NTESImageView2 titleImage;                     //登录界面显示图标


    /**
     * Shared by every show, hide and toggle below; while it is animating, switchLoginMode first
     * restores the panels before toggling, and release cancels its move animation.
     */
    private final AccountViewAnimator loginTransition = new AccountViewAnimator();
    /**
     * isMailLogin picks which bubble head image and welcome text apply and is changed by
     * switchLoginMode; isEmailLogin is only set during construction and decides the starting
     * visibility and focus in attachView.
     */
    private boolean isMailLogin;
    private boolean isEmailLogin;
    /**
     * Head image URLs taken from the bubble config; each is reset to "" the first time the user
     * edits the matching panel's input.
     */
    private String phoneBubbleHeadImg;
    private String mailBubbleHeadImg;


    private PhoneLoginContract.PhoneLoginView phoneLoginPresenter;//手机号码登录
    private LoginContract.LoginView mailLoginPresenter;//邮箱登录界面
    private View changeToMailContainer;

    /**
     * Despite its name, this holds the presenter; the constructor creates a LoginPresenter bound
     * to this view, and setPresenter may replace it.
     */
    private AccountLoginContract.LoginPresenter view;    //登录专用类
    private final FragmentActivity activity;                   //当前登陆的Activity
    private Fragment fragment;
    private BackgroundBinder authHelper;                 //登陆背景选择
    private NRDialogFragment loadingDialog;
    private View rootView;
    private AccountLoginArgs loginArgs;

    private View agreeView;


    /**
     * The order of steps matters: loginArgs must exist before initMailLogin reads the username and
     * password from it. initLoginState runs last, so its result decides the final isMailLogin and
     * isEmailLogin, overriding what initMailLogin set.
     */
    LoginPresenter2(Fragment fragment, Bundle args) {

        this.fragment = fragment;
        this.activity = fragment.getActivity();

        loginArgs = new AccountLoginArgs().convert(args);

        GalaxyEventSender.sendLoginPage(loginArgs.getGalaxyLoginPageFrom());

        view = new LoginPresenter(this);

        initPhoneLogin();
        initMailLogin();
        initAuthHelper();
        initLoginState();
    }

    /**
     * initState 1 forces mail mode and 2 forces phone mode; any other value derives the mode. For
     * example, with initState 0, an empty username, a stored bubble mail and loginFrom 2, the
     * result is false, which gives phone mode.
     */
    private void initLoginState() {
        if (loginArgs.getInitState() == 1) {
            isMailLogin = true;
            isEmailLogin = true;
        } else if (loginArgs.getInitState() == 2) {
            isMailLogin = false;
            isEmailLogin = false;
        } else {
            // Unlike initMailLogin, this checks only whether a bubble mail is stored, not whether
            // the bubble type is "mail".
            isEmailLogin = (!TextUtils.isEmpty(loginArgs.getUsername())
                    || (!TextUtils.isEmpty(ConfigAccount.getLoginBubbleMail("")) && loginArgs.getLoginFrom() != 2));
            isMailLogin = isEmailLogin;
        }
    }

    private void initAuthHelper() {
        authHelper = new BackgroundBinder(null);
    }

    /**
     * Builds the phone panel's config; the username and head image are prefilled only when the
     * bubble type is "phone" and a bubble phone number is stored.
     */
    private void initPhoneLogin() {
        PhoneLoginContract.ViewConfig config = new PhoneLoginContract.ViewConfig();
        config.title = CoreContext.getContext().getString(R.string.biz_pc_account_account_phone_title);
        config.loginText = CoreContext.getContext().getString(R.string.biz_pc_account_account_login_begin_use);
        config.loadingText = CoreContext.getContext().getString(R.string.biz_pc_account_account_logining);

        if (TextUtils.equals(LoginBubbleHelper.getLoginBubbleType(), "phone")) {
            String phone = ConfigAccount.getLoginBubblePhone("");
            if (!TextUtils.isEmpty(phone)) {
                config.username = phone;
                phoneBubbleHeadImg = ConfigAccount.getLoginBubbleHeadImg("");
            }
        }

        config.inputChangedCallback = new Func0<Void>() {
            @Override
            public Void call() {
                // Acts only on the first edit: once the head image has been cleared, later edits
                // find it empty and do nothing.
                if (!TextUtils.isEmpty(phoneBubbleHeadImg)) {
                    phoneBubbleHeadImg = "";
                    refreshHeadImage();
                    refreshWelcome();
                }
                return null;
            }
        };
        // One listener serves both fields, so focusing either the username or the password field
        // moves the screen into the phone input state.
        config.passwordFocusListener = config.usernameFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showPhoneLogin();
                }
            }
        };
        config.passwordClickListener = config.usernameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneLogin();
            }
        };
        // getContext returns the activity, which the constructor has already set.
        phoneLoginPresenter = new PhoneLoginViewImpl(getContext(), config);
    }

    /**
     * Builds the mail panel. If the args carry a username or a password, mail mode is forced and
     * the current session is logged out. Otherwise the bubble mail prefills the username only when
     * the bubble type is "mail".
     */
    private void initMailLogin() {
        LoginContract.LoginParams params = new LoginContract.LoginParams();
        params.title = CoreContext.getContext().getString(R.string.biz_pc_account_account_mail_title);
        params.username = loginArgs.getUsername();
        params.password = loginArgs.getPassword();
        if (TextUtils.isEmpty(params.username) && TextUtils.isEmpty(params.password)) {
            if (TextUtils.equals(LoginBubbleHelper.getLoginBubbleType(), "mail")) {
                String username = ConfigAccount.getLoginBubbleMail("");
                if (!TextUtils.isEmpty(username)) {
                    params.username = username;
                    mailBubbleHeadImg = ConfigAccount.getLoginBubbleHeadImg("");
                    isMailLogin = isEmailLogin = true;
                }
            }
        } else {
            isEmailLogin = true;
            isMailLogin = true;
            AccountSessionHelper.logout();
        }
        params.subtitle = CoreContext.getContext().getString(R.string.biz_pc_account_account_login_begin_use);
        params.loadingText = CoreContext.getContext().getString(R.string.biz_pc_account_account_logining);
        // These stat keys are passed through to the mail view unchanged.
        params.findPwdStatKey = "登录页_忘记密码";
        params.loginStatKey = "登录页_邮箱_开始使用";

        params.inputChangedCallback = new Func0<Void>() {
            @Override
            public Void call() {
                if (!TextUtils.isEmpty(mailBubbleHeadImg)) {
                    mailBubbleHeadImg = "";
                    refreshHeadImage();
                    refreshWelcome();
                }
                return null;
            }
        };
        params.passwordFocusListener = params.usernameFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMailLogin();
                }
            }
        };
        // Shows the switch-to-phone text in bold while the email input is non-empty; this reads
        // changeToPhoneText, which only findViews sets, so it relies on attachView having run
        // first.
        params.emailChangedCallback = new AccountUpdater<String, Void>() {
            @Override
            public Void call(String s) {
                changeToPhoneText.setFontBold(!TextUtils.isEmpty(s));
                changeToPhoneText.setText(changeToPhoneText.getText());
                return null;
            }
        };
        params.passwordClickListener = params.usernameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMailLogin();
            }
        };
        mailLoginPresenter = new MailLoginView(getContext(), params);
    }

    /**
     * Replaces the presenter, initialises it with the parsed args, then hands the same presenter
     * to both sub-views so they share it.
     */
    @Override
    public void setPresenter(AccountLoginContract.LoginPresenter loginPresenter) {
        this.view = loginPresenter;
        this.view.init(loginArgs);
        phoneLoginPresenter.setPresenter(loginPresenter);
        mailLoginPresenter.setPresenter(loginPresenter);
    }


    /**
     * findViews must run before anything else here, because every later step reads the fields it
     * sets. The focus flags are set before the sub-views' attachView calls so that they take
     * effect when those sub-views attach.
     */
    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        findViews(rootView);
        bindClicks();
        initThirdLogin();
        showThirdLoginBubble();

        // When isEmailLogin is true, the mail panel and the switch-to-phone text are shown and the
        // phone panel and the switch-to-mail container are removed; when it is false, the reverse
        // applies.
        emailLoginLayout.setVisibility(isEmailLogin ? View.VISIBLE : View.GONE);
        changeToPhoneText.setVisibility(isEmailLogin ? View.VISIBLE : View.GONE);
        phoneLoginLayout.setVisibility(isEmailLogin ? View.GONE : View.VISIBLE);
        changeToMailContainer.setVisibility(isEmailLogin ? View.GONE : View.VISIBLE);

        titleImage.setPlaceholderSrc(R.drawable.account_login_way_circle);  //设置登录显示标志

        if (isEmailLogin && mailLoginPresenter.getParams() != null) {
            mailLoginPresenter.getParams().focusUsernameOnStart = true;
        } else if (!isEmailLogin && phoneLoginPresenter.getConfig() != null) {
            phoneLoginPresenter.getConfig().autoFocus = true;
        }
        phoneLoginPresenter.attachView(rootView);
        mailLoginPresenter.attachView(rootView);
        authHelper.setRootView(rootView);
        updateLayoutOrientation();
    }

    private void findViews(View rootView) {


        titleImage = (NTESImageView2) rootView.findViewById(R.id.login_title);  // 登录界面显示图标
        titleName = (MyTextView) rootView.findViewById(R.id.login_title_name);  // 登录界面显示文字
        headLayout = (LinearLayout) rootView.findViewById(R.id.biz_account_login_head);
        serviceText = (MyTextView) rootView.findViewById(R.id.account_service); //用户服务协议按钮
        serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText = (MyTextView) rootView.findViewById(R.id.account_privacy);//隐私协议按钮
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        otherWayLayout = (LinearLayout) rootView.findViewById(R.id.login_other_way);//第三方登录按钮布局
        sinaLoginBtn = (ImageView) rootView.findViewById(R.id.sinaweibo_login_btn);//微博登录按钮控件
        qqLoginBtn = (ImageView) rootView.findViewById(R.id.qq_login_btn);//QQ登录按钮控件
        wxLoginBtn = (ImageView) rootView.findViewById(R.id.wx_login_btn);//微信登录按钮控件

        miLoginBtn = (ImageView) rootView.findViewById(R.id.third_login_way_mi);//小米登录按钮控件

        changeToPhoneText = (MyTextView) rootView.findViewById(R.id.tv_change_to_phone_login);//手机号码登录按钮控件
        changeToMailText = (MyTextView) rootView.findViewById(R.id.tv_change_to_mail_login);
        skipToRegisterText = (MyTextView) rootView.findViewById(R.id.phone_skip_to_register);

        emailLoginLayout = (LinearLayout) rootView.findViewById(R.id.account_login_email); //邮箱登录布局
        phoneLoginLayout = (LinearLayout) rootView.findViewById(R.id.account_login_phone);

        statementLayout = (LinearLayout) rootView.findViewById(R.id.statement);//顶层用户协议隐私协议布局
        agreeView = rootView.findViewById(R.id.biz_account_service_agree);
        serverPrivacyContainer = (LinearLayout) rootView.findViewById(R.id.server_privacy_container);
        changeToMailContainer = rootView.findViewById(R.id.change_to_mail_login_container);
    }

    /**
     * INVISIBLE hides the third-party buttons but keeps their space, so the surrounding layout
     * does not shift.
     */
    private void initThirdLogin() {
        if (loginArgs.getHideThirdLogin()) {
            otherWayLayout.setVisibility(View.INVISIBLE);
        } else {
            RomUtils.isXiaomi();
        }
    }

    /**
     * Only the "qq", "sina" and "weixin" bubble types get a bubble, anchored on the third-party
     * button row and centred on the matching button; any other type shows none.
     */
    private void showThirdLoginBubble() {
        ImageView view = null;
        switch (LoginBubbleHelper.getLoginBubbleType()) {
            case "qq":
                view = qqLoginBtn;
                break;
            case "sina":
                view = sinaLoginBtn;
                break;
            case "weixin":
                view = wxLoginBtn;
                break;
        }
        if (view != null) {
            LoginBubble.create(activity).showBubble(otherWayLayout, view, R.layout.account_login_bubble_layout);
        }
    }


    /**
     * Every widget shares this class as its click listener, and onClick routes by view id; the
     * root view's listener resets the panels.
     */
    public void bindClicks() {
        serviceText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        sinaLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        wxLoginBtn.setOnClickListener(this);
        miLoginBtn.setOnClickListener(this);
        changeToPhoneText.setOnClickListener(this);
        changeToMailText.setOnClickListener(this);
        skipToRegisterText.setOnClickListener(this);

        rootView.findViewById(R.id.loginRoot).setOnClickListener(this);
    }


    /**
     * The dialog is kept so that dismissDialog can close it; a second call replaces the stored
     * reference.
     */
    @Override
    public void showDialog(int message) {
        loadingDialog = DialogFactory.createProgressDialog().setMessage(message).setCancelable(true)
                .show(activity);
    }

    @Override
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing2()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets RESULT_OK or RESULT_CANCELED and finishes, unless there is no activity or it is already
     * finishing.
     */
    @Override
    public void closeDialog(boolean isLogin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setResult(isLogin ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Each third-party button first sends a login event with its label and the page source, then
     * asks the presenter to log in with the activity. The mode switches hide the keyboard right
     * after starting the switch. A tap on the root view restores both panels with no callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_service) {    //用户服务协议按钮
            view.showServiceAgreement();
        } else if (id == R.id.account_privacy) {//隐私政策
            view.showPrivacy();
        } else if (id == R.id.sinaweibo_login_btn) {//微博登录
            GalaxyEventSender.sendLogin("微博", loginArgs.getGalaxyLoginPageFrom());
            view.loginWeibo(activity);

        } else if (id == R.id.qq_login_btn) {//QQ登录
            GalaxyEventSender.sendLogin("QQ", loginArgs.getGalaxyLoginPageFrom());
            view.loginQq(activity);

        } else if (id == R.id.wx_login_btn) {//微信登录
            GalaxyEventSender.sendLogin("微信", loginArgs.getGalaxyLoginPageFrom());
            view.loginWeixin(activity);
        } else if (id == R.id.third_login_way_mi) {//小米登录
            GalaxyEventSender.sendLogin("小米", loginArgs.getGalaxyLoginPageFrom());
            view.loginXiaomi(activity);
        } else if (id == R.id.tv_change_to_mail_login) {//邮箱登录
            GalaxyEventSender.sendEntrance("通行证");
            switchLoginMode(true);
            hideSoftKeyboard();
        } else if (id == R.id.phone_skip_to_register) {
            GalaxyEventSender.sendEntrance("进入手机号注册");
            view.attachFragment(fragment);
        } else if (id == R.id.tv_change_to_phone_login) {//手机号登录
            GalaxyEventSender.sendEntrance("手机号登录");
            switchLoginMode(false);
            hideSoftKeyboard();
        } else if (id == R.id.loginRoot) { //回到未显示密码界面
            InputUtils.hideKeyboard(activity.getCurrentFocus());
            showLoginWithCallback(null);
        }
    }


    /**
     * isMailLogin is set first, so the head image and welcome text refresh for the mode being
     * switched to. If the animator is busy, both panels are restored first and the toggle runs in
     * that completion callback; otherwise it toggles at once. When the toggle finishes, the
     * keyboard opens on the new mode's username field.
     */
    public void switchLoginMode(final boolean mailMode) {
        isMailLogin = mailMode;
        refreshHeadImage();
        refreshWelcome();
        final AccountViewAnimator.Callback callback = new AccountViewAnimator.Callback() {
            @Override
            public void onComplete() {
                InputUtils.showKeyboard(mailMode ? mailLoginPresenter.getUsernameView() : phoneLoginPresenter.getUsernameInput());
            }
        };
        if (loginTransition.isAnimating()) {
            showLoginWithCallback(new AccountViewAnimator.Callback() {
                @Override
                public void onComplete() {
                    loginTransition.togglePanels(mailMode, phoneLoginLayout, emailLoginLayout, changeToMailContainer,
                            changeToPhoneText, callback);
                }
            });
        } else {
            loginTransition.togglePanels(mailMode, phoneLoginLayout, emailLoginLayout, changeToMailContainer,
                    changeToPhoneText, callback);
        }
    }


    /**
     * Re-applies text colours, button backgrounds and icons through the device manager. The button
     * matching the current bubble type gets its highlighted drawable. It looks widgets up from
     * rootView, so it needs attachView to have run.
     */
    @Override
    public void refresh() {
        mailLoginPresenter.refresh();
        phoneLoginPresenter.refresh();

        authHelper.applyBackgrounds();

        CommonManager.getInstance().getDeviceManager().setTextColor(titleName, R.color.biz_pc_profile_login_title_color);            //两种登录登录内容字体颜色
        refreshHeadImage();
        CommonManager.getInstance().getDeviceManager().setBackground((View) sinaLoginBtn, R.drawable.news_base_transparent_round_corner_button_bg_selector);     //新浪微博登录按钮
        CommonManager.getInstance().getDeviceManager().setBackground((View) qqLoginBtn, R.drawable.news_base_transparent_round_corner_button_bg_selector);        //QQ登录按钮

        CommonManager.getInstance().getDeviceManager().setBackground((View) wxLoginBtn, R.drawable.news_base_transparent_round_corner_button_bg_selector);        //微信登录按钮

        CommonManager.getInstance().getDeviceManager().setBackground((View) miLoginBtn, R.drawable.news_base_transparent_round_corner_button_bg_selector);        //小米登录按钮

        CommonManager.getInstance().getDeviceManager().setImageDrawable(wxLoginBtn, TextUtils.equals(LoginBubbleHelper.getLoginBubbleType(), "weixin")
                ? R.drawable.account_login_wechat_hl
                : R.drawable.account_login_wechat);         //微信登录按钮
        CommonManager.getInstance().getDeviceManager().setImageDrawable(qqLoginBtn, TextUtils.equals(LoginBubbleHelper.getLoginBubbleType(), "qq")
                ? R.drawable.account_login_qq_hl
                : R.drawable.account_login_qq);        //QQ登录按钮
        CommonManager.getInstance().getDeviceManager().setImageDrawable(sinaLoginBtn, TextUtils.equals(LoginBubbleHelper.getLoginBubbleType(), "sina")
                ? R.drawable.account_login_weibo_hl
                : R.drawable.account_login_weibo);          //新浪微博登录按钮
        CommonManager.getInstance().getDeviceManager().setImageDrawable(miLoginBtn, TextUtils.equals(LoginBubbleHelper.getLoginBubbleType(), "xiaomi")
                ? R.drawable.account_login_xiaomi_hl
                : R.drawable.account_login_xiaomi);          //小米登录按钮


        CommonManager.getInstance().getDeviceManager().setTextColor((MyTextView) rootView.findViewById(R.id.biz_account_service_agree), R.color.milk_black66);             //底部服务隐私协议文字颜色
        CommonManager.getInstance().getDeviceManager().setTextColor(serviceText, R.color.milk_black55);                //服务协议文字颜色
        CommonManager.getInstance().getDeviceManager().setTextColor((MyTextView) rootView.findViewById(R.id.biz_account_service_and), R.color.milk_black66);      //底部和颜色
        CommonManager.getInstance().getDeviceManager().setTextColor(privacyText, R.color.milk_black55);                //隐私协议文字颜色
    }

    @Override
    public Context getContext() {
        return activity;
    }


    @Override
    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Cancels any running move animation, closes the loading dialog if it is showing, and releases
     * the phone sub-view.
     */
    @Override
    public void release() {
        loginTransition.cancelMoveAnimation();
        dismissDialog();
        phoneLoginPresenter.release();
    }

    @Override
    public void pause() {
        InputUtils.hideKeyboard(activity.getCurrentFocus());
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    @Override
    public PhoneLoginContract.PhoneLoginView getAccountHelper() {
        return phoneLoginPresenter;
    }

    @Override
    public LoginContract.LoginView getThirdPartyHelper() {
        return mailLoginPresenter;
    }

    @Override
    public void setLoading(boolean isLoading) {
        phoneLoginPresenter.setLoading(isLoading);
        mailLoginPresenter.setLoading(isLoading);
    }

    /**
     * Posted so that it runs after layout, when widths are known. For example, a container of 300
     * px plus an agree view of 500 px gives 800 px, which is at least a 720 px screen width, so
     * the statement lays out vertically; narrower content stays horizontal.
     */
    @Override
    public void updateLayoutOrientation() {
        if (statementLayout != null) {
            statementLayout.post(new Runnable() {
                @Override
                public void run() {
                    int screenWid = DisplayUtils.getScreenWidth(activity);
                    if (screenWid <= 0) {  //防止测量crash
                        return;
                    }
                    if (serverPrivacyContainer == null || agreeView == null) {
                        return;
                    }

                    if (serverPrivacyContainer.getWidth() + agreeView.getWidth() >= screenWid) {
                        statementLayout.setOrientation(LinearLayout.VERTICAL);  //大于则换行
                    } else {
                        statementLayout.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }
            });
        }
    }


    /**
     * Hides the header and the switch-to-mail container around the phone panel, then moves and
     * fades the second background in the true direction; showLoginWithCallback reverses this with
     * false.
     */
    private void showPhoneLogin() {
        loginTransition.hideFirstPanel(headLayout, phoneLoginPresenter.getTitleView(),
                phoneLoginLayout, titleImage, titleName, changeToMailContainer);
        loginTransition.moveAndFade(authHelper.getBackgroundTwo(), true);
    }

    /**
     * The mail counterpart of showPhoneLogin, hiding the switch-to-phone text instead of the
     * switch-to-mail container.
     */
    private void showMailLogin() {
        loginTransition.hideSecondPanel(headLayout, mailLoginPresenter.getTitleView(),
                emailLoginLayout, titleImage, titleName, changeToPhoneText);
        loginTransition.moveAndFade(authHelper.getBackgroundTwo(), true);
    }

    /**
     * Loads the head image of the current mode, chosen by isMailLogin.
     */
    private void refreshHeadImage() {
        String headImg = isMailLogin ? mailBubbleHeadImg : phoneBubbleHeadImg;
        titleImage.loadImage(headImg);
    }

    /**
     * Shows the welcome-back text only while the current mode's head image is non-empty. For
     * example, in mail mode after the user has edited the mail input, mailBubbleHeadImg is "" and
     * the title becomes empty.
     */
    private void refreshWelcome() {
        titleName.setText(isMailLogin && !TextUtils.isEmpty(mailBubbleHeadImg)
                || !isMailLogin && !TextUtils.isEmpty(phoneBubbleHeadImg)
                ? getContext().getString(R.string.biz_pc_account_welcome_back) : "");
    }

    /**
     * Restores both panels and the header and moves the background back; the same callback is
     * handed to both show calls.
     */
    private void showLoginWithCallback(final AccountViewAnimator.Callback callback) {
        loginTransition.showFirstPanel(headLayout, phoneLoginPresenter.getTitleView(),
                phoneLoginLayout, titleImage, titleName, changeToMailContainer,
                callback);
        loginTransition.showSecondPanel(headLayout, mailLoginPresenter.getTitleView(),
                emailLoginLayout, titleImage, titleName, changeToPhoneText,
                callback);
        loginTransition.moveAndFade(authHelper.getBackgroundTwo(), false);
    }

    private void hideSoftKeyboard() {
        InputUtils.hideKeyboard(activity.getCurrentFocus());
    }


}
