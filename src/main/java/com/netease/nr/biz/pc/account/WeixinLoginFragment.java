/*
 * Presents a login screen with WeChat login, a jump to phone login and two agreement pages, and
 * runs the WeChat path from start to finish. A tap on the WeChat row starts SNS authorization, and
 * onAuthComplete copies the stored user profile into fields. handleThirdLogin then makes sure a
 * digital-union id is available, fetching it when the config holds none, before performThirdLogin
 * runs. That method chains prepareLogin, thirdLogin and ScoreManager.bindSnsAccount through nested
 * callbacks while a loading dialog shows, and finishLogin hands the outcome to AccountHelper and
 * closes the activity. Queued LoginTaskManager tasks are cleared on back press and in closeLogin.
 */
package com.netease.nr.biz.pc.account;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.request.RequestHelper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.tableManager.BeanSNS;
import com.netease.nr.base.db.tableManager.SnsDbHelper;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.base.view.ToastHelper;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.nr.biz.pc.account.task.LoginTaskManager;
import com.netease.nr.biz.score.ScoreManager;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.base.SnsAuthListener;
import com.netease.nr.biz.sns.util.base.SnsLoginHelper;
import com.netease.nr.biz.sns.util.weixin.WeixinSns;
import com.netease.util.device.DeviceInfo;
import com.netease.util.map.MapHelper;
import com.netease.util.map.MapResults;
import com.netease.util.theme.ThemeManager;

import java.util.Map;

public class WeixinLoginFragment extends BaseLoginFragment implements View.OnClickListener, SnsAuthListener {

    /**
     * Tag passed to Logger.debug when a successful login result is unpacked.
     */
    private static String logTag = "WeixinLoginFragment";
    /**
     * Provider key passed to SnsManager.getLoginHelper. It is also the only provider value for
     * which handleThirdLogin and fetchQueryId go on to performThirdLogin; any other provider stops
     * there.
     */
    private static String weixinType = "weixin";
    private LinearLayout weixinLoginLayout;
    private LinearLayout phoneLoginLayout;

    /**
     * Profile values copied from the SNS record in onAuthComplete and read later by the
     * bindSnsAccount call in performThirdLogin, so they hold the last authorized user and are null
     * before any authorization.
     */
    private String userId,userName3,profileImageUrl,unionId;


    private MyTextView serviceLink,privacyLink;       //服务协议、隐私条目
    private String loginFromPosition; //登录页面来源位置


