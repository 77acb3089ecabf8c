/*
 * Drives one DefriendView button. A tap to block asks for confirmation in a dialog, while a tap to
 * unblock sends at once, and only one request is tracked at a time. The result is judged by the
 * response code. On success the button state, the cached blocked list and the
 * "key_defriend_status_update" event are all updated, and blocking also unfollows the user. Code
 * "42223" instead opens a dialog that leads to the blocked-user list page. The controller
 * registers itself as the view's click and detach listener, and setTargetUser must be called
 * before a tap can send anything.
 */
package com.netease.nr.biz.pc.defriend.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.defriend.DefriendListFragment;
import com.netease.nr.biz.pc.defriend.DefriendManager;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.tie.comment.common.CommentRequestHelper;
import com.netease.newsreader.support.NRSupport;

public class DefriendController implements DefriendView.ClickListener, DefriendView.DetachListener {
    /**
     * 屏蔽用户的请求
     */
    private ConfigRequest<BaseCodeMsgBean> request;
    protected Context context;
    /**
     * 屏蔽用户的信息
     */
    private BeanProfile.DefriendUserBean targetUser;
    /**
     * 当前视图显示的屏蔽状态
     */
    private boolean pendingState;
    private DefriendView view;

    public DefriendController(Context context, DefriendView view) {
        this.context = context;
        this.view = view;
        // Both listeners are replaced, so a view only calls the controller built for it last.
        this.view.setOnClickCallBack(this);
        this.view.setOnDetachedListener(this);
    }

    /**
     * 需要屏蔽的用户信息
     *
     * @param targetUser 需要屏蔽的目标用户
     */
    public void setTargetUser(BeanProfile.DefriendUserBean targetUser) {
        this.targetUser = targetUser;
    }

    @Override
    public void onCancelDefriend(DefriendView view) {
        // Unblocking skips the confirmation dialog and sends straight away.
        sendDefriendRequest(false);
        GalaxyEventSender.sendEntrance("被屏蔽用户页_取消屏蔽");
    }

    @Override
    public void onDefriend(DefriendView view) {
        showDefriendDialog();
        GalaxyEventSender.sendEntrance("被屏蔽用户页_屏蔽");
    }

