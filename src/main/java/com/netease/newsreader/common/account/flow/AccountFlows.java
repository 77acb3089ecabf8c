/*
 * Builds the steps of the account flows. Each static factory returns a new
 * AccountFlow.TransformStep whose run method takes an input bean and makes at most one blocking
 * request through VolleyManager.executeSafely. It then wraps either output data or a typed failure
 * in a FlowResult. Failures let the caller react in different ways: ToastFailure for a plain
 * message, dialogs built by AccountFlowUtils, or specialised failures such as CodeErrorFailure or
 * PhoneBoundMailFailure that carry data onward. Several steps share the stored account data. The
 * init steps produce the initId/initKey pair that the verification param beans carry, checkToken
 * reads the token and login type, and bindMail writes the main account that fetchProfile later
 * reads.
 */
package com.netease.newsreader.common.account.flow;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.account.anim.LoginRequests;
import com.netease.newsreader.common.account.bean.AccountStatusResultBean;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.BindCheckBean;
import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.newsreader.common.account.bean.CancelAccountResultBean;
import com.netease.newsreader.common.account.bean.CheckPhoneTokenBean;
import com.netease.newsreader.common.account.bean.ExchangeTokenBean;
import com.netease.newsreader.common.account.bean.GetVerifyCodeResultBean;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.AccountBindFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.AccountInitFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.AccountMatchFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.BindPhoneCheckFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.CancelAccountFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.CheckCanceledFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.ExchangeTokenFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.GetVerifyCodeFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.flow.failure.LogoutFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneBoundMailFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneFormatFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneIsMainAccountFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.flow.failure.UserNotExistFailure;
import com.netease.newsreader.common.account.manager.accountverify.AccountVerifyManager;
import com.netease.newsreader.common.account.manager.urs.AccountData;
import com.netease.newsreader.common.account.manager.urs.AccountManager;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.resource.R;
import com.netease.router.function.AccountUpdater;

/**
 * Package-private and stateless: every factory call creates a fresh anonymous step, so no step
 * instance or field is shared between flows.
 */
class AccountFlows {

    /**
     * 获取登录所需的 initId/initKey，本地没有时从服务端拉取
     */
    static AccountFlow.TransformStep<Void, AccountInitFlowResultBean> loadAccountInit() {
        // Reads the cached init pair first and returns it without any request; only when either
        // value is empty does it request device info and then cache the parsed pair.
        return new AccountFlow.TransformStep<Void, AccountInitFlowResultBean>() {
            @Override
            public FlowResult<AccountInitFlowResultBean> run(Void unused) {
                String initId = CommonManager.getInstance().getAccountManager().getData().getInitId();
                String initKey = CommonManager.getInstance().getAccountManager().getData().getInitKey();
                AccountInitFlowResultBean resultBean;
                // Both values are required, so a stored id with an empty key still triggers a
                // fresh request, and that request replaces both values.
                if(!TextUtils.isEmpty(initId) && !TextUtils.isEmpty(initKey)){
                    resultBean = new AccountInitFlowResultBean();
                    resultBean.initId = initId;
                    resultBean.initKey = initKey;
                    return new FlowResult<AccountInitFlowResultBean>().setData(resultBean);
                }
                // The raw string reply is turned into the bean by parseInitFlowResult; a null from
                // it ends in the net_err toast below rather than a success with empty data.
                resultBean = AccountFlowUtils.parseInitFlowResult(VolleyManager.executeSafely(new ConfigRequest<String>(LoginRequests.requestDeviceInfo(),new StringResponseParser())));
                if(resultBean != null) {
                    // Copied into a final local so the anonymous updater can capture it.
                    final AccountInitFlowResultBean result = resultBean;
                    // The updater receives the current AccountData, sets both fields and returns
                    // the same object; once stored, the next run of this step finds the pair and
                    // skips the network.
                    AccountManager.INSTANCE.update(new AccountUpdater() {
                        @Override
                        public Object call(Object o) {
                            AccountData accountData = (AccountData) o;
                            accountData.setInitId(result.initId);
                            accountData.setInitKey(result.initKey);
                            return accountData;
                        }
                    });
                    return new FlowResult<AccountInitFlowResultBean>().setData(resultBean);
                }
                return new FlowResult<AccountInitFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
            }
        };
    }

