/*
 * Runs the one-key phone login confirmation screen, showing the phone text and operator passed in
 * as arguments. A throttled tap on the login button asks the matching operator SDK for a token. A
 * token that comes back is stored in accessToken, and fetchPhoneNumber sends it to the server. A
 * 200 reply opens OneKeyLoginVericodeFragment with the returned phone and finishes this screen.
 * Other buttons switch to the regular login flow or open agreement pages. phoneType, "CM" or "CT",
 * chooses the SDK, the operator label and the page at each step.
 */
package com.netease.nr.biz.pc.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.ResultListener;

import com.android.volley.Request;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.log.EventLogger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.parser.ResponseParser;
import com.netease.newsreader.framework.util.JsonUtils;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.view.ThrottleClickListener;
import com.netease.newsreader.newarch.request.OnekeyLoginRequest;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.request.RequestFactory;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.biz.pc.account.manager.AccountManager;
import com.netease.nr.biz.pc.account.bean.OnekeyLoginResultBean;
import com.netease.nr.biz.pc.account.login.CMICAuthBean;
import com.netease.nr.biz.pc.account.login.CTAuthBean;
import com.netease.util.fragment.FragmentIntents;

import org.json.JSONObject;

public class OneKeyLoginAuthFragment extends BaseFragment implements View.OnClickListener{

    private static String TAG = "OneKeyLoginAuthFragment";

    /**
     * Set from the fragment arguments in onCreate and null when there are none: phoneType picks
     * the branch everywhere, phoneScrip is displayed and phoneAccessCode is passed to CtAuth.
     */
    private String phoneType;
    private String phoneScrip;
    private String phoneAccessCode;
    private String clickPosition;

    private MyTextView phoneTextView;
    private MyTextView operatorTextView;
    private MyTextView serviceAgreementView;
    private MyTextView privacyPolicyView;
    private View loginButton;
    private View changePhoneButton;

