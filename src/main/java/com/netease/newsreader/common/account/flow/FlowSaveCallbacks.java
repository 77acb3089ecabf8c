/*
 * Final steps that persist the outcome of a login or bind flow. The login savers record a hint
 * through LoginBubbleHelper and write login type, ssn, account names and token through
 * AccountManager.update. Each uses an AccountUpdater that casts the incoming object, mutates it in
 * place and returns it. accountBindSaveCallback sets the bound mobile on the profile and notifies
 * a cache key. loginStatusCallback marks the user logged in, and thirdLoginChangeCallback tells
 * the app bridge that the third-party user changed.
 */
package com.netease.newsreader.common.account.flow;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountNameUtils;
import com.netease.newsreader.common.account.anim.LoginBubbleHelper;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.bean.AccountBindFlowParamBean;
import com.netease.newsreader.common.account.flow.bean.MailVerifyFlowResultBean;
import com.netease.newsreader.common.account.flow.bean.PhoneVerifyFlowResultBean;
import com.netease.newsreader.common.account.manager.urs.AccountData;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.NRSupport;
import com.netease.router.func.AccountUpdater;

class FlowSaveCallbacks {

    static AccountFlow.ConsumerStep<PhoneVerifyFlowResultBean> phoneLoginSaveCallback() {
        return new AccountFlow.ConsumerStep<PhoneVerifyFlowResultBean>() {
            @Override
            public void accept(final PhoneVerifyFlowResultBean bean) {
                LoginBubbleHelper.saveBubblePhone(bean.phone);
                String account;
                final String ydAccount = bean.ydAccount;
                // A ydAccount without '@' gets the fixed mobile domain appended, so 12345 becomes
                // 12345 followed by that suffix, while a value already containing '@' is kept. A
                // null or empty ydAccount skips the suffix and is stored as is.
                if (!TextUtils.isEmpty(ydAccount) && !ydAccount.contains("@")) {
                    account = ydAccount + "@mobile.163.com";
                } else {
                    account = ydAccount;
                }
                final String finalAccount = account;
                // The updater overwrites the login fields of the AccountData it receives and
                // returns that same object. initId is not set here, so the log line shows whatever
                // value the account data already held.
                CommonManager.getInstance().getAccountManager().update(new AccountUpdater() {
                    @Override
                    public Object call(Object o) {
                        return updateAccount((AccountData) o);
                    }

                    public AccountData updateAccount(AccountData accountData) {
                        accountData.setLoginType("phone");
                        accountData.setSsn(bean.ssn);
                        accountData.setYdAccount(finalAccount);
                        accountData.setMainAccount(finalAccount);
                        accountData.setToken(bean.phoneToken);
                        Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, "savePhoneLoginData"),
                                "ssn: " + accountData.getSsn()
                                        + " ydAccount: " + accountData.getYdAccount()
                                        + " initId: " + accountData.getInitId());
                        return accountData;
                    }
                });
            }
        };
    }

    static AccountFlow.ConsumerStep<MailVerifyFlowResultBean> mailLoginSaveCallback() {
        return new AccountFlow.ConsumerStep<MailVerifyFlowResultBean>() {
            @Override
            public void accept(final MailVerifyFlowResultBean bean) {
                LoginBubbleHelper.saveBubbleMail(bean.username);
                CommonManager.getInstance().getAccountManager().update(new AccountUpdater() {
                    @Override
                    public Object call(Object o) {
                        return updateAccount((AccountData) o);
                    }

                    public AccountData updateAccount(AccountData accountData) {
                        accountData.setLoginType("mail");
                        // Mail logins store a blank ssn. Both account names come from retAccount
                        // rather than the typed username, which only feeds the login bubble.
                        accountData.setSsn("");
                        accountData.setYdAccount(bean.retAccount);
                        accountData.setMainAccount(bean.retAccount);
                        accountData.setToken(bean.token);
                        Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, "saveMailLoginData"),
                                "ydAccount: " + accountData.getYdAccount()
                                        + " initId: " + accountData.getInitId());
                        return accountData;
                    }
                });
            }
        };
    }

    static AccountFlow.SimpleConsumerStep<AccountBindFlowParamBean> accountBindSaveCallback() {
        return new AccountFlow.SimpleConsumerStep<AccountBindFlowParamBean>() {
            @Override
            public void accept(final AccountBindFlowParamBean bean) {
                CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                    @Override
                    public Object call(Object o) {
                        return updateProfile((BeanProfile) o);
                    }

                    public BeanProfile updateProfile(BeanProfile profile) {
                        // Stores phoneYdAccount with its domain stripped as the profile's bound
                        // mobile; in bindPhone this is the account just verified by SMS.
                        profile.setBoundMobile(AccountNameUtils.getNameWithoutDomain(bean.phoneYdAccount));
                        return profile;
                    }
                });
                // Fires after the profile update call so listeners on this key can react to the
                // new bound mobile.
                NRSupport.getInstance().getCache().notifyChanged("key_bound_mobile_updated");
            }
        };
    }

    static AccountFlow.ConsumerStep<Void> loginStatusCallback() {
        return new AccountFlow.ConsumerStep<Void>() {
            @Override
            public void accept(Void aVoid) {
                // Every login and bind flow that uses this step adds it last, after the save and
                // profile-fetch stages.
                CommonManager.getInstance().getAccountManager().setLoginStatus(true);
            }
        };
    }

    static AccountFlow.ConsumerStep<ThirdLoginInfoBean> thirdLoginSaveCallback(final int platform) {
        return new AccountFlow.ConsumerStep<ThirdLoginInfoBean>() {
            @Override
            public void accept(final ThirdLoginInfoBean bean) {
                final String platformName = SnsShareHelper.getPlatformName(platform);
                // An empty platform name skips the bubble hint, but the account update still runs
                // and stores that name as the login type.
                if (!TextUtils.isEmpty(platformName)) {
                    LoginBubbleHelper.saveBubbleThird(platformName);
                }
                CommonManager.getInstance().getAccountManager().update(new AccountUpdater() {
                    @Override
                    public Object call(Object o) {
                        return updateAccount((AccountData) o);
                    }

                    public AccountData updateAccount(AccountData accountData) {
                        accountData.setLoginType(platformName);
                        // ssn is blanked as in the mail save; the username and token both come
                        // from the exchanged login info.
                        accountData.setSsn("");
                        accountData.setYdAccount(bean.getUsername());
                        accountData.setMainAccount(bean.getUsername());
                        accountData.setToken(bean.getToken());
                        Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, "saveMailLoginData"),
                                "ydAccount: " + accountData.getYdAccount()
                                        + " initId: " + accountData.getInitId());
                        return accountData;
                    }
                });
            }
        };
    }

    static AccountFlow.ConsumerStep<Void> thirdLoginChangeCallback() {
        return new AccountFlow.ConsumerStep<Void>() {
            @Override
            public void accept(Void aVoid) {
                // The bridge is looked up through the router by interface and name on each call
                // rather than held in a field.
                AppBridge bridge = NRSupport.getInstance().getRouter()
                        .getService(AppBridge.class, "common_router_interface");
                bridge.thirdLoginChangeUserInfo();
            }
        };
    }

}
