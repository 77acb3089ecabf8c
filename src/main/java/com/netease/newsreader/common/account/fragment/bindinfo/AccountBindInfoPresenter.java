/*
 * Drives the screen that confirms or binds an account. setArgs picks a BindType and a list of
 * BindInfoBean from the route args, onShow hands both to the view, and onItemSelected starts the
 * matching action. That action is one of three: the save-bind flow for a phone, the bind-mail
 * screen opened for a result, or an SNS login whose onSuccess4 callback runs the third-account
 * bind flow with the item saved by handleBindInfo. Flow successes end in onBindSuccess; flow
 * failures hide loading and are shown as toasts through a FailureChain.
 */
package com.netease.newsreader.common.account.fragment.bindinfo;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountNameUtils;
import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.AccountBindFlowParamBean;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.account.router.bean.AccountBindMailArgs;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.SnsLoginManager;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.ILoginSns;
import com.netease.newsreader.support.sns.login.platform.sina.SinaLoginSns;
import com.netease.resource.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AccountBindInfoPresenter implements AccountBindInfoContract.Presenter, ILoginSns.LoginCallback {

    private AccountBindInfoArgs args;
    /**
     * Stays NORMAL_TYPE until setArgs chooses otherwise; with NORMAL_TYPE, onItemSelected does
     * nothing.
     */
    private AccountBindInfoContract.BindType bindType = AccountBindInfoContract.BindType.NORMAL_TYPE;
    private final AccountBindInfoContract.View2 view;
    private List<BindInfoBean> bindList;
    /**
     * Item saved by handleBindInfo; onSuccess4 sends it as the bind flow's input, so it must be
     * set before a third-party login reports success.
     */
    private BindInfoBean bindInfo;
    /**
     * Set only by bindSina and cleared by the next handleActivityResult, so exactly one activity
     * result after a Sina login start is forwarded to the Sina template.
     */
    private boolean sinaPending = false;

    AccountBindInfoPresenter(AccountBindInfoContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onShow() {
        view.showBindInfos(bindType, bindList);
    }

    @Override
    public void onHide() {

    }
    /**
     * args must be non-null. The checks run in order and later ones win. A mobile mail gives
     * PHONE_MAIL_TYPE with that single item. Otherwise verified accounts give REAL_NAME_TYPE for
     * exactly one and REAL_NAME_TWO_TYPE for more; three accounts, for example, give
     * REAL_NAME_TWO_TYPE with all three listed. A phone bean, if present, then replaces both the
     * list and the type with BIND_PHONE_TYPE. With none of these, bindList stays null.
     */
    @Override
    public void setArgs(AccountBindInfoArgs args) {
        this.args = args;
        BindMailBean.BindMailDataBean bindMailBean = this.args.getBindMailBean();

        if (bindMailBean != null) {
            if (bindMailBean.getMobileMail() != null) {
                // 邮箱已绑定手机的二次验证
                bindType = AccountBindInfoContract.BindType.PHONE_MAIL_TYPE;
                bindList = new ArrayList<>();
                bindList.add(bindMailBean.getMobileMail());

            } else if (CollectionUtils.isNotEmpty(bindMailBean.getVerifiedAccounts())) {
                // 邮箱已实名验证的二次验证
                bindType = bindMailBean.getVerifiedAccounts().size() == 1 ? AccountBindInfoContract.BindType.REAL_NAME_TYPE : AccountBindInfoContract.BindType.REAL_NAME_TWO_TYPE;
                bindList = new ArrayList<>(bindMailBean.getVerifiedAccounts());
            }
        }
        if (this.args.getBindPhoneBean() != null) {
            bindList = new ArrayList<>();
            bindList.add(this.args.getBindPhoneBean());
            bindType = AccountBindInfoContract.BindType.BIND_PHONE_TYPE;
        }
    }

    @Override
    public AccountBindInfoContract.BindType getBindType() {
        return this.bindType;
    }

    /**
     * Only REAL_NAME_TWO_TYPE lets the user choose among several items, so only there is the index
     * used, and -1 (no selection) is ignored. Every other type is forced to index 0. The index
     * must lie within bindList.
     */
    @Override
    public void onItemSelected(int index) {
        if (bindType == AccountBindInfoContract.BindType.REAL_NAME_TWO_TYPE) {
            if (index == -1) {
                return;
            }
        } else {
            index = 0;
        }

        switch (bindType) {
            case REAL_NAME_TYPE:
            case REAL_NAME_TWO_TYPE:
                handleBindInfo(bindList.get(index));
                break;
            case PHONE_MAIL_TYPE:
                bindMail(bindList.get(index).getPassport());
                break;
            case BIND_PHONE_TYPE:
                bindPhone(bindList.get(index));
                break;
        }
    }

    /**
     * Joins the phone's account (ssn and ydAccount from the item) with the signed-in account's
     * ydAccount. isFromCommentReply is true only when the bind source equals "bind_from_comment".
     * The flow is tied to the fragment's lifecycle, and the toast below appears as soon as the
     * flow starts.
     */
    private void bindPhone(BindInfoBean bean) {
        AccountBindFlowParamBean param = new AccountBindFlowParamBean();
        param.ssn = bean.getSsn();
        param.isPhoneBind = true;
        param.phoneYdAccount = bean.getYdAccount();
        param.mailYdAccount = CommonManager.getInstance().getAccountManager().getData().getYdAccount();
        param.isFromCommentReply = TextUtils.equals(args.getBindFrom(), "bind_from_comment");
        AccountFlows2.saveAccountBind().start(view.getFragment().getLifecycle(), param, "bindPhone", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void aVoid) {
                onBindSuccess();
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                view.hideLoading();
                new FailureChain(ToastFailure.ToastFailureHandler.instance).dispatch(failure);
            }
        });
        view.showToast(ResourceIds.StringIds.biz_pc_account_account_binding);
    }


    /**
     * Saves the item for onSuccess4, then routes by the login type derived from its passport. qq,
     * sina, weixin and xiaomi start an SNS login; phone, mail and any other type open the
     * bind-mail screen. A null item, an empty passport or a null login type stops here with no
     * action.
     */
    private void handleBindInfo(BindInfoBean bindInfo) {
        if (bindInfo == null) {
            return;
        }
        this.bindInfo = bindInfo;
        String passport = bindInfo.getPassport();
        if (TextUtils.isEmpty(passport)) {
            return;
        }
        String loginWay = AccountNameUtils.getLoginType(passport);
        if (loginWay != null) {
            switch (loginWay) {
                case "qq":
                    bindQq();
                    break;
                case "sina":
                    bindSina();
                    break;
                case "weixin":
                    bindWeixin();
                    break;
                case "xiaomi":
                    bindXiaomi();
                    break;

                case "phone":
                    bindMail(passport);
                    break;
                case "mail":
                    bindMail(passport);
                    break;

                default:
                    bindMail(passport);
                    break;
            }
        }
    }

    /**
     * Opens the bind-mail screen for the passport. Only a non-OK result whose data carries
     * result_code_user_cancel_bind_mail=true is reported to the view, as onBindFinished(false);
     * other results are not acted on here.
     */
    private void bindMail(final String passport) {
        AccountBindMailArgs args = new AccountBindMailArgs().username(passport);
        AccountRouter.startBindMailForResult(view.getFragment(), args, new TransferFragment.OnResultCallback() {
            @Override
            public void onResult(boolean isOk, Intent data) {
                if (!isOk && data != null && data.getBooleanExtra("result_code_user_cancel_bind_mail", false)) {
                    view.onBindFinished(isOk);
                }
            }
        });
    }

    /**
     * Forwards to the Sina template only when bindSina set the flag; because the flag is cleared
     * first, later results for any request are dropped here.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (sinaPending) {
            sinaPending = false;
            SinaLoginSns sinaLoginSns = SnsLoginManager.getInstance().getTemplate(SinaLoginSns.class);
            if (sinaLoginSns != null) {
                sinaLoginSns.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    private void bindXiaomi() {
        NRSupport.getInstance().getLogin().login(view.getFragmentActivity(), "xiaomi", null, this);
    }

    private void bindSina() {
        sinaPending = true;
        NRSupport.getInstance().getLogin().login(view.getFragmentActivity(), "sina", null, this);
    }

    private void bindQq() {
        // QQ login starts only when the QQ package is installed; otherwise a failure toast is
        // shown and nothing else happens.
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.biz_account_login_failed_qq);
        } else {
            NRSupport.getInstance().getLogin().login(view.getFragmentActivity(), "qq", null, this);
        }
    }

    public void bindWeixin() {
        NRSupport.getInstance().getLogin().login(view.getFragmentActivity(), "weixin", null, this);
    }

    @Override
    public void onError(String code) {

    }

    /**
     * Called by the SNS login on success. The platform name is mapped to a platform code that
     * selects the bind flow, and the bindInfo saved earlier is the flow's input.
     */
    @Override
    public void onSuccess4(final String thirdPlatformName, BindSns bindSns) {
        view.showToast(ResourceIds.StringIds.biz_account_login_loading);
        AccountFlows2.bindThirdAccount(SnsShareHelper.getPlatformCode(thirdPlatformName)).start(view.getFragment().getLifecycle(), bindInfo, "thirdAccountBind", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void aVoid) {
                onBindSuccess();
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                view.hideLoading();
                new FailureChain(ToastFailure.ToastFailureHandler.instance).dispatch(failure);
            }
        });
    }

    /**
     * Shows the openid as a toast; the access token is not used.
     */
    @Override
    public void onTokenReceived(String accessToken, String openid) {
        ToastHelper.showText(CoreContext.getContext(), openid);
    }

    /**
     * Common end of both bind flows: hide loading, show a toast, then report success to the view.
     */
    private void onBindSuccess() {
        view.hideLoading();
        ToastHelper.showText(view.getContext(), "绑定成功");
        view.onBindFinished(true);
    }
}
