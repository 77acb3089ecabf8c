/*
 * Sends a defriend request for a user id and turns the server's answer into ResponseValues for the
 * callback. executeUseCase casts its argument to RequestValues. requestDefriend then builds the
 * request with a signed token and the current account's user id, and registers it through
 * RequestScope with the interactor's listener. The success and error listeners both end in
 * notifyResult, which reports through onSuccess in every branch. Callers must therefore read
 * isSuccess and isLimit to tell the outcome, not rely on onError.
 */
package com.netease.nr.biz.info.profile.interactor;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.info.base.interactor.BaseInteractor;
import com.netease.nr.biz.tie.comment.common.CommentRequestHelper;

public class ProfileDefriendUseCase extends BaseInteractor {
    public ProfileDefriendUseCase(RequestScope.RequestTag tag) {
        super(tag);
    }

    @Override
    protected void executeUseCase(Object aObject) {
        requestDefriend((RequestValues) aObject);
    }

    /**
     * The defriend flag is passed unchanged to the request builder and later to notifyResult,
     * where it picks which pair of string resources is used.
     */
    protected void requestDefriend(final RequestValues values) {
        Request2 request = RequestBuilder.buildSubscribeRequest(values.id,
                values.defriend, CommentRequestHelper.buildSignedToken(),
                CommonManager.getInstance().getAccountManager().getData().getUserId());
        ConfigRequest<BaseCodeMsgBean> defriendRequest = new ConfigRequest<>(
                request, BaseCodeMsgBean.class);
        defriendRequest.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int code, BaseCodeMsgBean response) {
                notifyResult(response, values.defriend);
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                byte[] data;
                BaseCodeMsgBean codeMsgBean = null;
                // The body of an HTTP error response is parsed the same way as a normal reply, so
                // a code and message from the server can still reach the user on failure.
                if (error != null && error.networkResponse != null && (data = error.networkResponse.data) != null && data.length > 0) {
                    codeMsgBean = GsonUtils.fromJson(new String(data), BaseCodeMsgBean.class);
                }
                // This runs even when nothing was parsed; notifyResult reports a null bean as a failure.
                notifyResult(codeMsgBean, values.defriend);
            }
        });
        RequestScope.addRequest(getListener()).add(defriendRequest);
    }

    private void notifyResult(BaseCodeMsgBean response, boolean defriend) {
        // With no bean, a failure with the fixed fallback message is reported.
        if (response == null) {
            getCallback().onSuccess(new ResponseValues(false, false,
                    BaseApplication.getInstance().getString(defriend ? R.string.ev : R.string.ff)));
            return;
        }
        // Worked cases: code "42223" gives isLimit true, isSuccess false and an empty msg. Code
        // "1" gives isSuccess true with a fixed success resource. Any other code gives the
        // server's msg, or the flag's fallback resource when that msg is empty.
        boolean isLimit = "42223".equals(response.getCode());
        boolean isSuccess = "1".equals(response.getCode());

        // A limited response is reported without a message
        String msg = "";
        if (!isLimit) {
            if (defriend) {
                msg = isSuccess ? BaseApplication.getInstance().getString(R.string.eu)
                        : (TextUtils.isEmpty(response.getMsg()) ?
                        BaseApplication.getInstance().getString(R.string.ev) : response.getMsg());
            } else {
                msg = isSuccess ? BaseApplication.getInstance().getString(R.string.fe)
                        : (TextUtils.isEmpty(response.getMsg()) ? BaseApplication.getInstance().getString(R.string.ff) : response.getMsg());
            }
        }
        getCallback().onSuccess(new ResponseValues(isLimit, isSuccess, msg));
    }

    /**
     * The values are set only in the package-private constructor and exposed read-only, so a
     * result cannot be changed after notifyResult creates it.
     */
    public static class ResponseValues implements com.netease.newsreader.common.base.viper.interactor.UseCase.ResponseValues {
        private boolean isLimit;
        private boolean isSuccess;
        private String msg;

        ResponseValues(boolean limit, boolean success, String msg) {
            isLimit = limit;
            isSuccess = success;
            this.msg = msg;
        }

        public boolean isLimit() {
            return isLimit;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Carries the target user id and the defriend flag. Both are read directly by requestDefriend
     * within this class.
     */
    public static class RequestValues implements com.netease.newsreader.common.base.viper.interactor.UseCase.RequestValues {
        private boolean defriend;
        private String id;

        public RequestValues(String id, boolean defriend) {
            this.id = id;
            this.defriend = defriend;
        }
    }

}