    /**
     * Written by the SDK callbacks before fetchPhoneNumber reads accessToken; a null or empty
     * token means no server request is made.
     */
    private String accessToken = null;
    private String openId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneScrip = getArguments().getString("phone_scrip");
            phoneType = getArguments().getString("phone_type");
            phoneAccessCode = getArguments().getString("phone_accesscode");
            clickPosition = getArguments().getString("params_login_from_click_position");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dk, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setElevation(0);
        }
        setTitle(R.string.pa);
        loginButton = rootView.findViewById(R.id.nn);
        // reportPage replaces this plain listener with a throttled one, so login taps never reach
        // onClick.
        loginButton.setOnClickListener(this);
        changePhoneButton = rootView.findViewById(R.id.np);
        changePhoneButton.setOnClickListener(this);

        phoneTextView = (MyTextView) rootView.findViewById(R.id.nm);
        phoneTextView.setText(phoneScrip);
        operatorTextView = (MyTextView) rootView.findViewById(R.id.nr);
        // Any other phoneType leaves the operator label as laid out.
        if ("CM".equals(phoneType)) {
            operatorTextView.setText(R.string.os);
        } else if ("CT".equals(phoneType)) {
            operatorTextView.setText(R.string.ot);
        }

        serviceAgreementView = (MyTextView) rootView.findViewById(R.id.ns);
        // setFlags replaces the paint's flags with only the underline flag rather than adding it
        // to them.
        serviceAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView = (MyTextView) rootView.findViewById(R.id.nu);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        // Must run after loginButton is found, since it installs the listener on that view.
        reportPage();
    }

    private void reportPage() {
        loginButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // With no phoneType the tap does nothing; a type other than CM or CT does nothing
                // beyond logging the click.
                if (!TextUtils.isEmpty(phoneType)) {
                    GalaxyClickLogger.logClick("onekey_login_button", clickPosition);
                    if ("CM".equals(phoneType)) {
                        // Only result code 103000 is accepted; then the token and open id are kept
                        // and the phone request starts, and any other code shows the failure tip.
                        AuthnHelper.getInstance(getActivity()).loginAuth("YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY", new TokenListener() {
                            @Override
                            public void onGetTokenComplete(JSONObject jsonObject) {
                                boolean hasAbility = false;
                                if (jsonObject != null) {
                                    CMICAuthBean bean = JsonUtils.fromJson(jsonObject.toString(), CMICAuthBean.class);
                                    if (bean != null && "103000".equals(bean.getResultCode())) {
                                        hasAbility = true;
                                        accessToken = bean.getToken();
                                        openId = bean.getOpenId();
                                        fetchPhoneNumber();
                                    }

                                    // The tip sits inside the null check, so a null JSON reply
                                    // shows nothing.
                                    if (getActivity() != null && !getActivity().isFinishing() && !hasAbility) {
                                        AccountManager.getToastHelper(getActivity()).showTip(R.string.fp);
                                    }
                                }
                            }
                        });
                    } else if ("CT".equals(phoneType)){
                        // This branch passes the access code from the arguments and needs result 0
                        // with a non-null responseData; openId is not set on this path.
                        CtAuth.getInstance().requestNetworkAuth(phoneAccessCode, null, new ResultListener() {
                            @Override
                            public void onResult(String paramString) {
                                boolean hasAbility = false;
                                if (!TextUtils.isEmpty(paramString)) {
                                    CTAuthBean bean = JsonUtils.fromJson(paramString, CTAuthBean.class);
                                    if (bean != null && bean.getResult() == 0) {
                                        CTAuthBean.CTAuthDataBean responseData = bean.getResponseData();
                                        if (responseData != null) {
                                            hasAbility = true;
                                            accessToken = responseData.getAccessToken();
                                            fetchPhoneNumber();
                                        }
                                    }

                                }

                                // Here an empty reply also reaches the failure tip, because the
                                // check is outside the emptiness test.
                                if (getActivity() != null && !getActivity().isFinishing() && !hasAbility) {
                                    AccountManager.getToastHelper(getActivity()).showTip(R.string.fp);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Change phone logs the click, then hands over to the regular login flow and closes
            // this screen.
            case  R.id.np: {
                GalaxyClickLogger.logClick("change_phone_button", clickPosition);
                jumpToLogin();
                break;
            }
            case  R.id.ns: {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Bundle extras = new Bundle();
                    // The page depends on phoneType compared ignoring case; with another type no
                    // page opens, but the event is still logged.
                    if ("CM".equalsIgnoreCase(phoneType)) {
                        NewsNavigator.openWebPage(getActivity(), "https://wap.cmpassport.com/resources/html/contract.html", getActivity().getString(R.string.or),extras);
                    } else if ("CT".equalsIgnoreCase(phoneType)) {
                        NewsNavigator.openWebPage(getActivity(), "https://e.189.cn/sdk/agreement/detail.do?hidetop=true", getActivity().getString(R.string.or),extras);
                    }
                    EventLogger.logEvent("phoneLogin", "clickService");
                }
                break;
            }
            case  R.id.nu: {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Bundle extras = new Bundle();
                    // The privacy link opens the same page per type as the agreement link, only
                    // with a different title string, and logs no event.
                    if ("CM".equalsIgnoreCase(phoneType)) {
                        NewsNavigator.openWebPage(getActivity(), "https://wap.cmpassport.com/resources/html/contract.html", getActivity().getString(R.string.oq),extras);
                    } else if ("CT".equalsIgnoreCase(phoneType)) {
                        NewsNavigator.openWebPage(getActivity(), "https://e.189.cn/sdk/agreement/detail.do?hidetop=true", getActivity().getString(R.string.oq),extras);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void jumpToLogin() {
        if (getActivity() != null && !getActivity().isFinishing() ) {
            Bundle extras = new Bundle();
            // An empty click position is left out of the extras.
            if (!TextUtils.isEmpty(clickPosition)) {
                extras.putString("params_login_from_click_position", clickPosition);
            }
            // The current activity finishes right after login starts, so it is removed from the
            // back stack.
            AccountHelper.startLogin(getContext(), extras, true);
            getActivity().finish();
        }
    }

    private void openVericodeFragment(String data) {
        // Skipped when the activity is gone or finishing, since it serves as the intent's context
        // and is finished afterwards.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", data);
            bundle.putString("phone", data);
            bundle.putString("params_login_from_click_position", clickPosition);
            // The verification screen receives the phone under "phone" plus the click position,
            // hosted through FragmentIntents.
            Intent intent = FragmentIntents.buildIntent(getActivity(), OneKeyLoginVericodeFragment.class.getName(), "OneKeyLoginVericodeFragment", bundle);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void fetchPhoneNumber() {
        // An empty token skips the request; otherwise the URL is built from the token, phoneType
        // and the platform string "android".
        if (!TextUtils.isEmpty(accessToken)) {
            OnekeyLoginRequest request = new OnekeyLoginRequest(RequestFactory.buildOnekeyLoginUrl(accessToken, phoneType, "android"), new ResponseParser() {
                @Override
                public Object parse(String s) {
                    // The parser drives the UI itself and always returns null, so the request's
                    // result carries nothing.
                    return parseLoginResult(s);

                }

                public OnekeyLoginResultBean parseLoginResult(String s) {
                    try {
                        OnekeyLoginResultBean result = JsonUtils.fromJson(s, OnekeyLoginResultBean.class);
                        if (result != null) {
                            // Code 200 opens the verification screen, with an empty phone when
                            // info is missing; any other code shows the server's msg text, and a
                            // reply that parses to null shows a generic tip.
                            if (result.getCode() == 200) {
                                String phone = result.getInfo() != null ? result.getInfo().getPhone() : "";
                                openVericodeFragment(phone);
                            } else {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    AccountManager.getToastHelper(getActivity()).showTipMessage(result.getMsg());
                                }
                            }

                        } else {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                AccountManager.getToastHelper(getActivity()).showTip(R.string.pd);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from parsing or the UI calls are only printed, and parse
                        // still returns null.
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            NetManager.execute((Request) request);
        }
    }
}
