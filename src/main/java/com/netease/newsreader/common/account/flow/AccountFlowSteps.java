/*
 * Factories for small adapter steps that turn one account-flow stage's result into the request
 * bean for the next stage; none of them does account work of its own. Each builder returns an
 * anonymous AccountFlow.TransformStep. Its run method copies fields from the input, captured
 * builder arguments or the current account data into a fresh bean and wraps that bean in a
 * FlowResult. Steps fed by an AccountInitFlowResultBean carry its initId and initKey forward.
 * Steps fed by verify or token results prepare canceled-account checks or account binding. Builder
 * arguments are fixed when the step is built, while account data from CommonManager is read each
 * time run is called.
 */
package com.netease.newsreader.common.account.flow;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.AccountBindFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.AccountInitFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.AccountMatchFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.BindPhoneCheckFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.CheckCanceledFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.ExchangeTokenFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.GetVerifyCodeFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowResultBean;
import com.netease.newsreader.common.newsconfig.ConfigAccount;

class AccountFlowSteps {

    /**
     * Captures the phone number and SMS code when the step is built and joins them with the
     * initId/initKey pair from the preceding init stage to form the verify request. The same
     * builder feeds phoneLogin, loginWithUrsPhone and bindPhone.
     */
    static AccountFlow.TransformStep<AccountInitFlowResultBean, PhoneVerifyFlowParamBean> buildPhoneVerifyStep(final String phone, final String verifyCode) {
        return new AccountFlow.TransformStep<AccountInitFlowResultBean, PhoneVerifyFlowParamBean>() {
            @Override
            public FlowResult<PhoneVerifyFlowParamBean> run(AccountInitFlowResultBean accountInitFlowResultBean) {
                final PhoneVerifyFlowParamBean param = new PhoneVerifyFlowParamBean();
                param.phone = phone;
                param.smscode = verifyCode;
                param.initId = accountInitFlowResultBean.initId;
                param.initKey = accountInitFlowResultBean.initKey;
                return new FlowResult<PhoneVerifyFlowParamBean>().setData(param);
            }
        };
    }

    /**
     * Builds the send-code request from the init pair of the previous stage plus the mobile number
     * captured here; no SMS code is set on this bean.
     */
    static AccountFlow.TransformStep<AccountInitFlowResultBean, GetVerifyCodeFlowParamBean> buildVerifyCodeStep(final String mobile) {
        return new AccountFlow.TransformStep<AccountInitFlowResultBean, GetVerifyCodeFlowParamBean>() {
            @Override
            public FlowResult<GetVerifyCodeFlowParamBean> run(AccountInitFlowResultBean accountInitFlowResultBean) {
                final GetVerifyCodeFlowParamBean param = new GetVerifyCodeFlowParamBean();
                param.initId = accountInitFlowResultBean.initId;
                param.initKey = accountInitFlowResultBean.initKey;
                param.mobile = mobile;
                return new FlowResult<GetVerifyCodeFlowParamBean>().setData(param);
            }
        };
    }

    /**
     * Maps a phone verify result to a canceled-account check, marks it as a phone login and passes
     * on the ssn and phone token. The verify result itself is not carried forward, so the flows
     * stash it in the context before this step and read it back afterwards.
     */
    static AccountFlow.TransformStep<PhoneVerifyFlowResultBean, CheckCanceledFlowParamBean> buildPhoneCheckCanceledStep() {
        return new AccountFlow.TransformStep<PhoneVerifyFlowResultBean, CheckCanceledFlowParamBean>() {
            @Override
            public FlowResult<CheckCanceledFlowParamBean> run(PhoneVerifyFlowResultBean phoneVerifyFlowResultBean) {
                final CheckCanceledFlowParamBean checkCanceledFlowParamBean = new CheckCanceledFlowParamBean();
                checkCanceledFlowParamBean.isPhoneLogin = true;
                checkCanceledFlowParamBean.ssn = phoneVerifyFlowResultBean.ssn;
                checkCanceledFlowParamBean.token = phoneVerifyFlowResultBean.phoneToken;
                return new FlowResult<CheckCanceledFlowParamBean>().setData(checkCanceledFlowParamBean);
            }
        };
    }

    /**
     * Ignores its input and yields a FlowResult holding null, so a stage that takes Void, such as
     * fetchProfile or bindMail, can follow a step with a typed result. T is inferred at each call
     * site, so one builder fits after any step.
     */
    static <T> AccountFlow.TransformStep<T, Void> buildVoidStep() {
        return new AccountFlow.TransformStep<T, Void>() {
            @Override
            public FlowResult<Void> run(T t) {
                return new FlowResult<Void>().setData(null);
            }
        };
    }

