/*
 * Runs the SMS-code step of a phone-number login. When the view is created it starts a 60-second
 * resend countdown and asks the server to send a code to the phone number taken from the
 * arguments. The login button passes the typed code to submitVerification. That method either
 * first obtains a union signature through verifyUnionAndLogin, when no union udid is stored, or
 * goes straight to loginWithSmsCode, which makes sure an id/key pair exists and then calls
 * verifySmsCode. A 201 result there leads to handleLoginResponse, which decrypts the session data,
 * saves the login and then, through loadBindMailInfo and finishLogin, stores the user info, syncs
 * the score and closes the activity. The timerRunning flag, shared with the inner countdown timer,
 * stops a second countdown from starting while one is active.
 */
package com.netease.nr.biz.pc.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleCallback;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleParams;
import com.netease.newsreader.newarch.http.RequestExecutor;
import com.netease.newsreader.newarch.http.ResultParser;
import com.netease.newsreader.newarch.net.callback.RequestCallback;
import com.netease.newsreader.newarch.net.callback.ResponseCallback;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.base.view.ViewVisibility;
import com.netease.nr.biz.pc.account.manager.AccountManager;
import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.nr.biz.pc.account.bean.ResultBean;
import com.netease.nr.biz.pc.account.bean.UserBean;
import com.netease.nr.biz.pc.main.UserInfoLoader;
import com.netease.nr.biz.score.ScoreManager;
import com.netease.util.data.MapResults;
import com.netease.util.device.DeviceInfo;
import com.netease.util.theme.ThemeManager;
import com.netease.util.encrypt.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录验证短信fragment
 */
