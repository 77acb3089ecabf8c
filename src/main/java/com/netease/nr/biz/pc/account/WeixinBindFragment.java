/*
 * Binds the signed-in account to WeChat. The button, or the dialog shown for events 1 and 5,
 * starts WeChat authorization, and a successful authorization sends the WeChat identity to a bind
 * request. The server's result code decides whether the session and score tasks are refreshed or a
 * message is shown. Both callbacks of the bind request finish the activity when it is still live,
 * and every path that ends without a reward clears the login-pending flag.
 */
package com.netease.nr.biz.pc.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.callback.ResponseListener;
import com.netease.newsreader.framework.net.callback.parser.ResponseParser;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleCallback;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleParams;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.loader.ResultLoader;
import com.netease.nr.base.config.explorerconfig.ExploreConfigData;
import com.netease.nr.base.config.explorerconfig.ExploreConfigHelper;
import com.netease.nr.base.db.dao.BindPromptStore;
import com.netease.nr.base.db.tableManager.BeanSNS;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.pc.account.bean.ResultBean;
import com.netease.nr.biz.pc.account.manager.AccountManager;
import com.netease.nr.biz.score.ScoreListener;
import com.netease.nr.biz.score.ScoreManager;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.base.SnsAuthListener;
import com.netease.nr.biz.sns.util.base.SnsLoginHelper;
import com.netease.nr.biz.sns.util.weixin.WeixinSns;

/**
 * 类说明：微信绑定fragment
 */