    /**
     * Copies only phone and ssn into the bind-phone check. The token and ydAccount are dropped
     * here and recovered later from the flow context.
     */
    static AccountFlow.TransformStep<PhoneVerifyFlowResultBean, BindPhoneCheckFlowParamBean> buildBindPhoneCheckStep() {
        return new AccountFlow.TransformStep<PhoneVerifyFlowResultBean, BindPhoneCheckFlowParamBean>() {
            @Override
            public FlowResult<BindPhoneCheckFlowParamBean> run(PhoneVerifyFlowResultBean phoneVerifyFlowResultBean) {
                final BindPhoneCheckFlowParamBean bindPhoneCheckFlowParamBean = new BindPhoneCheckFlowParamBean();
                bindPhoneCheckFlowParamBean.phone = phoneVerifyFlowResultBean.phone;
                bindPhoneCheckFlowParamBean.ssn = phoneVerifyFlowResultBean.ssn;
                return new FlowResult<BindPhoneCheckFlowParamBean>().setData(bindPhoneCheckFlowParamBean);
            }
        };
    }

    /**
     * Builds the bind request from the phone side: phoneYdAccount is the account just verified by
     * SMS, mailYdAccount is the account the account manager currently holds, and isPhoneBind is
     * true. fromCommentReply is captured when the step is built and copied unchanged.
     */
    static AccountFlow.TransformStep<PhoneVerifyFlowResultBean, AccountBindFlowParamBean> buildAccountBindStep(final boolean fromCommentReply) {
        return new AccountFlow.TransformStep<PhoneVerifyFlowResultBean, AccountBindFlowParamBean>() {
            @Override
            public FlowResult<AccountBindFlowParamBean> run(PhoneVerifyFlowResultBean phoneVerifyFlowResultBean) {
                final AccountBindFlowParamBean accountBindFlowParamBean = new AccountBindFlowParamBean();
                accountBindFlowParamBean.ssn = phoneVerifyFlowResultBean.ssn;
                accountBindFlowParamBean.isPhoneBind = true;
                accountBindFlowParamBean.phoneYdAccount = phoneVerifyFlowResultBean.ydAccount;
                // Read at run time, so it reflects the account held when the step executes, not
                // when the flow was built.
                accountBindFlowParamBean.mailYdAccount = CommonManager.getInstance().getAccountManager().getData().getYdAccount();
                accountBindFlowParamBean.isFromCommentReply = fromCommentReply;
                return new FlowResult<AccountBindFlowParamBean>().setData(accountBindFlowParamBean);
            }
        };
    }

    /**
     * Captures username and password when the step is built and pairs them with the init pair to
     * form the mail verify request.
     */
    static AccountFlow.TransformStep<AccountInitFlowResultBean, MailVerifyFlowParamBean> buildMailVerifyStep(final String username, final String password) {
        return new AccountFlow.TransformStep<AccountInitFlowResultBean, MailVerifyFlowParamBean>() {
            @Override
            public FlowResult<MailVerifyFlowParamBean> run(AccountInitFlowResultBean initFlowResultBean) {
                final MailVerifyFlowParamBean param = new MailVerifyFlowParamBean();
                param.initId = initFlowResultBean.initId;
                param.initKey = initFlowResultBean.initKey;
                param.username = username;
                param.password = password;
                return new FlowResult<MailVerifyFlowParamBean>().setData(param);
            }
        };
    }

    /**
     * Mail variant of the canceled check. The token comes from the mail verify result,
     * isPhoneLogin is false, and ssn is set to a fixed blank value instead of being taken from the
     * result.
     */
    static AccountFlow.TransformStep<MailVerifyFlowResultBean, CheckCanceledFlowParamBean> buildMailCheckCanceledStep() {
        return new AccountFlow.TransformStep<MailVerifyFlowResultBean, CheckCanceledFlowParamBean>() {
            @Override
            public FlowResult<CheckCanceledFlowParamBean> run(MailVerifyFlowResultBean mailVerifyFlowResultBean) {
                final CheckCanceledFlowParamBean checkCanceledFlowParamBean = new CheckCanceledFlowParamBean();
                checkCanceledFlowParamBean.token = mailVerifyFlowResultBean.token;
                checkCanceledFlowParamBean.ssn = "";
                checkCanceledFlowParamBean.isPhoneLogin = false;
                return new FlowResult<CheckCanceledFlowParamBean>().setData(checkCanceledFlowParamBean);
            }
        };
    }

