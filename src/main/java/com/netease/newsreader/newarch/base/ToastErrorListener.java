/*
 * Response listener that reacts to every request error by showing the network-error toast on the
 * application context, whatever the tag or error; other callbacks stay with
 * DefaultResponseListener.
 */
package com.netease.newsreader.newarch.base;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.nr.base.activity.BaseApplication;

public class ToastErrorListener<T> extends DefaultResponseListener<T> {


    @Override
    public void onError(int tag, VolleyError error) {
        ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.net_error_toast);
    }
}