    /**
     * Same shape as loadAccountInit, but it keeps its pair in AccountVerifyManager, a separate
     * store from account data, and accepts a cached bean only when valid() agrees.
     */
    static AccountFlow.TransformStep<Void, AccountInitFlowResultBean> loadVerifyPageInit() {
        return new AccountFlow.TransformStep<Void, AccountInitFlowResultBean>() {
            @Override
            public FlowResult<AccountInitFlowResultBean> run(Void unused) {
                AccountInitFlowResultBean result = AccountVerifyManager.INSTANCE.getVerifyPageInitData();
                // A cached bean that fails valid() is treated like a missing one and refetched; a
                // fresh result is stored only if it passes valid() too, so an invalid reply is
                // never cached.
                if (result == null || !result.valid()) {
                    result = AccountFlowUtils.parseInitFlowResult(VolleyManager.executeSafely(new ConfigRequest<String>(LoginRequests.requestDeviceInfo(), new StringResponseParser())));
                    if (result != null && result.valid()) {
                        AccountVerifyManager.INSTANCE.setVerifyPageInitData(result);
                        return new FlowResult<AccountInitFlowResultBean>().setData(result);
                    }
                    // Unlike loadAccountInit, this toast carries the resolved string rather than
                    // the resource id.
                    return new FlowResult<AccountInitFlowResultBean>().setFailure(new ToastFailure(CoreContext.getContext().getString(R.string.net_err)));
                }
                // Reached only with a cached bean that passed valid(); no request is made.
                return new FlowResult<AccountInitFlowResultBean>().setData(result);
            }
        };
    }

    /**
     * 验证手机验证码
     */
    static AccountFlow.TransformStep<PhoneVerifyFlowParamBean, PhoneVerifyFlowResultBean> verifyPhoneCode() {
        // Submits phone and SMS code together with the init pair, then maps the server's numeric
        // result onto success or one of three failure kinds.
        return new AccountFlow.TransformStep<PhoneVerifyFlowParamBean, PhoneVerifyFlowResultBean>() {
            @Override
            public FlowResult<PhoneVerifyFlowResultBean> run(PhoneVerifyFlowParamBean paramBean) {
                // An invalid param bean fails before any request is built or sent.
                if (!paramBean.valid()) {
                    return new FlowResult<PhoneVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                }

                // A null request ends the step with the generic toast, so nothing is sent.
                Request2 request = LoginRequests.requestSmsLogin(paramBean.initId, paramBean.initKey, paramBean.phone, paramBean.smscode);
                if (request == null) {
                    return new FlowResult<PhoneVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                }

                // A null here ends the step with the network-error toast below, the same outcome
                // as a null request.
                GetVerifyCodeResultBean resultBean = VolleyManager.executeSafely(new ConfigTextRequest<>(request, new ClassResponseParser<>(GetVerifyCodeResultBean.class)));

                if (resultBean == null) {
                    return new FlowResult<PhoneVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                }

                // Only 201 succeeds. 422 and 602 give dialogs, and 401, 412 and 413 give
                // CodeErrorFailure so the caller can treat a wrong code apart from the toast every
                // other code gets.
                switch (resultBean.getResult()) {
                    case 201://登录成功
                        // The login message is parsed with the initKey and the phone; a bean that
                        // is null or fails valid() is reported as a network error, not as success.
                        PhoneVerifyFlowResultBean result = AccountFlowUtils.parsePhoneVerifyResult(paramBean.initKey, resultBean.getMsg(), paramBean.phone);
                        if (result == null || !result.valid()) {
                            return new FlowResult<PhoneVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                        }
                        return new FlowResult<PhoneVerifyFlowResultBean>().setData(result);
                    case 422://锁住
                        String lockMsg = CoreContext.getContext().getString(R.string.biz_account_login_phone_lock_message);
                        // The boolean picks the locked variant; the 602 branch below passes false
                        // with the frozen message.
                        return new FlowResult<PhoneVerifyFlowResultBean>().setFailure((AccountFlowUtils.createLockedOrFrozenDialog(lockMsg, true)));
                    case 602://冻结
                        String frozenMsg = CoreContext.getContext().getString(R.string.biz_account_login_phone_frozen_message);
                        return new FlowResult<PhoneVerifyFlowResultBean>().setFailure((AccountFlowUtils.createLockedOrFrozenDialog(frozenMsg, false)));
                    case 401:
                    case 412: //验证码错误
                    case 413: //验证码错误
                        return new FlowResult<PhoneVerifyFlowResultBean>().setFailure(new CodeErrorFailure(CoreContext.getContext().getString(R.string.biz_account_login_phone_login_error_smscode)));
                    // 414, 415, 420 and 635 are listed but fall through to default, so they share
                    // the net_err toast with any unknown code.
                    case 414://验证过于频繁
                    case 415://验证过于频繁
                    case 420:
                    case 635:
                    default:
                        return new FlowResult<PhoneVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                }
            }
        };
    }

