/*
 * Turns raw responses from account init, phone, mail and third-party login requests into result
 * beans, and builds the dialogs that account flows carry as failures. The parsers split text
 * responses on newlines, '&' and '=', decrypt payloads with CryptoUtils using a caller-supplied
 * key, and give null or a FlowResult failure on missing or malformed input. The dialog factories
 * put a configured NRSimpleDialog builder into a DialogFailure, except that createBindFailDialog
 * returns null for an empty message; the lock/freeze dialog starts a new account-init flow when
 * its button is pressed. All methods are static and share no state.
 */
package com.netease.newsreader.common.account.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountNameUtils;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.ExchangeTokenBean;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.AccountInitFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.flow.failure.PasswordVerifyFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.resource.ResourceIds;
import com.netease.router.function.AccountUpdater;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 辅助方法
 *
 */
public class AccountFlowUtils {

    /**
     * Takes the init ID and key from a response whose status starts with 201. The values sit on
     * the fourth line: the ID ends at the first '&', and the key is everything after 'key='. For a
     * fourth line 'abc&key=xyz', indexOf('key=') is 4, plus 4 gives 8, so the key is 'xyz'.
     * Returns null for an empty response, another status, fewer than four lines, or an empty ID or
     * key.
     */
    static AccountInitFlowResultBean parseInitFlowResult(String result) {
        if (TextUtils.isEmpty(result) || !result.startsWith("201")) {

            return null;
        }
        // Index 3 is the line holding the values, so a response with fewer than four lines has
        // nothing to read.
        String[] split = result.split("\n");
        if (split.length < 4) {
            return null;
        }

        String initId; //初始化ID
        String initKey; //初始化KEY
        int beginIndex = "".length();
        // indexOf returns -1 when the line has no '&', and substring then throws, so the fourth
        // line must contain one.
        initId = split[3].substring(beginIndex, split[3].indexOf("&"));
        int keyIndex = "key=".length();
        initKey = split[3].substring(split[3].indexOf("key=") + keyIndex);

        if (!TextUtils.isEmpty(initId) && !TextUtils.isEmpty(initKey)) {
            AccountInitFlowResultBean flowResult = new AccountInitFlowResultBean();
            flowResult.initId = initId;
            flowResult.initKey = initKey;
            return flowResult;
        } else {
            return null;
        }
    }

