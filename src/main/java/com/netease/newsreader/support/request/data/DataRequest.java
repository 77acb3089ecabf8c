/*
 * Config-driven request for NGBaseDataBean responses that turns the listener result into calls on
 * a RequestCallback, choosing the method by the response's code, and can show the response message
 * as a toast. The constructor is protected, so instances come from DataRequestCreator or a
 * subclass.
 */
package com.netease.newsreader.support.request.data;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.callback.RequestBuilder;
import com.netease.newsreader.support.request.callback.RequestCallback;
import com.netease.newsreader.support.request.util.ResponseUtils;

/**
 * 通用的数据请求
 *
 * @param <T>
 */
public class DataRequest<T extends NGBaseDataBean> extends ConfigRequest<T> {
    /**
     * Read when a response arrives, not when setCallback runs, so it may be set before or after
     * the callback.
     */
    private boolean showToast;

    protected DataRequest(@NonNull Request2 config, ResponseParser<T> parser) {
        super(config, parser);
    }

    /**
     * Replaces any listener set so far with one that wraps callback. A null callback turns both
     * responses and errors into no-ops.
     */
    public void setCallback(RequestCallback<T> callback) {
        setListener(new ResponseListener<T>() {
            @Override
            public void onResponse(int requestId, T response) {
                if (callback != null) {
                    // Success codes go to onNetworkSuccess, empty codes to onSuccess, and every
                    // other code to onCacheSuccess. ResponseUtils decides which code falls in
                    // which group.
                    if (ResponseUtils.isSuccess(response)) {
                        callback.onNetworkSuccess(requestId, response);
                    } else if (ResponseUtils.isEmptyCode(response)) {
                        callback.onSuccess(requestId, response);
                    } else {
                        callback.onCacheSuccess(requestId, response);
                    }
                    // The toast needs showToast, a code that ResponseUtils marks for showing its
                    // message, and a non-null callback, because it sits inside that check.
                    if (showToast && ResponseUtils.isShowMsgCode(response)) {
                        ToastHelper.showToast(Toast.makeText(CoreContext.getContext(), response.getMsg(), Toast.LENGTH_SHORT));
                    }
                }
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                if (callback != null) {
                    callback.onError(requestId, error);
                }
            }
        });
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }


    /**
     * Overrides RequestBuilder's createRequest so the builder produces a plain DataRequest from
     * the given config and parser.
     */
    public static class DataRequestCreator<T extends NGBaseDataBean> extends RequestBuilder<T> {
        public DataRequestCreator(Request2 config) {
            super(config);
        }

        @Override
        protected DataRequest<T> createRequest(Request2 config, ResponseParser<T> parser) {
            return new DataRequest<>(config, parser);
        }
    }

}