    /**
     * 手机验证，获取验证码接口
     */
    static AccountFlow.TransformStep<GetVerifyCodeFlowParamBean, Void> sendPhoneVerifyCode() {
        // Requests an SMS code for paramBean.mobile with the init pair; on success there is
        // nothing to return, so the output is null.
        return new AccountFlow.TransformStep<GetVerifyCodeFlowParamBean, Void>() {
            @Override
            public FlowResult<Void> run(GetVerifyCodeFlowParamBean paramBean) {
                if (!paramBean.valid()) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                Request2 r = LoginRequests.requestMobileLogin(paramBean.initId, paramBean.initKey, paramBean.mobile);
                if (r == null) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                GetVerifyCodeResultBean resultBean = VolleyManager.executeSafely(new ConfigTextRequest<>(r, new ClassResponseParser<GetVerifyCodeResultBean>(GetVerifyCodeResultBean.class)));

                if (resultBean == null) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }
                // The same numbers map differently than in verifyPhoneCode: here 412 means the
                // limit dialog and 413 the phone-error dialog. The code is read from this reply's
                // own result.
                switch (resultBean.getResult()) {
                    case 201://验证码发送成功
                        // Void steps report success with null data.
                        return new FlowResult<Void>().setData(null);
                    case 411:
                    case 413:
                        // The number and code from the reply are handed to the dialog factory as
                        // received.
                        return new FlowResult<Void>().setFailure(AccountFlowUtils.createPhoneErrorDialog(resultBean.getNumber(), resultBean.getCode()));
                    case 422://手机号暂时锁定
                        String lockMsg = CoreContext.getContext().getString(R.string.biz_account_login_phone_lock_message);
                        return new FlowResult<Void>().setFailure(AccountFlowUtils.createLockedOrFrozenDialog(lockMsg, true));
                    case 412://验证次数达到上限
                        return new FlowResult<Void>().setFailure(AccountFlowUtils.createVerifyOverTimesDialog());
                    case 401: //手机号格式错误
                    case 601:
                        // 401 and 601 both give PhoneFormatFailure, a distinct type so the caller
                        // can point at the phone field.
                        return new FlowResult<Void>().setFailure(new PhoneFormatFailure(CoreContext.getContext().getString(R.string.biz_account_login_phone_error_phonenum)));
                    case 420: //手机号未注册或停用
                        return new FlowResult<Void>().setFailure(new UserNotExistFailure(CoreContext.getContext().getString(R.string.biz_account_login_failed_no_user)));
                    case 414://请求过于频繁
                    case 415://请求过于频繁
                        // Rate limiting gets its own message resource rather than net_err.
                        return new FlowResult<Void>().setFailure(new ToastFailure(R.string.biz_account_login_failed_too_mach));
                    case 602://手机号冻结
                        String frozenMsg = CoreContext.getContext().getString(R.string.biz_account_login_phone_frozen_message);
                        return new FlowResult<Void>().setFailure(AccountFlowUtils.createLockedOrFrozenDialog(frozenMsg, false));
                    // 416 to 419 fall through to default and share the net_err toast.
                    case 416:
                    case 417:
                    case 418:
                    case 419:
                    default:
                        return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }
            }
        };
    }

    /**
     * 注销账号
     */
    static AccountFlow.TransformStep<CancelAccountFlowParamBean, Void> cancelAccount() {
        // Every failure here is a LogoutFailure. Bad input or a missing request gives an empty
        // message, a null reply gives the net_err text, and any other status gives the server's
        // message.
        return new AccountFlow.TransformStep<CancelAccountFlowParamBean, Void>() {
            @Override
            public FlowResult<Void> run(CancelAccountFlowParamBean paramBean) {
                if (paramBean == null || !paramBean.valid()) {
                    return new FlowResult<Void>().setFailure(new LogoutFailure(""));
                }

                // The same mobile must have been verified earlier through AccountVerifyManager;
                // this is checked before building the request, so a stale or missing verification
                // never reaches the server.
                if (!AccountVerifyManager.INSTANCE.isPhoneVerified(paramBean.mobile)) {
                    return new FlowResult<Void>().setFailure(new LogoutFailure("手机号验证失效"));
                }

                Request2 request = LoginRequests.requestPassportLogin(paramBean.passport, paramBean.mobile);
                if (request == null) {
                    return new FlowResult<Void>().setFailure(new LogoutFailure(""));
                }

                CancelAccountResultBean resultBean = VolleyManager.executeSafely(new ConfigRequest<>(request, new ClassResponseParser<CancelAccountResultBean>(CancelAccountResultBean.class)));

                // The resolved net_err string is wrapped, since LogoutFailure takes text here.
                if (resultBean == null) {
                    return new FlowResult<Void>().setFailure(new LogoutFailure(CoreContext.getContext().getString(R.string.net_err)));
                }

                // Success depends on the body's status field. For example, 200 passes with null
                // data, while any other value such as 500 surfaces resultBean.getMessage().
                if (resultBean.getStatus() == 200) {
                    return new FlowResult<Void>().setData(null);
                }

                return new FlowResult<Void>().setFailure(new LogoutFailure(resultBean.getMessage()));
            }
        };
    }

    /**
     * 查询注销状态
     */
    static AccountFlow.TransformStep<CheckCanceledFlowParamBean, Void> checkAccountCanceled() {
        // Checks whether the account behind the given token and ssn is cancelled before the flow
        // goes on.
        return new AccountFlow.TransformStep<CheckCanceledFlowParamBean, Void>() {
            @Override
            public FlowResult<Void> run(CheckCanceledFlowParamBean paramBean) {
                // With the server-config switch off, the check is skipped entirely and the step
                // passes without a request.
                if (!ServerConfigManager2.getInstance().isCancelCheckEnabled()) {
                    return new FlowResult<Void>().setData(null);
                }

                Request2 request = LoginRequests.requestUserInfo(paramBean.isPhoneLogin, paramBean.token, paramBean.ssn);

                AccountStatusResultBean resultBean = VolleyManager.executeSafely(new ConfigRequest<>(request, new ClassResponseParser<AccountStatusResultBean>(AccountStatusResultBean.class)));

                // The userStatus switch runs only for a 200 status with a non-null result; a null
                // reply or any other status fails with the toast.
                if (resultBean != null && resultBean.getStatus() == 200 && resultBean.getResult() != null) {
                    // 9 yields the cancelled dialog, and 0 and -1 pass. Any other value, say 3,
                    // fails with net_err, so an unknown state blocks the flow instead of letting
                    // it through.
                    switch (resultBean.getResult().getUserStatus()) {
                        case 9:
                            return new FlowResult<Void>().setFailure(AccountFlowUtils.createCancelledDialog());
                        case 0:
                        case -1:
                            return new FlowResult<Void>().setData(null);
                        default:
                            return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                    }
                }
                return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
            }
        };
    }

    /**
     * 手机号绑定邮箱检查
     */
    static AccountFlow.TransformStep<Void, Void> bindMail() {
        // Fetches the login config to see whether the phone account has a linked mail. It fails
        // only when no request can be built or the code is "403"; a null reply or an unknown code
        // lets the flow continue.
        return new AccountFlow.TransformStep<Void, Void>() {
            @Override
            public FlowResult<Void> run(Void unused) {
                Request2 request = LoginRequests.requestLoginConfig();
                if (request == null) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                final BindMailBean bindMail = VolleyManager.executeSafely(new ConfigRequest<>(request, new ClassResponseParser<BindMailBean>(BindMailBean.class)));

                // A null reply is not an error here: the flow continues as if nothing were bound.
                if (bindMail == null) {
                    return new FlowResult<Void>().setData(null);
                }

                // The code is compared as a string, so "200" matches and a numeric-looking variant
                // such as "0200" falls to default.
                switch (bindMail.getCode()) {
                    case "200":
                        // A 200 without data passes.
                        if (bindMail.getData() != null) {
                            // The main account is saved before deciding the outcome, so it is
                            // stored even when the step then fails with PhoneBoundMailFailure;
                            // fetchProfile reads this same field.
                            if (!TextUtils.isEmpty(bindMail.getData().getMainAccount())) {
                                CommonManager.getInstance().getAccountManager().update(new AccountUpdater() {
                                    @Override
                                    public Object call(Object o) {
                                        AccountData accountData = (AccountData) o;
                                        accountData.setMainAccount(bindMail.getData().getMainAccount());
                                        return accountData;
                                    }
                                });
                            }

                            //有手机邮箱或已验证账号时交给绑定页处理
                            if (bindMail.getData().getMobileMail() != null || CollectionUtils.isNotEmpty(bindMail.getData().getVerifiedAccounts())) {
                                // The failure carries the whole data bean, so its handler gets the
                                // mobile mail and verified accounts together.
                                return new FlowResult<Void>().setFailure(new PhoneBoundMailFailure(bindMail.getData()));
                            } else {
                                return new FlowResult<Void>().setData(null);
                            }
                        } else {
                            return new FlowResult<Void>().setData(null);
                        }
                    case "403":
                        // 403 shows the server's message text rather than a resource string.
                        return new FlowResult<Void>().setFailure(new ToastFailure(bindMail.getMsg()));
                    default:
                        return new FlowResult<Void>().setData(null);
                }
            }
        };
    }

    /**
     * 拉取用户资料
     */
    static AccountFlow.TransformStep<Void, BeanProfile> fetchProfile() {
        // Needs the main account stored in account data, which bindMail is one writer of; without
        // it the step fails before any request.
        return new AccountFlow.TransformStep<Void, BeanProfile>() {
            @Override
            public FlowResult<BeanProfile> run(Void unused) {
                String ydAccount = CommonManager.getInstance().getAccountManager().getData().getMainAccount();
                if (TextUtils.isEmpty(ydAccount)) {
                    return new FlowResult<BeanProfile>().setFailure(new ToastFailure(R.string.net_err));
                }

                // The request is built from the main account alone and its reply parsed straight
                // into BeanProfile.
                BeanProfile responseBean = VolleyManager.executeSafely(new ConfigTextRequest<>(LoginRequests.requestEncrypted(ydAccount), new ClassResponseParser<BeanProfile>(BeanProfile.class)));

                if (responseBean == null) {
                    return new FlowResult<BeanProfile>().setFailure(new ToastFailure(R.string.net_err));
                }

                // saveProfile runs before the result is returned, so the profile is saved whatever
                // the caller does with the result.
                AccountFlowUtils.saveProfile(responseBean);

                return new FlowResult<BeanProfile>().setData(responseBean);
            }
        };
    }

    /**
     * 验证手机绑定
     */
    static AccountFlow.TransformStep<BindPhoneCheckFlowParamBean, Void> checkBindPhone() {
        // Asks the server whether paramBean.phone can be bound. There are three outcomes: plain
        // success, PhoneIsMainAccountFailure when the phone is already a main account, and a
        // bind-fail dialog naming the bound account when binding is refused.
        return new AccountFlow.TransformStep<BindPhoneCheckFlowParamBean, Void>() {
            @Override
            public FlowResult<Void> run(BindPhoneCheckFlowParamBean paramBean) {
                Request2 r = LoginRequests.requestMobileCheck(paramBean.phone);
                if (r == null) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                BindCheckBean resultBean = VolleyManager.executeSafely(new ConfigRequest<>(r, new ClassResponseParser<BindCheckBean>(BindCheckBean.class)));

                // A null body or any code other than "200" fails with the toast; getData() is read
                // only after this check.
                if (resultBean == null || !TextUtils.equals(resultBean.getCode(), "200")) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                if (resultBean.getData().isCanBind()) {
                    if (resultBean.getData().isMainAccountFlag()) {
                        BindInfoBean mainAccountProfile = resultBean.getData().getMainAccountProfile();
                        // The caller's ssn is set on the profile before it goes into the failure,
                        // so the handler receives both together.
                        mainAccountProfile.setSsn(paramBean.ssn);
                        return new FlowResult<Void>().setFailure(new PhoneIsMainAccountFailure(mainAccountProfile));
                    }
                    // Bindable and not a main account: plain success.
                    return new FlowResult<Void>().setData(null);
                } else {
                    // The account the phone is already bound to, taken from the reply, is passed
                    // to the dialog factory.
                    return new FlowResult<Void>().setFailure(AccountFlowUtils.createBindFailDialog(resultBean.getData().getBoundAccount()));
                }
            }
        };
    }

    /**
     * 绑定账号
     */
    static AccountFlow.TransformStep<AccountBindFlowParamBean, Void> bindAccount() {
        // Links the phone-side and mail-side accounts in paramBean using ssn and the comment-reply
        // flag; only code "200" passes, and every other code becomes a toast.
        return new AccountFlow.TransformStep<AccountBindFlowParamBean, Void>() {
            @Override
            public FlowResult<Void> run(AccountBindFlowParamBean paramBean) {
                Request2 request = LoginRequests.requestAccountFlag(paramBean.ssn, paramBean.phoneYdAccount, paramBean.mailYdAccount, paramBean.isFromCommentReply);
                if (request == null) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                BindMailBean resultBean = VolleyManager.executeSafely(new ConfigTextRequest<>(request, new ClassResponseParser<BindMailBean>(BindMailBean.class)));

                if (resultBean == null) {
                    return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                }

                // 400 uses the net_err resource, while 403, 600 and 602 show fixed texts; 602 and
                // default share the same text.
                switch (resultBean.getCode()) {
                    case "200":
                        return new FlowResult<Void>().setData(null);
                    case "400":
                        return new FlowResult<Void>().setFailure(new ToastFailure(R.string.net_err));
                    case "403":
                        return new FlowResult<Void>().setFailure(new ToastFailure("用户未登录"));
                    case "600":
                        return new FlowResult<Void>().setFailure(new ToastFailure("已经绑定过该帐号"));
                    case "602":
                        return new FlowResult<Void>().setFailure(new ToastFailure("绑定失败"));
                    default:
                        return new FlowResult<Void>().setFailure(new ToastFailure("绑定失败"));
                }
            }
        };
    }

    /**
     * 验证邮箱账号登录
     */
    static AccountFlow.TransformStep<MailVerifyFlowParamBean, MailVerifyFlowResultBean> verifyMail() {
        // Password login for a mail account. Unlike the other steps, parsing and failure mapping
        // are left to parseMailVerifyResult, which builds the FlowResult itself.
        return new AccountFlow.TransformStep<MailVerifyFlowParamBean, MailVerifyFlowResultBean>() {
            @Override
            public FlowResult<MailVerifyFlowResultBean> run(MailVerifyFlowParamBean paramBean) {
                if (paramBean == null || !paramBean.valid()) {
                    return new FlowResult<MailVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                }

                Request2 r = LoginRequests.requestPasswordLogin(paramBean.initId, paramBean.initKey, paramBean.username, paramBean.password);
                if (r == null) {
                    return new FlowResult<MailVerifyFlowResultBean>().setFailure(new ToastFailure(R.string.net_err));
                }

                // The raw reply goes to the parser even when it is null, so the null case is
                // decided there, together with the initKey and username needed to build the
                // result.
                String response = VolleyManager.executeSafely(new ConfigTextRequest<String>(r, new StringResponseParser()));

                return AccountFlowUtils.parseMailVerifyResult(response, paramBean.initKey, paramBean.username);
            }
        };
    }

    /**
     * 换取第三方登录信息
     */
    static AccountFlow.TransformStep<ExchangeTokenFlowParamBean, ThirdLoginInfoBean> exchangeToken() {
        // Exchanges third-party login data of paramBean.type for login info using the init pair.
        return new AccountFlow.TransformStep<ExchangeTokenFlowParamBean, ThirdLoginInfoBean>() {
            @Override
            public FlowResult<ThirdLoginInfoBean> run(ExchangeTokenFlowParamBean paramBean) {
                Request2 request = LoginRequests.requestThirdPartyLogin(paramBean.type, paramBean.initKey, paramBean.initId);
                if (request == null) {
                    return new FlowResult<ThirdLoginInfoBean>().setFailure(new ToastFailure(R.string.net_err));
                }

                ExchangeTokenBean resultBean = VolleyManager.executeSafely(new ConfigRequest<>(request, new ClassResponseParser<ExchangeTokenBean>(ExchangeTokenBean.class)));

                // No result code is checked here: the reply bean, even a null one, goes straight
                // to parseThirdLoginInfo, and the step relies only on the null and valid() checks
                // of what comes back.
                ThirdLoginInfoBean result = AccountFlowUtils.parseThirdLoginInfo(paramBean.initKey, resultBean);
                if (result == null || !result.valid()) {
                    return new FlowResult<ThirdLoginInfoBean>().setFailure(new ToastFailure(R.string.net_err));
                } else {
                    return new FlowResult<ThirdLoginInfoBean>().setData(result);
                }
            }
        };
    }

    /**
     * Local check with no request. It passes the input through unchanged only when both infos
     * exist and the passport equals the third-party username. For example, "user1" against "user1"
     * passes, while any difference, or a null on only one side, fails with the toast.
     */
    static AccountFlow.TransformStep<AccountMatchFlowParamBean, AccountMatchFlowParamBean> checkAccountMatch() {
        return new AccountFlow.TransformStep<AccountMatchFlowParamBean, AccountMatchFlowParamBean>() {
            @Override
            public FlowResult<AccountMatchFlowParamBean> run(AccountMatchFlowParamBean paramBean) {
                if (paramBean.bindInfo == null || paramBean.thirdLoginInfo == null || !TextUtils.equals(paramBean.bindInfo.getPassport(), paramBean.thirdLoginInfo.getUsername())) {
                    return new FlowResult<AccountMatchFlowParamBean>().setFailure(new ToastFailure("认证失败"));
                }
                return new FlowResult<AccountMatchFlowParamBean>().setData(paramBean);
            }
        };
    }

    /**
     * 校验登录 token，失效时退出登录
     */
    static AccountFlow.TransformStep<Void, Void> checkToken() {
        // Decides whether the stored login is still good. Offline, not logged in, or a null reply
        // all pass without logout; otherwise an invalid answer logs out and fails with a dialog.
        return new AccountFlow.TransformStep<Void, Void>() {
            @Override
            public FlowResult<Void> run(Void unused) {
                // Offline is not treated as an invalid token, so a lost connection alone never
                // logs the user out.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    Logger.i(LogTagBuilder.build(NTTagCategory.LOGIN, "checkToken"), "no internet, abort check");
                    return new FlowResult<Void>().setData(null);
                }

                if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                    // The token is masked in the log: only "***" or an empty string is written in
                    // its place.
                    Logger.i(LogTagBuilder.build(NTTagCategory.LOGIN, "checkToken"), "not login(ydaccount=" + CommonManager.getInstance().getAccountManager().getData().getYdAccount() + "&token=" + (TextUtils.isEmpty(CommonManager.getInstance().getAccountManager().getData().getToken()) ? "" : "***"));
                    return new FlowResult<Void>().setData(null);
                }

                String init = CommonManager.getInstance().getAccountManager().getData().getInitId();
                String initKey = CommonManager.getInstance().getAccountManager().getData().getInitKey();
                String ydAccount = CommonManager.getInstance().getAccountManager().getData().getYdAccount();
                String token = CommonManager.getInstance().getAccountManager().getData().getToken();
                // All four stored values feed the token requests below; without any one of them no
                // check is possible.
                if (TextUtils.isEmpty(init) || TextUtils.isEmpty(token) || TextUtils.isEmpty(ydAccount) || TextUtils.isEmpty(initKey)) {
                    Logger.i(LogTagBuilder.build(NTTagCategory.LOGIN, "checkToken"), "NeteaseAccountCheckToken id/token/account/key is empty!");

                    // This early return logs the user out and shows the token-invalid dialog.
                    AccountSessionHelper.logout();
                    return new FlowResult<Void>().setFailure(AccountFlowUtils.createTokenInvalidDialog(CoreContext.getContext().getString(R.string.biz_account_token_invalid_message)));
                }

                // 没有请求或结果无法识别时按 token 失效处理
                boolean isValid = false;
                DialogFailure failure = null;
                Request2 request = null;
                // Login type "phone" selects the token-verify request, which takes no account; any
                // other type, including null, uses the user-token request with the account.
                if (TextUtils.equals(CommonManager.getInstance().getAccountManager().getData().getLoginType(), "phone")) {
                    request = LoginRequests.requestTokenVerify(init, initKey, token);
                } else {
                    request = LoginRequests.requestUserToken(init, initKey, ydAccount, token);
                }
                if (request != null) {
                    String response = VolleyManager.executeSafely(new ConfigRequest<String>(request, new StringResponseParser()));
                    // A null reply lets the step pass without logout, so only an answered request
                    // can end the session.
                    if (response == null){
                        return new FlowResult<Void>().setData(null);
                    }
                    if (TextUtils.equals(CommonManager.getInstance().getAccountManager().getData().getLoginType(), "phone")) {
                        // Phone replies are parsed as JSON and matched by prefix. For example,
                        // "201..." or any "5..." is valid, and "422..." or "602..." pick the
                        // locked or frozen dialog. Any other prefix, a null bean or a null result
                        // leaves isValid false with no dialog chosen.
                        CheckPhoneTokenBean resultBean = GsonUtils.fromJson2(response, CheckPhoneTokenBean.class);
                        if (resultBean != null && resultBean.getResult() != null) {
                            if (resultBean.getResult().startsWith("201") || resultBean.getResult().startsWith("5")) {
                                isValid = true;
                            } else if (resultBean.getResult().startsWith("422")) {
                                isValid = false;
                                String lockMsg = CoreContext.getContext().getString(R.string.biz_account_login_phone_lock_message);
                                failure = AccountFlowUtils.createLockedOrFrozenDialog(lockMsg, true);
                            } else if (resultBean.getResult().startsWith("602")) {
                                isValid = false;
                                String frozenMsg = CoreContext.getContext().getString(R.string.biz_account_login_phone_frozen_message);
                                failure = AccountFlowUtils.createLockedOrFrozenDialog(frozenMsg, false);
                            }
                        }
                    } else {
                        // For other login types the raw body is checked directly; only a body
                        // starting with "201" counts as valid.
                        isValid = response.startsWith("201");
                    }
                }

                // Every invalid path logs out before returning the failure, whichever dialog it
                // picked; the default dialog is the same token-invalid one used for missing stored
                // values.
                if (!isValid) {
                    if (failure == null) {//默认检验token处理
                        String invalidMsg = CoreContext.getContext().getString(R.string.biz_account_token_invalid_message);
                        failure = AccountFlowUtils.createTokenInvalidDialog(invalidMsg);
                    }
                    AccountSessionHelper.logout();
                    return new FlowResult<Void>().setFailure(failure);
                }

                return new FlowResult<Void>().setData(null);
            }
        };
    }
}
