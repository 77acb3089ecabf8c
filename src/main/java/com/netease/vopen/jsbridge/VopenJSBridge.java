/*
 * Receives calls from page script as a method name plus a JSON parameter string, and routes each
 * known name to a handler. The handlers close the page through OnInvokeCallback, answer a login
 * query through JSCallBack, or open a URL in BrowserActivity, and unknown names are ignored. The
 * page URL stored by setCurrentUrl decides whether the login query is answered, so it must be
 * updated before such calls arrive.
 */
package com.netease.vopen.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.netease.vopen.account.AccountManager;
import com.netease.vopen.jsbridge.ui.BrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VopenJSBridge implements IJSBridge {
    private Activity mActivity;
    private JSCallBack mJSCallBack;
    private OnInvokeCallback mOnInvokeCallback;
    private String mCurrentUrl;

    public static final String KEY_CALLBACK = "callback";

    public VopenJSBridge(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setCurrentUrl(String url) {
        mCurrentUrl = url;
    }

    @Override
    public void processJsBridge(String method, String paramStr, String callbackId) {
        Log.e("jsbridge: ", "processJsBridge");
        Log.e("jsbridge: ", "func: " + method);
        Log.e("jsbridge: ", "params: " + paramStr);
        Log.e("jsbridge: ", "callbackId: " + callbackId);
        // No case uses the callbackId argument; the user-info reply takes its id from the
        // "callback" key inside paramStr.
        switch (method) {
            case "closeWebview":
                onCloseWebPage();
                break;
            case "userInfo":
                getUserInfo(paramStr);
                break;
            case "tapSourceAction":
                onNewPage(paramStr);
                break;

        }
    }

    @Override
    public void setJSCallBack(JSCallBack callBack) {
        mJSCallBack = callBack;
    }

    public void setOnInvokeCallback(OnInvokeCallback callback) {
        mOnInvokeCallback = callback;
    }

    private void onCloseWebPage() {
        if (mOnInvokeCallback != null) {
            mOnInvokeCallback.onCloseWebPage();
        }
    }

    private void getUserInfo(String params) {
        String host = TextUtils.isEmpty(mCurrentUrl) ? null : Uri.parse(mCurrentUrl).getHost();
        // Replies only when a callback sink exists and the page host is courses.example or one of
        // its subdomains. For example, m.courses.example passes, while othercourses.example fails
        // because it lacks the leading dot.
        if (mJSCallBack == null || host == null || !(host.equals("courses.example") || host.endsWith(".courses.example"))) {
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String callbackId = paramsObj.optString(KEY_CALLBACK);
            JSONObject resultObj = new JSONObject();
            resultObj.put("isLogin", AccountManager.getInstance().isLogin());
            resultObj.put("mobToken", AccountManager.getInstance().getMobToken());
            // The reply is a JSON object holding isLogin and mobToken. A malformed params string
            // throws JSONException, and then no reply is sent.
            mJSCallBack.jsCallback(callbackId, resultObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onNewPage(String params) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            String url = paramsObj.optString("url");
            BrowserActivity.start(mActivity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnInvokeCallback {
        void onCloseWebPage();
    }
}