    /**
     * Created again whenever it is not already showing. reportPage only dismisses it and leaves the
     * field set.
     */
    private NRDialogFragment loadingDialog3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLogin runs before the arguments are read; loginFromPosition stays null when no
        // arguments bundle was supplied, and later tracking calls receive that null.
        initLogin();
        if(getArguments()!=null) {
            loginFromPosition=getArguments().getString("params_login_from_click_position");
        }
    }

    @Override
    protected void styleActionBar(ThemeManager themeManager, View actionBarLayout) {
        super.styleActionBar(themeManager, actionBarLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(themeManager.getThemedDrawable(getContext(), R.drawable.qk));
            getSupportActionBar().setBackgroundDrawable(themeManager.getThemedDrawable(getContext(), R.color.b5));
            getSupportActionBar().setElevation(0);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dr, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weixinLoginLayout= (LinearLayout) view.findViewById(R.id.nw);
        weixinLoginLayout.setOnClickListener(this);
        phoneLoginLayout = (LinearLayout) view.findViewById(R.id.np);
        phoneLoginLayout.setOnClickListener(this);
        serviceLink = (MyTextView) view.findViewById(R.id.ns);
        // OR-ing the underline flag into the current flags adds underlining without clearing any
        // flag the paint already had.
        serviceLink.getPaint().setFlags(serviceLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLink= (MyTextView) view.findViewById(R.id.nu);
        privacyLink.getPaint().setFlags(privacyLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        serviceLink.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched with equals against the stored fields, so a click from any other view
        // falls through every branch and does nothing.
        if(v.equals(weixinLoginLayout)){
            startWeixinLogin(loginFromPosition);
        }else if(v.equals(phoneLoginLayout)){
            Bundle bundle = new Bundle();
            // The source position is forwarded only when non-empty; otherwise the phone login
            // screen gets an empty bundle.
            if (!TextUtils.isEmpty(loginFromPosition)) {
                bundle.putString("params_login_from_click_position", loginFromPosition);
            }
            AccountHelper.openPhoneLogin(getContext(),bundle,true);
        } else if (v.equals(privacyLink)) {
            //移动APP个人信息保护声明
            Bundle bundle = new Bundle();
            bundle.putBoolean("menu_browser", true);
            NewsNavigator.openWebPage(getActivity(), "https://account.example/agreement_mobile_ysbh_wap.shtml", getString(R.string.oq), bundle);
            Logger.info("phoneLogin", "clickPrivacy");
        } else if (v.equals(serviceLink)) {
            //移动APP免责声明与用户协议
            Bundle bundle = new Bundle();
            bundle.putBoolean("menu_browser", true);
            NewsNavigator.openWebPage(getActivity(), "https://account.example/agreement_mobile_wap.shtml", getString(R.string.or), bundle);
            Logger.info("phoneLogin", "clickService");
        }

    }

    /**
     * 开始微信登录
     */
    public void startWeixinLogin(String loginFromPosition) {
        // The helper for the weixin key is cast to WeixinSns to reach its API client, so this
        // relies on SnsManager returning that type for this key. This fragment is registered as
        // the auth listener and so receives onAuthComplete.
        SnsLoginHelper snsLoginHelper = SnsManager.getLoginHelper(getActivity(),weixinType,this);
        if(!((WeixinSns)snsLoginHelper).getWXApi().isWXAppInstalled()){
            // Without the app installed no login starts, and the toast is shown only while the
            // activity exists and is not finishing.
            if(getActivity()!=null && !getActivity().isFinishing()) {
                ToastHelper.show(getActivity(),getString(R.string.fu));
            }
        } else {
            // The login type is tracked only when a login actually starts.
            GalaxyClickLogger.trackLoginType("微信", loginFromPosition);
            snsLoginHelper.login();
        }

    }


    /**
     * 微信授权完成后读取用户信息并登录
     */
    @Override
    public void onAuthComplete(String provider) {
        // Reads back the record stored for the provider after authorization. The four values are
        // kept in fields because bindSnsAccount needs them later, after the prepareLogin and
        // thirdLogin requests have completed.
        BeanSNS beanSNS = SnsDbHelper.querySns(provider);
        userId=beanSNS.getUserId();
        userName3=beanSNS.getName();
        profileImageUrl=beanSNS.getProfileImg();
        unionId=beanSNS.getUnionid();
        handleThirdLogin(provider);

    }

    /**
     * 拿到数美id，统一认证登陆
     */
    private void handleThirdLogin(String snsType) {
        //如果SM还未返回，尝试获取SM
        if (TextUtils.isEmpty(ConfigDefault.getDigitalUnionUdid(""))) {
            fetchQueryId(snsType);
        } else {
            // With an id already cached, only the weixin provider proceeds; a different provider
            // ends here with no message.
            if (weixinType.equals(snsType)) {
                performThirdLogin(SnsManager.getLoginType(snsType));
            }
        }
    }

    public void fetchQueryId(String providerTemp) {
        // A missing activity or no network counts as a failed query, so the user gets the same
        // failure toast as for an empty id.
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            final String snsType = providerTemp;
            AccountHelper.queryDigitalUnionId(new RequestHelper.ResponseCallback<String>() {
                @Override
                public void onResponse(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        if (weixinType.equals(snsType)) {
                            performThirdLogin(SnsManager.getLoginType(snsType));
                        }
                    } else {
                        showQueryIdFailure();
                    }
                }
            });
        } else {
            showQueryIdFailure();
        }
    }

    private void showQueryIdFailure() {
        // The flag is set before the post, so it changes even when the activity is gone and no
        // toast appears.
        AccountHelper.setDigitalUnionAvailable(false);
        // Posting to the main looper lets this method be called from a response callback on any
        // thread, because the toast touches the UI.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DigitalUnion", " Digital union queryID fail , queryID is null ");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastHelper.show(getActivity(), getActivity().getString(R.string.fp));
                }
            }
        });
    }


    /**
     * 按登录方式类型走第三方登录
     * @param type 登录方式类型
     */
    private void performThirdLogin(final int type) {
        // The dialog stays up across prepareLogin, thirdLogin and the bind call, and is dismissed
        // by reportPage once bindSnsAccount calls back.
        showLoading(R.string.fv);
        RequestHelper.RequestCallback callback = new RequestHelper.RequestCallback() {
            @Override
            public void onResult(Object data) {
                // thirdLogin is sent only after prepareLogin calls back; the data passed to that
                // callback is ignored.
                sendRequest(AccountHelper.thirdLogin(getActivity(), type, new RequestHelper.ResponseCallback<ThirdLoginInfoBean>() {
                    @Override
                    public void onResponse(final ThirdLoginInfoBean bean) {
                        RequestHelper.RequestCallback callback = new RequestHelper.RequestCallback() {
                            @Override
                            public void onResult(Object data) {
                                // Dismissal happens before the null check, so a non-null data
                                // result closes the dialog but neither finishes the login nor
                                // closes the activity.
                                reportPage();
                                if (data == null && getActivity() != null) {
                                    Map<String, Object> resultsMap;
                                    // Worked case: a bean with a username builds a code 0 map
                                    // around buildLoginResult, while a null bean or a null
                                    // username builds code 3 with no data.
                                    if (bean != null && bean.getUsername() != null) {
                                        resultsMap = MapResults.create(0, AccountHelper.buildLoginResult(bean, SnsManager.getProviderName(type)));
                                    } else {
                                        resultsMap = MapResults.create(3, null);
                                    }

                                    String account = "";
                                    String token = "";
                                    String bindType = "";
                                    String loginType = "";

                                    // Only a successful result fills account, token and bindType.
                                    // The other branches leave them empty and set loginType
                                    // instead, using "no_network" for every code other than
                                    // success and 1.
                                    if (MapResults.isSuccess(resultsMap)) {
                                        Map<String, String> datasMap = (Map<String, String>) MapResults.getData(resultsMap);
                                        account = MapHelper.getString(datasMap, "account");
                                        token = MapHelper.getString(datasMap, "token");
                                        bindType = MapHelper.getString(datasMap, "bindlogintype");

                                        Logger.debug(logTag, "lvl---next: account = " + account + ", bindType = " + bindType);
                                    } else if (MapResults.getCode(resultsMap) == 1) {
                                        loginType = (String) MapResults.getData(resultsMap);
                                    } else {
                                        loginType = "no_network";
                                    }

                                    finishLogin(loginType, account, token, bindType);
                                }
                            }
                        };
                        // Binds the authorized SNS profile to the current account and device using
                        // the fields cached in onAuthComplete. The bean from thirdLogin is
                        // captured for use in this callback.
                        ScoreManager.bindSnsAccount(WeixinLoginFragment.this.getActivity(), AccountHelper.getCurrentAccount(), DeviceInfo.getDeviceId(), userId, userName3, profileImageUrl, unionId, callback);
                    }
                }));
            }
        };
        sendRequest(AccountHelper.prepareLogin(callback));
    }


    /**
     * Passes the callback to RequestHelper.execute with a null second argument. The callback
     * dismisses the dialog again in case it is still showing, hands the result to AccountHelper,
     * then finishes the hosting activity if there is one.
     */
    private void finishLogin(final String loginType,final String account,final String token,final String bindType) {
        RequestHelper.ResponseCallback callback = new RequestHelper.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                reportPage();
                AccountHelper.handleLoginResult(getActivity(), null, loginType, account, token, bindType, true);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
        RequestHelper.execute(callback, null);
    }

    public void showLoading(@StringRes int resId) {
        // A new dialog is built only when none exists or the last one is no longer showing.
        // Repeated calls while one is visible therefore do not stack dialogs and keep the first
        // message.
        if (loadingDialog3 == null || !loadingDialog3.isShowing2()) {
            loadingDialog3 = DialogFactory.builder().setMessage(resId)
                    .setCancelable(true)
                    .show(getActivity());
        }
    }

    public void reportPage() {
        // Does nothing when no dialog was created or it is already hidden, so calling it from both
        // performThirdLogin and finishLogin has no extra effect.
        if (loadingDialog3 != null && loadingDialog3.isShowing2()) {
            loadingDialog3.dismiss();
        }
    }

    /**
     * Records the close action with the source position and drops any queued login tasks.
     */
    public void closeLogin() {
        GalaxyClickLogger.trackLoginAction("close", loginFromPosition);
        LoginTaskManager.getInstance().clear();
    }

    @Override
    protected boolean onBackPressed() {
        // Queued login tasks are cleared before the superclass handles the press, and the method
        // then reports false whatever the superclass did.
        LoginTaskManager.getInstance().clear();
        super.onBackPressed();
        return false;
    }
}