    protected void showDefriendDialog() {
        // The dialog needs a FragmentActivity to show in; with any other context the tap does
        // nothing.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        GalaxyEventSender.sendPopup("屏蔽弹窗");
        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) context.getResources().getString(R.string.fd))
                .setMessage(context.getResources().getString(R.string.fc))
                .setPositiveText(context.getResources().getString(R.string.es))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        GalaxyEventSender.sendPopup("屏蔽弹窗_屏蔽");
                        // A confirm while logged out opens login and sends no request, so the
                        // block needs another tap after logging in.
                        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                            AccountRouter.startLogin(context,
                                    new AccountLoginArgs()
                                            .galaxyLoginPageFrom("跟贴屏蔽"),
                                    LoginOptions.DEFAULT);
                            return true;
                        }
                        sendDefriendRequest(true);
                        return false;
                    }
                }).show((FragmentActivity) context);
    }

    /**
     * 发送屏蔽的网络请求
     * <p>
     * 无论成功失败，都要回调一次，以进行界面更新等
     *
     * @param defriend 是否是屏蔽请求
     */
    protected void sendDefriendRequest(final boolean defriend) {
        // With no network only a toast appears; the button keeps its state and no loading shows.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showToast(ToastHelper.makeToastRes(context, R.string.acs, 0));
            return;
        }
        if (view == null) {
            return;
        }
        // An entry with no user id cannot be addressed by the request, so nothing is sent.
        if (targetUser == null || TextUtils.isEmpty(targetUser.getUserId())) {
            return;
        }
        // Loading starts only after every check passes, so an early return never leaves the button
        // hidden; handleResult hides it again.
        view.showLoading();
        // Any earlier request is cancelled first so only the newest one stays tracked.
        cancelRequest();

        doRequest(defriend, targetUser);
    }

    private void cancelRequest() {
        if (request == null) {
            return;
        }
        request.cancel();
        request = null;
    }

    private void doRequest(final boolean defriend, final BeanProfile.DefriendUserBean defriendUser) {
        // Parses the body with Gson into the code-and-message bean that handleResult reads.
        request = new ConfigRequest<>(buildDefriendRequest(defriend, defriendUser.getUserId()), new ResponseParser<BaseCodeMsgBean>() {
            @Override
            public BaseCodeMsgBean parseNetworkResponse(String response) {
                return GsonUtils.fromJson2(response, BaseCodeMsgBean.class);
            }
        });
        request.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int code, BaseCodeMsgBean response) {
                handleResult(response, defriend, defriendUser.getUserId());
            }

            @Override
            public void onError(int code, VolleyError error) {
                // An error that has a body is still parsed, so a server message can reach the
                // toast; with no body the result is a null response, which counts as failure.
                BaseCodeMsgBean response = null;
                if (error != null
                        && error.networkResponse != null
                        && error.networkResponse.data != null
                        && error.networkResponse.data.length > 0) {
                    response = GsonUtils.fromJson2(new String(error.networkResponse.data), BaseCodeMsgBean.class);
                }
                handleResult(response, defriend, defriendUser.getUserId());
            }
        });
        VolleyManager.add((Request) request);
    }

    /**
     * 构造屏蔽网络请求
     *
     * @param defriend 是否是屏蔽请求
     * @param userId   用户的 id
     * @return 请求
     */
    private Request2 buildDefriendRequest(boolean defriend, String userId) {
        // Block and unblock share one request builder; the flag picks the action, and the signed
        // token and account id identify the caller.
        return RequestBuilder.buildSubscribeRequest(
                userId,
                defriend,
                CommentRequestHelper.buildSignedToken(),
                CommonManager.getInstance().getAccountManager().getData().getAccountId());
    }

    private void handleResult(BaseCodeMsgBean response, boolean defriend, String userId) {
        boolean reqResult = false;

        // Code "42223" goes to the dialog with no toast; every other code goes through the toast
        // path below.
        boolean overLimit = null != response && "42223".equals(response.getCode());// 超出屏蔽人数上限
        if (overLimit) {
            showOverLimitDialog();
        } else {
            // Only code "1" counts as success; for a null response the message is empty, so the
            // toast falls back to a string resource.
            reqResult = null != response && "1".equals(response.getCode());
            showResultToast(reqResult, defriend, null == response ? "" : response.getMsg());
            if (reqResult) {
                // updateView must run first: it sets pendingState, which the next line passes to
                // DefriendManager to choose between add and remove.
                updateView(defriend);
                DefriendManager.updateDefriendList(pendingState, targetUser);
                // DefriendListFragment.onEvent adds one to its count for true and subtracts one
                // for false.
                NRSupport.getInstance().getCache().sendEvent("key_defriend_status_update", Boolean.valueOf(defriend));
                if (defriend) {
                    FollowModel.unfollow(userId);
                }
            }
        }
        // Loading is hidden on every path, including the over-limit and failure paths.
        if (view != null) {
            view.hideLoading();
        }
    }

    private void showOverLimitDialog() {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        GalaxyEventSender.sendPopup("超出屏蔽人数_弹窗");
        DialogFactory.createSimpleDialog()
                .setMessage(context.getResources().getString(R.string.fg))
                .setPositiveText(context.getResources().getString(R.string.et))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        if (context == null) {
                            return false;
                        }
                        // Opens DefriendListFragment in a new activity built by FragmentLauncher.
                        Intent intent = FragmentLauncher.createIntent(context, DefriendListFragment.class.getName(), "DefriendListFragment", null);
                        context.startActivity(intent);
                        GalaxyEventSender.sendPopup("超出屏蔽人数_清理");
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                }).show((FragmentActivity) context);
    }

    /**
     * 更新当前视图的显示
     *
     * @param defriend 是否是屏蔽
     */
    public void updateView(boolean defriend) {
        if (view == null) {
            return;
        }
        // pendingState and the view's shown state change together here.
        pendingState = defriend;
        view.setDefriended(defriend);
    }

    /**
     * 显示屏蔽或者解除屏蔽后的 {@link com.netease.newsreader.common.base.view.ToastHelper#showToast Toast}
     *
     * @param result   操作（屏蔽或者解除屏蔽）是否成功了
     * @param defriend 是否是屏蔽操作，false 表示解除屏蔽操作
     * @param msg      请求失败时 toast 显示的文字
     */
    private void showResultToast(boolean result, boolean defriend, String msg) {
        // Block results go to showSuccessToast and unblock results to showFailureToast; each picks
        // between its success text, the server message and a fallback text.
        boolean flag = defriend;
        if (flag) {
            showSuccessToast(result, msg);
        } else {
            showFailureToast(result, msg);
        }
    }

    private void showFailureToast(boolean result, String msg) {
        if (result) {
            ToastHelper.showTextRes(context, R.string.fe);// 如果请求返回成功
        } else {
            // On failure the server message wins; the fixed string shows only when the message is
            // null or empty.
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showText(context, msg);// 如果请求非成功
            } else {
                ToastHelper.showTextRes(context, R.string.ff);// 如果请求非成功
            }
        }
    }

    private void showSuccessToast(boolean result, String msg) {
        if (result) {
            ToastHelper.showTextRes(context, R.string.eu);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showText(context, msg);
            } else {
                ToastHelper.showTextRes(context, R.string.ev);
            }
        }
    }

    @Override
    public void onDetached() {
        // Cancels any pending request when the button leaves the window.
        cancelRequest();
    }
}
