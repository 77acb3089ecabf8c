/*
 * Hands the raw response body text, unparsed, to an OnNetCallBack on the main thread. onSuccess
 * wraps the body string in a Result with a fixed code and message and posts it to a main-looper
 * Handler, while onFailure posts a cancel message or an error message. Unlike ResponseListener,
 * the handler calls the callback a second time with an empty Result if the first call throws. The
 * callback is cleared after each outcome, so any later messages are ignored.
 */
package com.netease.vopen.net.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.vopen.net.Result;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseOriginalistener extends BaseResponseListener{
    private static final String TAG = "ResponseOriginalistener";
    private final int ACTION_NET_SU = 0;
    private final int ACTION_NET_ERR = 1;
    private final int ACTION_NET_CANCELED = 2;
    private int requestCode = 0;
    private Bundle bundle = null;
    private OnNetCallBack callback = null;

    public ResponseOriginalistener(int requestCode, Bundle bundle, OnNetCallBack callback) {
        this.requestCode = requestCode;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response) {
        ResponseBody body = response.body();
        if (body != null) {
            Result result = new Result();
            try {
                // Code and message are fixed values whatever the server sent, and data holds the
                // entire body text.
                result.code = 200;
                result.message = "数据异常";
                result.data = body.string();

                // The message is built inside the try, so a failure while reading the body sends
                // only the error message and never a success.
                Bundle rbundle = new Bundle();
                rbundle.putSerializable("result", result);
                Message msg = handler.obtainMessage(ACTION_NET_SU);
                msg.setData(rbundle);

                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(ACTION_NET_ERR);
            }
        }else{
            handler.sendEmptyMessage(ACTION_NET_ERR);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // The same cancel detection as ResponseListener: only an error text containing the OkHttp
        // cancellation IOException goes to onCancelled.
        if(!TextUtils.isEmpty(error_msg) && error_msg.contains("java.io.IOException: Canceled")){
            handler.sendEmptyMessage(ACTION_NET_CANCELED);
        }else{
            handler.sendEmptyMessage(ACTION_NET_ERR);
        }

    }

    /**
     * The main looper makes every callback run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_NET_SU:
                    if (callback != null) {
                        // 网络回调数据
                        Bundle bundle = msg.getData();
                        Result result = (Result) bundle.getSerializable("result");
                        // If the callback throws on the real result, it is called again with an
                        // empty Result. An exception from that second call escapes handleMessage,
                        // after the finally block has cleared the callback.
                        try {
                            ResponseOriginalistener.this.callback.networkCallBack(requestCode, ResponseOriginalistener.this.bundle, result);
                        }catch (Exception e){
                            ResponseOriginalistener.this.callback.networkCallBack(requestCode, ResponseOriginalistener.this.bundle, new Result());
                        }finally {
                            callback = null;
                        }
                    }
                    break;
                case ACTION_NET_ERR:
                    if (callback != null) {
                        // bundle here resolves to the listener field, because the local bundle is
                        // scoped to the success block.
                        callback.networkCallBack(requestCode, bundle, new Result());
                    }
                    callback = null;
                    break;
                case ACTION_NET_CANCELED:
                    if(callback != null){
                        callback.onCancelled(requestCode);
                    }
                    callback = null;
            }
        }
    };
}