    /**
     * Decodes the body and the init key, decrypts the body with the key, and reads the UTF-8
     * plaintext as '&'-separated name=value pairs into the bean. Returns null when the body is
     * null or when decryption yields no text.
     */
    static PhoneVerifyFlowResultBean parsePhoneVerifyResult(String initKey, String body, String phone) {
        if (body != null) {
            String decode = "";
            byte[] bodyBytes = CryptoUtils.decode(body);
            byte[] decrypted = CryptoUtils.decrypt(
                    bodyBytes, CryptoUtils.decode(initKey));
            if (decrypted != null) {
                try {
                    decode = new String(decrypted, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(decode)) {

                return null;
            }

            // If a name repeats, the later pair overwrites the earlier one in the map.
            Map<String, String> dataBody = new HashMap<>();
            String[] stringBody = decode.split("&");
            for (String item : stringBody) {
                // Only the text between the first and second '=' is kept as the value, e.g.
                // 'a=b=c' splits into three parts and stores 'b' under 'a'.
                String[] itemBody = item.split("=");
                // 参数值为空时 split 只返回键
                dataBody.put(itemBody[0], itemBody.length > 1 ? itemBody[1] : "");
            }

            PhoneVerifyFlowResultBean flowResult = new PhoneVerifyFlowResultBean();
            flowResult.ssn = dataBody.get("");
            flowResult.ydAccount = dataBody.get("ydAccount");
            flowResult.phoneToken = dataBody.get("token");
            flowResult.verify_time = dataBody.get("verify_time");
            flowResult.flag_pass = dataBody.get("flag_pass");
            flowResult.flag_secuEmail = dataBody.get("flag_secuEmail");
            flowResult.smscode = dataBody.get("smscode");// 短信验证码
            flowResult.phone = dataBody.get("mobile");
            flowResult.uniqueID = dataBody.get("uniqueID");
            flowResult.loginException1 = dataBody.get("loginException1");
            flowResult.needLeakInfo = dataBody.get("needLeakInfo");

            // When the decrypted response has no mobile value, the number the caller sent is used
            // instead.
            if (TextUtils.isEmpty(flowResult.phone)) {
                flowResult.phone = phone;
            }
            return flowResult;
        } else {
            return null;
        }
    }

    /**
     * Reports problems through FlowResult rather than null in most cases: a null response becomes
     * a network-error toast. A 201 response is decrypted and split into username and token. Other
     * statuses map by prefix to PasswordVerifyFailure messages: 422 locked, 420 or 460 wrong
     * password, 412 no such user. A 201 response with fewer than four lines still returns null.
     */
    static FlowResult<MailVerifyFlowResultBean> parseMailVerifyResult(String resultStr, String initKey, String requestAccount) {
        if (resultStr == null) {
            return new FlowResult<MailVerifyFlowResultBean>().setFailure(new ToastFailure(ResourceIds.StringIds.net_err));
        }
        if (resultStr.startsWith("201")) {
            String[] split = resultStr.split("\n");
            if (split.length < 4) {
                return null;
            }
            int startIndex = "result=".length();
            // The cipher text is everything after 'result=' on the fourth line, decrypted with the
            // decoded init key.
            String cipher = split[3].substring(split[3].indexOf("result=") + startIndex);
            byte[] cipherBytes = CryptoUtils.decode(cipher);
            byte[] keyBytes = CryptoUtils.decode(initKey);
            byte[] plainBytes = CryptoUtils.decrypt(cipherBytes, keyBytes);
            String plain = "";
            if (plainBytes != null) {
                try {
                    plain = new String(plainBytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String usernameKey = "username=";
            startIndex = plain.indexOf(usernameKey) + usernameKey.length();
            int tokenKeyLength = "&token=".length();
            int tokenIndex = plain.indexOf("&token=");
            String username = plain.substring(startIndex, tokenIndex);
            if (!username.contains("@")) {
                username = username + "";
            }
            String token = plain.substring(tokenIndex + tokenKeyLength);
            // An empty username or token is treated as a network error rather than a password
            // failure.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(token)) {
                return new FlowResult<MailVerifyFlowResultBean>().setFailure(new ToastFailure(ResourceIds.StringIds.net_err));
            }
            MailVerifyFlowResultBean flowResult = new MailVerifyFlowResultBean();

            // retAccount keeps the name the server returned; username keeps the account exactly as
            // the caller requested it.
            flowResult.retAccount = username;
            flowResult.token = token;
            flowResult.username = requestAccount;
            return new FlowResult<MailVerifyFlowResultBean>().setData(flowResult);
        } else {
            PasswordVerifyFailure failure;
            if (resultStr.startsWith("422")) {
                failure = new PasswordVerifyFailure(ResourceIds.StringIds.biz_account_login_failed_user_locked);
                return new FlowResult<MailVerifyFlowResultBean>().setFailure(failure);
            } else if (resultStr.startsWith("420") ||
                    resultStr.startsWith("460")) {
                failure = new PasswordVerifyFailure(ResourceIds.StringIds.biz_account_login_failed_user_pass);
                return new FlowResult<MailVerifyFlowResultBean>().setFailure(failure);
            } else if (resultStr.startsWith("412")) {
                failure = new PasswordVerifyFailure(ResourceIds.StringIds.biz_account_login_failed_no_user);
                return new FlowResult<MailVerifyFlowResultBean>().setFailure(failure);
            } else if (resultStr.startsWith("")) {
                failure = new PasswordVerifyFailure(ResourceIds.StringIds.biz_account_login_failed_to_much);
                return new FlowResult<MailVerifyFlowResultBean>().setFailure(failure);
            } else {
                failure = new PasswordVerifyFailure(ResourceIds.StringIds.biz_account_login_failed_system_error);
                return new FlowResult<MailVerifyFlowResultBean>().setFailure(failure);
            }
        }
    }

    /**
     * Builds a notice that the account has been cancelled, with a single confirm button; the
     * dialog cannot be cancelled.
     */
    static DialogFailure createCancelledDialog() {
        DialogFailure failure = new DialogFailure();
        failure.dialog = NRSimpleDialog.newBuilder()
                .setContent(ResourceIds.StringIds.biz_account_cancelled)
                .setPositiveTitle(CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_cancelled_confirm))
                .setCancelable(false)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                });
        return failure;
    }

    /**
     * 更新个人资料
     */
    public static void saveProfile(BeanProfile profile) {
        // A null profile is ignored. Otherwise the head image is stored for the login bubble, the
        // profile is cached under 'key_profile_request_done', and the profile manager's updater
        // returns the new profile in place of whatever the old one was.
        if (profile == null) {
            return;
        }
        ConfigAccount.setLoginBubbleHeadImg(profile.getHead());
        NRSupport.getInstance().getCache().put("key_profile_request_done", profile);
        CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
            @Override
            public BeanProfile call(BeanProfile oldProfile) {
                return profile;
            }
        });
    }

    /**
     * The dialog shows the message and phone number. Its positive button opens an SMS composer
     * addressed to the phone, with the message as the body. This happens only when
     * PhoneNumberUtils accepts the number as a global phone number and the dialog has a context.
     */
    static DialogFailure createPhoneErrorDialog(String phone, String message) {
        // Null or empty inputs are replaced before they are formatted into the dialog text.
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        // The values are copied into effectively final locals so the anonymous listener can
        // capture them after the parameters were reassigned.
        String finalPhone = phone;
        String finalMessage = message;
        DialogFailure failure = new DialogFailure();
        failure.dialog = NRSimpleDialog.newBuilder()
                .setTitle((CharSequence) CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_error_code))
                .setContent(CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_message, message, phone))
                .setPositiveTitle(CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_copy_message))
                .setNegativeTitle(CoreContext.getContext().getString(ResourceIds.StringIds.cancel))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        if (PhoneNumberUtils.isGlobalPhoneNumber(finalPhone)) {
                            Context context = dialog.getContext();
                            if (context != null) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + finalPhone));
                                intent.putExtra("sms_body", finalMessage);
                                context.startActivity(intent);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                });
        return failure;
    }

    /**
     * Reuses the phone-error title and offers only a confirm button. No listener is set, and the
     * dialog cannot be cancelled.
     */
    static DialogFailure createVerifyOverTimesDialog() {
        DialogFailure failure = new DialogFailure();
        failure.dialog = NRSimpleDialog.newBuilder()
                .setTitle((CharSequence) CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_error_code))
                .setContent(CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_verify_code_fail_over_times_dialog_message))
                .setPositiveTitle(CoreContext.getContext().getString(ResourceIds.StringIds.confirm))
                .setCancelable(false);
        return failure;
    }

    /**
     * Returns null instead of a dialog when the message is empty. Otherwise the message is passed
     * through AccountNameUtils.getLoginTypeDescription before it is formatted into the
     * bind-failure text.
     */
    static DialogFailure createBindFailDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        DialogFailure failure = new DialogFailure();
        failure.dialog = NRSimpleDialog.newBuilder()
                .setTitle((CharSequence) "")
                .setContent(CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_bind_fail, AccountNameUtils.getLoginTypeDescription(message)))
                .setPositiveTitle("")
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                });
        return failure;
    }

    //帐号被锁定或被冻结时的提示弹窗
    public static DialogFailure createLockedOrFrozenDialog(String phone, boolean isLock) {
        final DialogFailure failure = new DialogFailure();

        // A one-element array lets the anonymous click listener store the flow it creates. The
        // listener holds the array, so the started flow stays referenced after onPositiveClick
        // returns.
        final AccountFlow[] steps = new AccountFlow[1];

        String title = CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_lock);
        String content = phone;
        String negative = CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_unlock_confirm);
        // isLock selects the locked title with an unlock button; otherwise the frozen title with
        // an appeal button is used. The content is the phone in both cases.
        if (!isLock) {
            title = CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_frozen);
            content = phone;
            negative = CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_login_phone_appeal_confirm);
        }

        failure.dialog = NRSimpleDialog.newBuilder()
                .setTitle((CharSequence) title)
                .setContent(content)
                .setPositiveTitle(negative)
                .setCancelable(false)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        // Each press builds and starts a new account-init flow. On success, the
                        // returned init ID goes into a security page URL whose module is unlock or
                        // appeal depending on isLock, and the page is opened in the web view with
                        // the browser menu turned off.
                        steps[0] = AccountFlow.FlowBuilder.of(AccountFlows.loadAccountInit()).build();
                        steps[0].start(null, new AccountFlow.ResultCallback2<AccountInitFlowResultBean>() {

                            @Override
                            public void onSuccess2(AccountInitFlowResultBean result) {
                                // failure.context is not assigned in this method, and when it is
                                // null the page is not opened.
                                Context context = failure.context;
                                if (context != null) {
                                    String url = String.format("https://security.example/yd/appin?module=%s&id=%s", isLock ? "offAccountUnlock" : "offAccountAppeal", result.initId);
                                    Bundle params = new Bundle();
                                    params.putBoolean("menu_browser", false);
                                    CommonManager.getInstance().getWebViewManager().open(context, url, "", params);
                                }
                            }

                            @Override
                            public void onFailure2(FlowResult.FlowFailure failure) {
                                // Flow failures are routed to the shared toast failure handler.
                                ToastFailure.ToastFailureHandler.instance.handle(failure);
                            }
                        });
                        // The click event is sent on every press, whether or not the flow later
                        // succeeds.
                        GalaxyEventSender.sendPopup(isLock ? "帐号已被锁定_点击" : "帐号已被冻结_点击");
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                }).setDismissListener(new DialogListeners.DialogConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });

        // The exposure event is sent while the dialog is being built, so it is recorded for each
        // call to this factory.
        GalaxyEventSender.sendPopup(isLock ? "帐号已被锁定_曝光" : "帐号已被冻结_曝光");

        return failure;
    }

    /**
     * Builds a dialog that cannot be cancelled and shows the given message. Its button starts the
     * login page from the dialog's context with default login options.
     */
    public static DialogFailure createTokenInvalidDialog(String message) {
        final DialogFailure failure = new DialogFailure();

        failure.dialog = NRSimpleDialog.newBuilder()
                .titleRes(ResourceIds.StringIds.biz_account_token_invalid_title)
                .setContent(message)
                .setPositiveTitle(CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_token_invalid_positive_button_text))
                .setCancelable(false)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {

                        AccountRouter.startLogin(dialog.getContext(), new AccountLoginArgs().galaxyLoginPageFrom(""), LoginOptions.DEFAULT);

                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                });
        return failure;
    }

    /**
     * Decoding happens only when the ret code equals '200', compared case-insensitively. The
     * result is decoded, decrypted with the decoded key, read as UTF-8 and parsed by Gson into the
     * bean. A null bean, any other ret code, or an exception in these steps gives null; the
     * exception is printed first.
     */
    static ThirdLoginInfoBean parseThirdLoginInfo(String key, ExchangeTokenBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            if ("200".equalsIgnoreCase(bean.getRetCode())) {
                byte[] result64 = CryptoUtils.decode(bean.getResult());
                byte[] results = CryptoUtils.decrypt(result64, CryptoUtils.decode(key));
                String json = "";
                if (results != null) {
                    json = new String(results, "utf-8");
                }
                return GsonUtils.fromJson2(json, ThirdLoginInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