public class WeixinBindFragment extends BaseFragment implements View.OnClickListener {
    private View loginButton;
    /**
     * Read from the arguments and attached as the source to every click report on this page.
     */
    private String clickPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            clickPosition = getArguments().getString("params_login_from_click_position");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dq, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
        setTitleRes(R.string.pk);
        loginButton = view.findViewById(R.id.nw);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nw:
                //微信绑定过程的按钮点击打点
                GalaxyClickLogger.reportWithSource("weixin_onekey_bind_button",clickPosition);
                startWeixinBind();
                break;
            default:
                break;
        }
    }

    private void startWeixinBind() {
        // Does nothing when the activity is gone or finishing.
        if (null == getActivity() || getActivity().isFinishing()) return;

        // The helper is fetched without an auth listener; a WeixinSns login listener is attached
        // below instead.
        SnsLoginHelper snsLoginHelper  = SnsManager.getHelper((Activity)getActivity(), "weixin", (SnsAuthListener) null);
        if (null == snsLoginHelper || !(snsLoginHelper instanceof WeixinSns)) {
            return;
        }
        // When WeChat is not installed, it clears the pending flag and shows a toast, but the page
        // stays open.
        if (!((WeixinSns)snsLoginHelper).getApi().isWXAppInstalled()) {
            resetLoginPending();
            ToastHelper.show(getContext(), R.string.ft);
            return;
        }
        ((WeixinSns)snsLoginHelper).login(new WeixinSns.LoginListener() {
            @Override
            public void onSuccess(BeanSNS beanSNS) {
                // A null result is ignored and the page stays open.
                if (beanSNS == null) return;

                String openId = beanSNS.getUserId();
                String nickName = beanSNS.getName();
                String headPic = beanSNS.getProfileImg();
                String unionid = beanSNS.getUnionid();
                // Passes the WeChat user id as openId, along with the name, profile image and
                // unionid, to the bind request.
                requestBindAccount(openId, nickName, headPic, unionid);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                if (null == getActivity() || getActivity().isFinishing()) return;
                resetLoginPending();
                getActivity().finish();
            }
        });
        snsLoginHelper.start();
    }

    private void resetLoginPending() {
        AccountHelper.setLoginPending(false);
    }
    private void requestBindAccount(String openId, String nickName, String headPic, String unionid) {
        // The response is parsed as JSON into ResultBean; the loader is queued through NetManager
        // at the end.
        ResultLoader<ResultBean> resultLoader = new ResultLoader<>(RequestFactory.getBindRequest(openId, nickName, headPic, unionid), new ResponseParser<ResultBean>() {
            @Override
            public ResultBean parse(String responseModel) {
                return JsonParser2.parse(responseModel, ResultBean.class);
            }
        });
        resultLoader.setCallback(new ResponseListener<ResultBean>() {
            @Override
            public void onSuccess(int requestId, ResultBean result) {
                if (null == getActivity() || getActivity().isFinishing()) return;
                boolean shouldReward = true;
                if (result != null) {
                    // Code "200" keeps the reward path. "203" re-stores the current session,
                    // refreshes scores, adds the "login" coin task when one is configured and
                    // flags scores for a refresh. Any other code shows the server message if there
                    // is one, with no reward.
                    if ("200".equals(result.getCode())) {
                        // nothing else to do for code 200.
                    } else if ("203".equals(result.getCode())) {
                        AccountManager.getInstance(getActivity()).setSession(
                                AccountManager.getInstance(getActivity()).getSession());
                        ScoreManager.refresh();
                        ExploreConfigData.CoinTask task = ExploreConfigHelper.getCoinTask("login");
                        if (task != null) {
                            ScoreManager.addTask(task);
                        }
                        ScoreManager.needRefresh = true;
                    } else {
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            AccountManager.getInstance(getActivity()).showMessage(result.getMsg());
                        }
                        shouldReward = false;
                    }
                } else {
                    // A null parsed result shows a generic error and gives no reward.
                    AccountManager.getInstance(getActivity()).showError(R.string.p3);
                    shouldReward = false;
                }
                if (shouldReward) {
                    // The reward task runs only if the "weixin" bind prompt was shown; once it
                    // completes, the stored prompt value is set to "0".
                    if (BindPromptStore.isPromptShown("weixin")) {
                        //奖励完成后将数据库中记录置为"0"
                        new ScoreManager.ScoreTask(getActivity(), "weixin","").setListener(new ScoreListener() {
                            @Override
                            public void onComplete() {
                                BindPromptStore.setPromptValue("weixin","0");

                            }
                        });
                    }
                } else {
                    resetLoginPending();
                }
                // After the guard, every branch of the success callback closes the page.
                getActivity().finish();

            }

            @Override
            public void onError(int requestId, VolleyError error) {
                if (null == getActivity() || getActivity().isFinishing()) return;
                AccountManager.getInstance(getActivity()).showError(R.string.qo);
                resetLoginPending();
                getActivity().finish();
            }
        });
        NetManager.add((Request) resultLoader);
    }

    @Override
    public boolean onEvent(int pid, IEventData data) {
        // Events 1 and 5 both show the bind dialog; other ids go to the base class.
        switch (pid) {
            case 1:
            case 5:
                showBindDialog();
                break;
            default:
                return super.onEvent(pid, data);
        }
        return true;
    }

    /**
     * Bind retries the WeChat flow, while quit clears the pending flag and closes the page. Both
     * clicks are logged with clickPosition.
     */
    private void showBindDialog() {
        if (null == getActivity() || getActivity().isFinishing()) return;
        DialogFactory.create().setTitle(getString(R.string.ph)).
                setPositiveText(getString(R.string.pj)).
                setNegativeText(getString(R.string.pi)).
                setCallback(new SimpleCallback() {
                    @Override
                    public boolean onPositiveClick(SimpleParams params) {
                        //微信绑定弹出窗点击绑定按钮打点
                        GalaxyClickLogger.reportWithSource("weixin_dialog_bind_button",clickPosition);
                        startWeixinBind();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleParams params) {
                        //微信绑定弹出窗点击退出按钮打点
                        GalaxyClickLogger.reportWithSource("weixin_dialog_quit_button",clickPosition);
                        resetLoginPending();
                        getActivity().finish();
                        return false;
                    }
                }).show(getActivity());
    }
}
