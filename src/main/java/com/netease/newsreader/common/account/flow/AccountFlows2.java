/*
 * Assembles the account flows callers run: login by phone, mail or third party; binding a phone,
 * mail or third-party account; sending an SMS code; canceling the account; and token and profile
 * reads. Each factory starts an AccountFlow.FlowBuilder from a first stage and chains steps whose
 * input types match the preceding output. Stages from AccountFlows do the account work and
 * AccountFlowSteps map results into request beans. CacheFlowSteps stash a result in the flow
 * context under a key before a stage replaces it, then read it back afterwards. FlowSaveCallbacks
 * persist the outcome, and buildVoidStep sits wherever the next stage needs no input.
 */
package com.netease.newsreader.common.account.flow;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.bean.AccountBindFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.CancelAccountFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowResultBean;

public class AccountFlows2 {

    /**
     * 手机验证码流程
     */
    public static AccountFlow<Void, Void> phoneLogin(String phone, String verifyCode) {
        // Starts from the verify-page init rather than loadAccountInit and ends right after the
        // SMS code is verified. Nothing is saved, the login status is left alone, and the closing
        // void step drops the verify result so the flow yields Void.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadVerifyPageInit())
                .addStep(AccountFlowSteps.buildPhoneVerifyStep(phone, verifyCode))
                .addStep(AccountFlows.verifyPhoneCode())
                .addStep(AccountFlowSteps.buildVoidStep())
                .build();
    }

    /**
     * 获取手机验证码流程
     */
    public static AccountFlow<Void, Void> phoneVerifyCodeFlow(String mobile) {
        // Uses the same verify-page init as phoneLogin, then builds the send request and ends on
        // sendPhoneVerifyCode with no trailing void step.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadVerifyPageInit())
                .addStep(AccountFlowSteps.buildVerifyCodeStep(mobile))
                .addStep(AccountFlows.sendPhoneVerifyCode())
                .build();
    }

    /**
     * 拉取用户资料
     */
    public static AccountFlow<Void, BeanProfile> fetchProfile() {
        // Builds a single-stage flow; readProfile builds an identical one.
        return AccountFlow.FlowBuilder.of(AccountFlows.fetchProfile())
                .build();
    }

    /**
     * 取消帐号
     */
    public static AccountFlow<CancelAccountFlowParamBean, Void> cancelAccount() {
        // Takes a CancelAccountFlowParamBean as the flow's input and passes it straight to the
        // cancel stage.
        return AccountFlow.FlowBuilder.of(AccountFlows.cancelAccount())
                .build();
    }

    /**
     * 手机号登录
     */
    public static AccountFlow<Void, Void> loginWithUrsPhone(String phone, String verifyCode) {
        // The verify result is stashed before the canceled check, because that check yields Void.
        // Reading the key back hands the same PhoneVerifyFlowResultBean to the login save. After
        // the save, bindMail and fetchProfile each start from Void, and loginStatusCallback runs
        // last, after the profile fetch.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadAccountInit())
                .addStep(AccountFlowSteps.buildPhoneVerifyStep(phone, verifyCode))
                .addStep(AccountFlows.verifyPhoneCode())
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_phone_login_urs_info"))
                .addStep(AccountFlowSteps.buildPhoneCheckCanceledStep())
                .addStep(AccountFlows.checkAccountCanceled())
                .addStep(CacheFlowSteps.<Void, PhoneVerifyFlowResultBean>readCacheStep("cache_key_phone_login_urs_info"))
                .addStep(FlowSaveCallbacks.phoneLoginSaveCallback())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(AccountFlows.bindMail())
                .addStep(AccountFlows.fetchProfile())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(FlowSaveCallbacks.loginStatusCallback())
                .build();
    }

    /**
     * 绑定手机
     */
    public static AccountFlow<Void, Void> bindPhone(String phone, String verifyCode, boolean fromCommentReply) {
        // Uses two stash-and-restore pairs. The verify result is kept across checkBindPhone so the
        // bind request can be built from it. The bind request is kept across bindAccount so
        // accountBindSaveCallback receives that bean instead of bindAccount's Void output. No
        // profile fetch or login-status change follows.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadAccountInit())
                .addStep(AccountFlowSteps.buildPhoneVerifyStep(phone, verifyCode))
                .addStep(AccountFlows.verifyPhoneCode())
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_phone_login_urs_info"))
                .addStep(AccountFlowSteps.buildBindPhoneCheckStep())
                .addStep(AccountFlows.checkBindPhone())
                .addStep(CacheFlowSteps.<Void, PhoneVerifyFlowResultBean>readCacheStep("cache_key_phone_login_urs_info"))
                .addStep(AccountFlowSteps.buildAccountBindStep(fromCommentReply))
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_account_bind_data"))
                .addStep(AccountFlows.bindAccount())
                .addStep(CacheFlowSteps.<Void, AccountBindFlowParamBean>readCacheStep("cache_key_account_bind_data"))
                .addStep(FlowSaveCallbacks.accountBindSaveCallback())
                .addStep(AccountFlowSteps.buildVoidStep())
                .build();
    }

    /**
     * 邮箱登录
     */
    public static AccountFlow<Void, Void> loginWithMail(String username, String password) {
        // Mirrors loginWithUrsPhone with the mail stages, but has no bindMail stage between the
        // save and the profile fetch.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadAccountInit())
                .addStep(AccountFlowSteps.buildMailVerifyStep(username, password))
                .addStep(AccountFlows.verifyMail())
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_mail_login_urs_info"))
                .addStep(AccountFlowSteps.buildMailCheckCanceledStep())
                .addStep(AccountFlows.checkAccountCanceled())
                .addStep(CacheFlowSteps.<Void, MailVerifyFlowResultBean>readCacheStep("cache_key_mail_login_urs_info"))
                .addStep(FlowSaveCallbacks.mailLoginSaveCallback())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(AccountFlows.fetchProfile())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(FlowSaveCallbacks.loginStatusCallback())
                .build();
    }