    /**
     * Reverses the roles used in buildAccountBindStep. The current account goes into
     * phoneYdAccount and the retAccount from mail verification goes into mailYdAccount.
     * isPhoneBind and isFromCommentReply are both always false here.
     */
    static AccountFlow.TransformStep<MailVerifyFlowResultBean, AccountBindFlowParamBean> buildMailAccountBindStep() {
        return new AccountFlow.TransformStep<MailVerifyFlowResultBean, AccountBindFlowParamBean>() {
            @Override
            public FlowResult<AccountBindFlowParamBean> run(MailVerifyFlowResultBean mailVerifyFlowResultBean) {
                AccountBindFlowParamBean bindFlowParamBean = new AccountBindFlowParamBean();
                bindFlowParamBean.isFromCommentReply = false;
                bindFlowParamBean.phoneYdAccount = CommonManager.getInstance().getAccountManager().getData().getYdAccount();
                bindFlowParamBean.mailYdAccount = mailVerifyFlowResultBean.retAccount;
                bindFlowParamBean.isPhoneBind = false;
                // Takes the ssn stored in ConfigAccount, with an empty-string fallback, rather
                // than any value from the mail result.
                bindFlowParamBean.ssn = ConfigAccount.getSsn("");
                return new FlowResult<AccountBindFlowParamBean>().setData(bindFlowParamBean);
            }
        };
    }

    /**
     * Packs the init pair with the integer type captured when the step is built.
     * loginWithThirdParty and bindThirdAccount pass the same type value on to
     * thirdLoginSaveCallback as the platform.
     */
    static AccountFlow.TransformStep<AccountInitFlowResultBean, ExchangeTokenFlowParamBean> buildExchangeTokenStep(final int type) {
        return new AccountFlow.TransformStep<AccountInitFlowResultBean, ExchangeTokenFlowParamBean>() {
            @Override
            public FlowResult<ExchangeTokenFlowParamBean> run(AccountInitFlowResultBean accountInitFlowResultBean) {
                ExchangeTokenFlowParamBean bean = new ExchangeTokenFlowParamBean();
                bean.initKey = accountInitFlowResultBean.initKey;
                bean.initId = accountInitFlowResultBean.initId;
                bean.type = type;
                return new FlowResult<ExchangeTokenFlowParamBean>().setData(bean);
            }
        };
    }

    /**
     * Third-party variant of the canceled check: only the token from the exchanged login info is
     * used, with isPhoneLogin false and a blank ssn.
     */
    static AccountFlow.TransformStep<ThirdLoginInfoBean, CheckCanceledFlowParamBean> buildThirdCheckCanceledStep() {
        return new AccountFlow.TransformStep<ThirdLoginInfoBean, CheckCanceledFlowParamBean>() {
            @Override
            public FlowResult<CheckCanceledFlowParamBean> run(ThirdLoginInfoBean thirdLoginInfoBean) {
                final CheckCanceledFlowParamBean checkCanceledFlowParamBean = new CheckCanceledFlowParamBean();
                checkCanceledFlowParamBean.isPhoneLogin = false;
                checkCanceledFlowParamBean.ssn = "";
                checkCanceledFlowParamBean.token = thirdLoginInfoBean.getToken();
                return new FlowResult<CheckCanceledFlowParamBean>().setData(checkCanceledFlowParamBean);
            }
        };
    }

    /**
     * Runs after the account match check. The current account fills phoneYdAccount, the string
     * form of the matched third-party login info fills mailYdAccount, and ssn comes from
     * ConfigAccount as in the mail bind step.
     */
    static AccountFlow.TransformStep<AccountMatchFlowParamBean, AccountBindFlowParamBean> buildThirdAccountBindStep() {
        return new AccountFlow.TransformStep<AccountMatchFlowParamBean, AccountBindFlowParamBean>() {
            @Override
            public FlowResult<AccountBindFlowParamBean> run(AccountMatchFlowParamBean accountMatchFlowParamBean) {
                AccountBindFlowParamBean bindFlowParamBean = new AccountBindFlowParamBean();
                bindFlowParamBean.isFromCommentReply = false;
                bindFlowParamBean.phoneYdAccount = CommonManager.getInstance().getAccountManager().getData().getYdAccount();
                bindFlowParamBean.mailYdAccount = accountMatchFlowParamBean.thirdLoginInfo.toString();
                bindFlowParamBean.isPhoneBind = false;
                bindFlowParamBean.ssn = ConfigAccount.getSsn("");
                return new FlowResult<AccountBindFlowParamBean>().setData(bindFlowParamBean);
            }
        };
    }

}
