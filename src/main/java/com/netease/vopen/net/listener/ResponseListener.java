/*
 * Turns an HTTP response into a Result and hands it to an OnNetCallBack on the main thread.
 * onSuccess parses the body text through BaseBean and copies its code, message, data, cursor and
 * version into a Result. It then posts that Result in a Bundle to a main-looper Handler, while
 * onFailure posts either a cancel message or an error message. The handler runs the optional
 * NetResultInterceptor before the callback and then drops the callback reference, so the callback
 * fires at most once per listener.
 */
package com.netease.vopen.net.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.vopen.net.Result;
import com.netease.vopen.net.base.BaseBean;
import com.netease.vopen.net.interceptor.NetResultInterceptor;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseListener extends BaseResponseListener {

    /**
     * These are the message codes read back from msg.what by the handler below.
     */
    private final int ACTION_NET_SU = 0;
    private final int ACTION_NET_ERR = 1;
    private final int ACTION_NET_CANCELED = 2;

    private OnNetCallBack callback = null;

    /**
     * Both are handed back unchanged to the callback, so the caller can tell which request
     * finished and get its own extras back.
     */
    private int requestCode = 0;
    private Bundle bundle = null;

    private NetResultInterceptor resultInterceptor;

    public ResponseListener(int requestCode, Bundle bundle, OnNetCallBack callback) {
        super();
        this.requestCode = requestCode;
        this.bundle = bundle;
        this.callback = callback;
    }

    /**
     * This is optional; when set, it sees each successful Result on the main thread before the
     * callback does.
     */
    public void setResultInterceptor(NetResultInterceptor interceptor){
        this.resultInterceptor = interceptor;
    }

    @Override
    public void onSuccess(Response response) {
        ResponseBody body = response.body();
        if (body != null) {
            Result result = new Result();
            try {
                // body.string() reads the whole body, and an exception from reading it or from
                // BaseBean parsing lands in the catch below.
                BaseBean netInfo = new BaseBean(body.string());

                result.code = netInfo.code;
                result.message = netInfo.message;
                if (netInfo.data != null) {
                    result.data = netInfo.data;
                }
                // A null or empty cursor leaves result.cursor unassigned.
                if (!TextUtils.isEmpty(netInfo.cursor)) {
                    result.cursor = netInfo.cursor;
                }
                result.version = netInfo.version;

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(ACTION_NET_ERR);
            }
            // The Result travels as a Serializable in the message data, so the handler can rebuild
            // it on the main thread.
            Bundle rbundle = new Bundle();
            rbundle.putSerializable("result", result);
            Message msg = handler.obtainMessage(ACTION_NET_SU);
            msg.setData(rbundle);

            handler.sendMessage(msg);
        }else{
            handler.sendEmptyMessage(ACTION_NET_ERR);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // This matches the text of an IOException with the message "Canceled", which OkHttp raises
        // for a cancelled call, and routes it to onCancelled; a null or empty message counts as an
        // error.
        if(!TextUtils.isEmpty(error_msg) && error_msg.contains("java.io.IOException: Canceled")){
            handler.sendEmptyMessage(ACTION_NET_CANCELED);
        }else{
            handler.sendEmptyMessage(ACTION_NET_ERR);
        }

    }

    /**
     * The handler is bound to the main looper, so every callback runs on the UI thread whichever
     * thread called onSuccess or onFailure.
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
                        if(resultInterceptor != null){
                            resultInterceptor.onCallback(result);
                        }
                        // This passes the listener's bundle field, not the message-data bundle
                        // that shadows it in this block.
                        callback.networkCallBack(requestCode, ResponseListener.this.bundle, result);
                        callback = null;
                    }
                    break;
                case ACTION_NET_ERR:
                    if (callback != null) {
                        // An error delivers a freshly constructed Result rather than null; bundle
                        // here is the listener field, because the local one is scoped to the
                        // success block.
                        callback.networkCallBack(requestCode, bundle, new Result());
                    }

                    callback = null;
                    break;
                // A cancellation calls onCancelled and never networkCallBack.
                case ACTION_NET_CANCELED:
                    if(callback != null){
                        callback.onCancelled(requestCode);
                    }
                    callback = null;
            }
        }
    };

}