    /**
     *绑定邮箱
     */
    public static AccountFlow<Void, Void> bindMail(String username, String password) {
        // Unlike loginWithMail, there is no canceled-account check. The verified mail account is
        // bound to the current account, then the stashed mail result is saved as a mail login.
        // That switches the stored login type, token and account names to the mail account before
        // the profile is fetched.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadAccountInit())
                .addStep(AccountFlowSteps.buildMailVerifyStep(username, password))
                .addStep(AccountFlows.verifyMail())
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_mail_login_urs_info"))
                .addStep(AccountFlowSteps.buildMailAccountBindStep())
                .addStep(AccountFlows.bindAccount())
                .addStep(CacheFlowSteps.<Void, MailVerifyFlowResultBean>readCacheStep("cache_key_mail_login_urs_info"))
                .addStep(FlowSaveCallbacks.mailLoginSaveCallback())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(AccountFlows.fetchProfile())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(FlowSaveCallbacks.loginStatusCallback())
                .build();
    }

    /**
     * 第三方登录
     */
    public static AccountFlow<Void, Void> loginWithThirdParty(int type) {
        // The exchanged ThirdLoginInfoBean is stashed across the canceled check and restored for
        // the save, which records type as the platform. thirdLoginChangeCallback runs just before
        // the login status is set.
        return AccountFlow.FlowBuilder.of(AccountFlows.loadAccountInit())
                .addStep(AccountFlowSteps.buildExchangeTokenStep(type))
                .addStep(AccountFlows.exchangeToken())
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_third_login_exchange_token_data"))
                .addStep(AccountFlowSteps.buildThirdCheckCanceledStep())
                .addStep(AccountFlows.checkAccountCanceled())
                .addStep(CacheFlowSteps.<Void, ThirdLoginInfoBean>readCacheStep("cache_key_third_login_exchange_token_data"))
                .addStep(FlowSaveCallbacks.thirdLoginSaveCallback(type))
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(AccountFlows.fetchProfile())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(FlowSaveCallbacks.thirdLoginChangeCallback())
                .addStep(FlowSaveCallbacks.loginStatusCallback())
                .build();
    }

    /**
     * 绑定邮箱或者绑定手机后的保存
     */
    public static AccountFlow<AccountBindFlowParamBean, Void> saveAccountBind() {
        // Entry for a bind request built by the caller. It repeats the tail of bindPhone, stashing
        // the request so the save callback gets it after bindAccount.
        return AccountFlow.FlowBuilder.of(CacheFlowSteps.<AccountBindFlowParamBean>writeCacheStep("cache_key_account_bind_data"))
                .addStep(AccountFlows.bindAccount())
                .addStep(CacheFlowSteps.<Void, AccountBindFlowParamBean>readCacheStep("cache_key_account_bind_data"))
                .addStep(FlowSaveCallbacks.accountBindSaveCallback())
                .addStep(AccountFlowSteps.buildVoidStep())
                .build();
    }

    /**
     * 绑定第三方
     */
    public static AccountFlow<BindInfoBean, Void> bindThirdAccount(int type) {
        // The caller's BindInfoBean is stashed first, and the void step drops it so
        // loadAccountInit can start from Void. Later, thirdBindInfoStep joins that stashed bean
        // with the exchanged login info for checkAccountMatch, so the key written here must match
        // the one thirdBindInfoStep reads. The exchanged info is kept under its own key and
        // restored after bindAccount for the save.
        return AccountFlow.FlowBuilder.of(CacheFlowSteps.<BindInfoBean>writeCacheStep("cache_key_third_bind_user_info"))
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(AccountFlows.loadAccountInit())
                .addStep(AccountFlowSteps.buildExchangeTokenStep(type))
                .addStep(AccountFlows.exchangeToken())
                .addStep(CacheFlowSteps.writeCacheStep("cache_key_third_login_exchange_token_data"))
                .addStep(CacheFlowSteps.thirdBindInfoStep())
                .addStep(AccountFlows.checkAccountMatch())
                .addStep(AccountFlowSteps.buildThirdAccountBindStep())
                .addStep(AccountFlows.bindAccount())
                .addStep(CacheFlowSteps.<Void, ThirdLoginInfoBean>readCacheStep("cache_key_third_login_exchange_token_data"))
                .addStep(FlowSaveCallbacks.thirdLoginSaveCallback(type))
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(AccountFlows.fetchProfile())
                .addStep(AccountFlowSteps.buildVoidStep())
                .addStep(FlowSaveCallbacks.loginStatusCallback())
                .build();
    }

    /**
     * 获取帐号状态
     */
    public static AccountFlow<Void, BeanProfile> checkToken() {
        // Checks the token first, then fetches the profile, which becomes the flow's BeanProfile
        // result.
        return AccountFlow.FlowBuilder.of(AccountFlows.checkToken())
                .addStep(AccountFlows.fetchProfile())
                .build();
    }

    /**
     * 获取帐号信息
     */
    public static AccountFlow<Void, BeanProfile> readProfile() {
        return AccountFlow.FlowBuilder.of(AccountFlows.fetchProfile())
                .build();
    }

}