public class OneKeyLoginVericodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned once in onCreate; almost every network callback checks it for null before showing
     * toasts or dialogs.
     */
    private FragmentActivity activity;
    private MyTextView sendCodeButton;
    private MyEditText codeInput;
    private LinearLayout loginButton;
    private ProgressBar progressBar;
    private MyTextView loginText;
    private TextInputLayout inputLayout;
    private MyTextView tipView;
    private ImageView clearButton;

    private InputMethodManager inputMethodManager;

    /**
     * Holds the most recently created countdown, so that reportPage can cancel it early.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * Set to true in the SmsCountDownTimer constructor and to false in its onFinish;
     * startCountDown reads it to avoid running two timers at once.
     */
    private boolean timerRunning;

    /**
     * The login click passes this very object as the query id, so the equality checks in
     * submitVerification and verifyUnionAndLogin always succeed on that path.
     */
    private static String emptyText = "";

    /**
     * Read from the "phone" argument; it stays null when the fragment has no arguments.
     */
    private String phone;
    /**
     * Only forwarded to the click logger so that clicks are tagged with where the login started.
     */
    private String loginFromPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        activity = getActivity();
        if (getArguments() != null) {
            phone = getArguments().getString("phone", null);
            loginFromPosition = getArguments().getString("params_login_from_click_position", null);
        }

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The phone number is stored before any SMS is sent, so it is saved whether or not the
        // login later succeeds.
        AccountManager.getInstance(getActivity()).savePhone(phone);   //存储登录用户的手机号码信息
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is not attached here; attachment is left to the caller.
        return inflater.inflate(R.layout.fragment_one_key_login_vericode, container, false);
    }

    @Override
    protected void applyTheme(ThemeManager manager, View root) {
        super.applyTheme(manager, root);
        ThemeManager.getInstance().setTextColor(tipView, R.color.login_error_tip_text);
        // Converts 4 dp to device pixels (for example 8 px at a density of 2.0) and passes the
        // value along with the error icon resource.
        int cornerPixels = (int) DeviceInfo.dpToPx(BaseApplication.getInstance().getResources(), 4f);
        ThemeManager.getInstance().setCompoundDrawables(tipView, cornerPixels, R.drawable.login_error_tip_icon, 0, 0, 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Zero elevation removes the action bar shadow above this screen.
            actionBar.setElevation(0);
        }
        setTitle(R.string.one_key_login_vericode_title);

        sendCodeButton = (MyTextView)view.findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);

        codeInput = (MyEditText)view.findViewById(R.id.code_input);

        loginButton = (LinearLayout)view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        // clearButton is assigned further down, but the watcher only runs on later edits, by which
        // time setup has finished.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit recomputes whether the login button is enabled, hides any earlier
                // error tip and shows the clear button only while there is text.
                updateLoginButtonState();
                clearTip();

                if (!TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        progressBar = (ProgressBar)view.findViewById(R.id.login_progress);
        loginText = (MyTextView)view.findViewById(R.id.login_text);

        inputLayout = (TextInputLayout)view.findViewById(R.id.code_input_layout);
        tipView = (MyTextView)view.findViewById(R.id.error_tip);

        clearButton = (ImageView) view.findViewById(R.id.clear_code_button);
        clearButton.setOnClickListener(this);

        // Entering the screen starts the countdown and sends the first SMS right away, so the user
        // does not have to press send.
        startCountDown();
        fetchUnionIdAndSend();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by comparing the clicked view with the three stored views.
        if(view.equals(sendCodeButton)) {
            GalaxyClickLogger.logClick("cbutton", loginFromPosition);
            // The countdown is skipped while a timer is still running, but the SMS request is made
            // on every click.
            startCountDown();
            fetchUnionIdAndSend();
            Logger.debug("phoneLogin", "sendsms");
        } else if(view.equals(loginButton)) {
            GalaxyClickLogger.logClick("sure", loginFromPosition);
            // This repeats the emptiness check even though updateLoginButtonState already limits
            // when the button is enabled.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(codeInput.getText())) {
                setLoading(true);
                // Passing emptyText makes submitVerification take its login branch.
                submitVerification(emptyText);
                hideKeyboard(loginButton);
            }
            Logger.debug("phoneLogin", "commitlogin");
        } else if (view.equals(clearButton)) {
            // Clearing the text fires the watcher, which hides the clear button and disables the
            // login button.
            codeInput.setText("");
            Logger.debug("phoneLogin", "clearsmscode");
        }
    }

    /**
     * 启动验证码获取倒计时
     */
    private void startCountDown() {
        // A new timer is created for each run, and its constructor sets timerRunning to true at
        // once.
        if (!timerRunning) {
            smsTimer = new SmsCountDownTimer();
            smsTimer.start();
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called by hand here to re-enable the
     * send button at once after a failed send.
     */
    public void reportPage() {
        if(smsTimer != null) {
            smsTimer.cancel();
            smsTimer.onFinish();
        }
    }

    /**
     * 请求短信验证码
     */
    private void fetchUnionIdAndSend() {
        // With no activity or no network this does nothing and shows nothing, although the
        // countdown may already be running.
        if (activity!=null&&NetworkUtils.isConnected(activity)) {
            AccountHelper.prepareIdAndKey( new ResponseCallback<Map<String,Object>>(){
                @Override
                public void onResult(Map<String,Object> params) {
                    // The callback ignores the returned map; requestSmsCode reads the id and key
                    // from AccountHelper instead.
                    requestSmsCode(phone);
                }
            });
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestSmsCode(final String phone) {

        // Every exception in building or running the request is only printed, so the user gets no
        // feedback in that case.
        try {
            String id = AccountHelper.getId();
            String key = AccountHelper.getKey();
            // Any missing id, key or phone falls through to the generic request-failed toast at
            // the bottom.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(phone)) {
                ApiRequest request = RequestFactory.createSendSmsRequest(id, key, phone);
                if(request != null) {
                    ResultParser parser = new ResultParser(ResultBean.class);
                    RequestExecutor.execute(activity, request, parser, new RequestExecutor.ResultListener() {
                        @Override
                        public void onSuccess(int i, Object resultObject) {
                            if (resultObject instanceof ResultBean){
                                ResultBean resultBean = (ResultBean) resultObject;
                                if(resultBean != null) {
                                    switch (resultBean.getResult()) {
                                        // Every case returns except 420 and 422, which break out
                                        // of the switch to reach the shared account-locked toast
                                        // below.
                                        case 201:
                                            // 短信发送成功
                                            if(activity != null) {
                                                showToast(activity.getString(R.string.sms_code_sent));
                                                codeInput.requestFocus();
                                            }
                                            Logger.debug("phoneLogin", "sendSmsSuccess");
                                            return;
                                        case 401:
                                        case 601:
                                            // 短信发送失败
                                            if(activity != null) {
                                                showToast(activity.getString(R.string.sms_code_send_failed));
                                                // After a failed send the countdown is ended early
                                                // so the user can retry immediately.
                                                reportPage();
                                            }
                                            return;
                                        case 411:
                                        case 412:
                                        case 413:
                                            // 发送次数超限，短信发送失败
                                            showOverLimitDialog(resultBean.getNumber(), resultBean.getCode());
                                            // The countdown is reset so the send button is usable
                                            // again once the dialog is closed.
                                            reportPage();
                                            Logger.debug("phoneLogin", "sendSmsFailedOverLimit");
                                            return;
                                        case 414:
                                        case 415:
                                        case 416:
                                        case 417:
                                        case 418:
                                        case 419:
                                            // 短信发送失败
                                            if (activity != null) {
                                                showToast(activity.getString(R.string.sms_request_error));
                                            }
                                            return;
                                        case 420:
                                            if (activity != null) {
                                                showToast(activity.getString(R.string.login_error_420));
                                            }
                                            break;
                                        case 422:
                                            break;
                                        case 602: {
                                            // The appeal dialog opens the web flow with module
                                            // "offAccountAppeal".
                                            String message = activity.getString(R.string.account_appeal_message);
                                            showAppealDialog(message, "offAccountAppeal");
                                            return;
                                        }
                                        default:
                                            if (activity != null) {
                                                showToast(activity.getString(R.string.sms_code_request_failed));
                                            }
                                            return;
                                    }
                                    // Only 420 and 422 reach this point; for 420 this toast
                                    // follows the one already shown for that code.
                                    if (activity != null) {
                                        String message = activity.getString(R.string.account_locked_message);
                                        showToast(message);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (activity != null) {
                                // A transport failure only shows a toast, and the countdown keeps
                                // running.
                                showToast(activity.getString(R.string.sms_code_request_failed));
                            }
                        }
                    });
                }
            } else {
                if (activity != null) {
                    showToast(activity.getString(R.string.sms_code_request_failed));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
     * 显示短信发送超限的弹窗
     */
    private void showOverLimitDialog(String phoneNumber, String smsBody) {
        if (activity != null && !activity.isFinishing()) {
            // Empty or null values are replaced so that the formatted content never contains a
            // null placeholder value.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "";
            }
            if (TextUtils.isEmpty(smsBody)) {
                smsBody = "";
            }

            String title = activity.getString(R.string.sms_over_limit_title);
            // The format arguments are passed body first and number second, matching the
            // placeholder order of sms_over_limit_content.
            String content = activity.getString(R.string.sms_over_limit_content, smsBody, phoneNumber);
            String positiveButFront = activity.getString(R.string.sms_over_limit_send);
            String negativeButFront = activity.getString(R.string.dialog_cancel);

            final String finalPhoneNumber = phoneNumber;
            final String finalSmsBody = smsBody;
            showConfirmDialog(title, content, positiveButFront, negativeButFront, new SimpleCallback() {
                @Override
                public boolean onPositiveClick(SimpleParams p) {
                    // The SMS composer is opened only when the number passes isGlobalPhoneNumber,
                    // so an empty number opens nothing.
                    if (PhoneNumberUtils.isGlobalPhoneNumber(finalPhoneNumber)) {
                        // The smsto URI addresses the message and the sms_body extra fills in its
                        // text.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + finalPhoneNumber));
                        intent.putExtra("sms_body", finalSmsBody);
                        activity.startActivity(intent);
                    }
                    return false;
                }
                @Override
                public boolean onNegativeClick(SimpleParams p) {
                    return false;
                }
            });
        }
    }

    public void showToast(String message) {
        // Empty messages are dropped, as are toasts for a missing or finishing host activity; this
        // checks getActivity() rather than the cached field.
        if(!TextUtils.isEmpty(message) && getActivity() != null && !getActivity().isFinishing()) {
            ToastHelper.show(getActivity(), message);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(final View editText) {
        if (inputMethodManager != null && editText != null) {
            // Any view attached to the window supplies the token needed to close the soft
            // keyboard; flag 0 requests no special hiding mode.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showConfirmDialog(String title, String content,
                                  String positiveCategory,
                                  String negativeCategory,
                                  SimpleCallback callback) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            NRSimpleDialog.Builder builder = DialogFactory.createSimpleDialogBuilder();
            // The cast to CharSequence selects that overload of setTitle.
            builder.setTitle((CharSequence) title);
            builder.setMessage(content);
            builder.setPositiveText(positiveCategory);
            // The negative button is added only when its text is non-empty, so passing an empty
            // label gives a single-button dialog.
            if (!TextUtils.isEmpty(negativeCategory)) {
                builder.setNegativeText(negativeCategory);
            }
            builder.setCallback(callback);
            builder.show(getActivity());
        }
    }

    private void showAppealDialog(String content, final String module) {
        if (activity != null && !activity.isFinishing()) {
            String title = activity.getString(R.string.account_appeal_title);
            String positiveCategory = activity.getString(R.string.account_appeal_confirm);
            String negativeCategory = activity.getString(R.string.dialog_cancel);

            showConfirmDialog(title, content, positiveCategory, negativeCategory, new SimpleCallback() {
                @Override
                public boolean onPositiveClick(SimpleParams p) {
                    // A fresh id/key pair is fetched first, so the page is opened with the id that
                    // is current after that request.
                    AccountHelper.requestIdAndKey((RequestCallback) new ResponseCallback() {
                        @Override
                        public void onResult(Object resultObject) {
                            Bundle extras = new Bundle();
                            // 不显示浏览器菜单
                            extras.putBoolean("menu_browser", false);

                            // The module name passed in, "offAccountAppeal" or "offAccountUnlock",
                            // is placed in the query string next to the current id.
                            String url = String.format("https://security.example/yd/appin?module=%s&id=%s", module, AccountHelper.getId());
                            NewsNavigator.openWeb(activity, url, "", extras);
                        }
                    });
                    return false;
                }
                @Override
                public boolean onNegativeClick(SimpleParams p) {
                    return false;
                }
            });
        }
    }

    /**
     * The views are changed through runOnUiThread because this is called from network callbacks as
     * well as from clicks.
     */
    public void setLoading(final boolean isLoading) {
        if(activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isLoading) {
                        progressBar.setVisibility(View.VISIBLE);
                        loginText.setText(R.string.login_in_progress);
                        // The login button stops taking clicks while a request is in flight, so it
                        // cannot be submitted twice.
                        loginButton.setClickable(false);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        loginText.setText(R.string.login_confirm);
                        loginButton.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * 提交验证数据到后台校验
     */
    private void submitVerification(String queryId) {
        // The code is read when the method is called, so later edits do not affect a request that
        // has already started.
        String code = codeInput.getText().toString();
        // With no union udid stored, the code first gets a union signature; otherwise it logs in
        // directly, but only when queryId equals emptyText.
        if (TextUtils.isEmpty(ConfigDefault.getDigitalUnionUdid(""))) {
            verifyUnionAndLogin(phone, code, queryId);
        } else if(emptyText.equals(queryId)){
            loginWithSmsCode(phone, code);
        }
    }

    /**
     * 数字联盟校验后登录
     * @param phone         手机号
     * @param smsCode       验证码
     * @param queryId       参数
     */
    public void verifyUnionAndLogin(final String phone,
                                    final String smsCode,
                                    final String queryId) {
        // Offline or missing activity ends the attempt with a network-unavailable toast and clears
        // the loading state.
        if (activity!=null && NetworkUtils.isConnected(activity)) {
            AccountHelper.requestUnionSign( new ResponseCallback<String>() {
                @Override
                public void onResult(String allInOneSign) {
                    // Only whether the signature is empty is checked; its value is not passed on
                    // to the login.
                    if (!TextUtils.isEmpty(allInOneSign)) {
                        if(emptyText.equals(queryId)) {
                            loginWithSmsCode(phone, smsCode);
                        }
                    } else {
                        onDigitalUnionFailed(R.string.login_failed);
                    }
                }
            });
        } else {
            onDigitalUnionFailed(R.string.network_unavailable);
        }
    }

    /**
     * 获取登录信息
     * @param phone         手机号
     * @param code          验证码
     */
    public void loginWithSmsCode(final String phone, final String code) {
        // Offline or missing activity goes to onDigitalUnionFailed, which also clears the loading
        // state.
        if (activity!=null && NetworkUtils.isConnected(activity)) {
            try {
                // If either the id or the key is empty, a new pair is requested and verification
                // runs in that request's callback; otherwise it runs at once.
                if (TextUtils.isEmpty(AccountHelper.getId())||TextUtils.isEmpty(AccountHelper.getKey())) {
                    addRequest(AccountHelper.requestIdAndKey(new RequestCallback(){
                        @Override
                        public void onResult(Object resultObject) {
                            verifySmsCode(phone, code);
                        }
                    }));
                } else {
                    verifySmsCode(phone, code);

                }
            } catch (Exception e) {
                // Any exception while starting the request ends the attempt as a generic login
                // failure.
                onDigitalUnionFailed(R.string.login_failed);
            }
        } else {
            onDigitalUnionFailed(R.string.network_unavailable);
        }
    }


    /**
     * 校验结果
     * @param mobile        用户手机号
     * @param smsCode       验证码
     */
    public void verifySmsCode(final String mobile, final String smsCode) {
        String id = AccountHelper.getId();
        // The key is final because the success callback needs it later to decrypt the login
        // message.
        final String key = AccountHelper.getKey();

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(mobile)) {
            ApiRequest request = RequestFactory.createVerifySmsRequest(id, key, mobile, smsCode);
            // A null request only shows a toast here; the loading state is left as it is.
            if (request == null) {
                if (activity != null) {
                    showToast(activity.getString(R.string.login_failed));
                }
                return;
            }

            ResultParser parser = new ResultParser(ResultBean.class);
            RequestExecutor.execute(activity, request, parser, new RequestExecutor.ResultListener() {

                @Override
                public void onSuccess(int i, Object o) {
                    if (o instanceof ResultBean) {
                        ResultBean resultBean = (ResultBean) o;
                        if (resultBean != null) {
                            // For 201 the loading state stays on because the login goes on
                            // asynchronously; every other result clears it before its message is
                            // shown.
                            if(resultBean.getResult() != 201) {
                                setLoading(false);
                            }
                            switch (resultBean.getResult()){
                                case 201:
                                    // The key used to sign the request also serves as the
                                    // decryption key for the returned message.
                                    handleLoginResponse(key, resultBean.getMsg());
                                    Logger.debug("phoneLogin", "smsverifysuccess");
                                    break;
                                case 401:
                                case 413:
                                    //短信验证码错误
                                    if(activity != null) {
                                        // Wrong-code results show an inline tip under the input
                                        // instead of a toast; the next edit clears it.
                                        showErrorTip(activity.getString(R.string.sms_code_wrong));
                                    }
                                    Logger.debug("phoneLogin", "smsverifyfailed");
                                    break;
                                case 412:
                                    showErrorTip(activity.getString(R.string.sms_verify_error_412));
                                    break;
                                case 414:
                                case 415:
                                    // 请求错误
                                    if (activity != null) {
                                        showToast(activity.getString(R.string.sms_request_error));
                                    }
                                    break;
                                case 420:
                                    if (activity != null) {
                                        showToast(activity.getString(R.string.login_error_420));
                                    }
                                    break;
                                case 422:
                                    if (activity != null) {
                                        String message = activity.getString(R.string.account_locked_message);
                                        // Result 422 opens the unlock flow and 602 opens the
                                        // appeal flow, each through the same dialog helper with a
                                        // different module name.
                                        showAppealDialog(message, "offAccountUnlock");
                                    }
                                    break;
                                case 602:
                                    if (activity != null) {
                                        String message = activity.getString(R.string.account_appeal_message);
                                        showAppealDialog(message, "offAccountAppeal");
                                    }
                                    break;
                                case 635:
                                    if (activity != null) {
                                        showToast(activity.getString(R.string.login_error_635));
                                    }
                                    break;
                                default:
                                    // 其他错误
                                    if (activity != null) {
                                        showToast(activity.getString(R.string.login_failed));
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Any other parsed type is treated as silent failure: only the loading
                        // state is reset.
                        setLoading(false);
                    }
                }

                @Override
                public void onFailure() {
                    setLoading(false);
                    if (activity != null) {
                        showToast(activity.getString(R.string.login_failed));
                    }
                }
            });
        } else {
            // Logs the parameters so it can be seen which one was missing before the failure toast
            // is shown.
            Logger.info("dev---Login request", "param lack: "
                    + "id: " + id
                    + " key: " + (TextUtils.isEmpty(key) ? key : "***")
                    + " username: " + mobile);
            if (activity != null) {
                showToast(activity.getString(R.string.login_failed));
            }
        }
    }

    private class SmsCountDownTimer extends CountDownTimer{

        public SmsCountDownTimer() {
            // Runs for 60 000 ms with a tick every 1 000 ms, so the button counts down once per
            // second.
            super(60 * 1000, 1000);
            // The flag is set when the timer is created, even before start is called.
            timerRunning = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(activity != null && sendCodeButton != null) {
                // The send button is disabled again on every tick, so it stays locked for the
                // whole countdown.
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                ThemeManager.getInstance().setTextColor(sendCodeButton, R.color.send_code_disabled_text);
                // Integer division truncates; for example 45 300 ms remaining is shown as 45.
                String prefix = "" + (millisUntilFinished / 1000);
                String foo = activity.getString(R.string.send_code_countdown, prefix);
                sendCodeButton.setText(foo);
            }
        }

        @Override
        public void onFinish() {
            // Clearing the flag here lets the next startCountDown create a new timer; reportPage
            // also calls this to end the countdown early.
            timerRunning = false;
            if(activity != null && sendCodeButton != null) {
                ThemeManager.getInstance().setTextColor(sendCodeButton, R.color.send_code_enabled_text);
                sendCodeButton.setText(activity.getResources().getString(R.string.send_code_again));
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
            }
        }
    }

    /**
     * 校验失败
     * @param toastId      提示resId
     */
    private void onDigitalUnionFailed(final int toastId) {
        //校验失败
        AccountHelper.setLoggingIn(false);
        // The logging-in flag is cleared at once, while the view changes are posted to the main
        // looper because callers include background network callbacks.
        new Handler(Looper.getMainLooper()).post( new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                Logger.debug("DigitalUnion", " Digital union queryID fail , queryID is null ");
                if (activity != null) {
                    showToast(activity.getString(toastId));
                }
            }
        });
    }

    /**
     * 登录成功
     */
    private void handleLoginResponse(String userResponse, String encryptedLoginInfo) {
        if (encryptedLoginInfo != null) {
            // Both strings are turned into bytes, and the message is decrypted using the key
            // bytes; a null result leaves loginInfo empty.
            byte[] mobileBytes = EncryptUtils.toBytes(encryptedLoginInfo);
            byte[] userBytes = EncryptUtils.toBytes(userResponse);
            byte[] enLogInfo = EncryptUtils.decrypt(mobileBytes, userBytes);
            String loginInfo = "";
            if (enLogInfo != null) {
                try {
                    // A failed UTF-8 decode also leaves loginInfo empty, which is reported as a
                    // login failure just below.
                    loginInfo = new String(enLogInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(loginInfo)) {
                onDigitalUnionFailed(R.string.login_failed);
                return;
            }

            // The text is parsed as name=value pairs joined by &; a later duplicate name
            // overwrites an earlier one.
            String[] arrInfos = loginInfo.split("&");
            Map m = new HashMap<>();
            for (int i = 0; i < arrInfos.length; i++) {
                String strTmp = arrInfos[i];
                // The -1 limit keeps empty values, so "token=&mobile=1" maps token to "" and
                // mobile to "1".
                String[] arrTmp = strTmp.split("=", -1);
                m.put(arrTmp[0], arrTmp[1]);
            }

            String ssn = (String) m.get("");
            String userName = (String) m.get("ydAccount");
            String token = (String) m.get("token");
            String verifyTime = (String) m.get("verify_time");
            String flag_pass = (String) m.get("flag_pass");
            String flag_secuEmail = (String) m.get("flag_secuEmail");
            String smsCode = (String) m.get("smscode");
            String mobile = (String) m.get("mobile");
            String uniqueID = (String) m.get("uniqueID");
            String loginException = (String) m.get("loginException1");
            String needLeakInfo = (String) m.get("needLeakInfo");

            // A user name that already contains @ is used as it is; any other name gets a fixed
            // mail-style suffix appended to form the login id.
            final String loginID = userName.contains("@") ? userName : userName + "@mobile.example";

            ConfigDefault.saveKeyUserBindSsnMainAccount(ssn);
            // The session is saved before the bind-mail and user-info requests, which run with the
            // new login.
            LoginSessionHelper.saveLogin(loginID, token, ssn, true);
            loadBindMailInfo();
        }
    }

    public void showErrorTip(String tip) {
        // The hint is removed so it does not overlap the tip; clearTip puts it back on the next
        // edit.
        inputLayout.setHint("");
        tipView.setText(tip);
        ViewVisibility.setVisibility(tipView, View.VISIBLE);
    }

    public void loadBindMailInfo() {
        // If the request cannot be built, a toast is shown and the login is never finished.
        ApiRequest request = RequestFactory.createBindMailRequest();
        if(request == null) {
            if(activity != null) {
                showToast(activity.getString(R.string.sms_code_request_failed));
            }
            return;
        }
        ResultParser parser = new ResultParser(BindMailBean.class);
        RequestExecutor.enqueue(activity, request, parser, new RequestExecutor.ResultListener() {
            @Override
            public void onSuccess(int i, Object o) {
                // Success and failure both continue to finishLogin, so the bind-mail result never
                // blocks the login; the parsed bean is not read here.
                finishLogin();
            }

            @Override
            public void onFailure() {
                finishLogin();
            }
        });
    }

    /**
     * 登录成功，更新用户数据
     */
    public void finishLogin() {
        sendRequest(UserInfoLoader.load(activity, "", true, new RequestCallback<Map<String, Object>>() {
            @Override
            public void onResult(Map<String, Object> user) {
                // The loaded user map is ignored; the saved bean is built from AccountHelper's
                // current account, token and ssn instead.
                UserBean u = new UserBean();
                u.setYdAccount(AccountHelper.getAccount());
                u.setToken(AccountHelper.getToken());
                u.setSsn(AccountHelper.getSsn());
                // The bean is wrapped with MapResults.create using 0 as its first argument, and
                // the same map is later passed to updateUserInfo.
                final Map params = MapResults.create(0, u);

                AccountManager.getInstance(activity).saveUserInfo(params);

                ScoreManager.syncScore(activity, AccountHelper.getAccount(), DeviceInfo.getDeviceId(), "", "", "", "",
                        new RequestCallback() {
                            @Override
                            public void onResult(Object resultObject) {
                                // A null score result only updates the stored user info and leaves
                                // the screen open; any other result clears the logging-in and
                                // loading states and closes the activity.
                                if (resultObject == null) {
                                    AccountManager.getInstance(getActivity()).updateUserInfo(params);
                                } else {
                                    AccountHelper.setLoggingIn(false);
                                    setLoading(false);
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }
                        });
            }
        }));
    }

    public void sendRequest(NetRequest request) {
        if(request != null) {
            // Requests without a tag get this fixed tag before being sent, while requests that
            // already have a tag keep it.
            if(request.getTag() == null) {
                request.setRequestTag("request_tag_not_cancel");
            }
            NetManager.send((Request) request);
        }
    }

    private void updateLoginButtonState() {
        ThemeManager manager = ThemeManager.getInstance();
        // The button is enabled only when the phone has exactly 11 characters and the code exactly
        // 6; for example, a 5-digit code keeps it disabled.
        if (phone.length() == 11 && codeInput.getText().length() == 6) {
            loginButton.setEnabled(true);
            manager.setBackground(loginButton, R.drawable.login_button_enabled_bg);
        } else {
            loginButton.setEnabled(false);
            manager.setBackground(loginButton, R.drawable.login_button_disabled_bg);
        }
    }

    public void clearTip() {
        // Restores the hint and hides the tip; the watcher calls this on every edit, so any error
        // tip vanishes as soon as the user types.
        inputLayout.setHint(activity.getResources().getString(R.string.sms_code_hint));
        ViewVisibility.setVisibility(tipView, View.GONE);
        tipView.setText("");
    }

}
