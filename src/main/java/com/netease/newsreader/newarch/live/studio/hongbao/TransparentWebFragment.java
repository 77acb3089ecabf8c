/*
 * Web fragment with a transparent page background, no top bar and a progress value forced to zero.
 * A load error shows a toast and finishes the host activity.
 */
package com.netease.newsreader.newarch.live.studio.hongbao;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;

/**
 * 透明的webview
 */

public class TransparentWebFragment extends BaseWebFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The WebView may not exist yet, so the background is only set when it does.
        if (getWebView() != null) {
            getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean handleEvent(int event, IEventData data) {
        // Event 13 sets the activity's transition animations and returns false without passing the
        // event to the base class; every other event goes to the base handler.
        if (event == 13) {
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.a0, R.anim.as);
            }
            return false;
        } else {
            return super.handleEvent(event, data);
        }
    }

    @Override
    protected FragmentTopBar createWebViewBar() {
        // Returns null in place of a top bar.
        return null;
    }

    @Override
    protected void setProgressValue(int progress) {
        // Every progress value is replaced with 0 before it reaches the base class.
        super.setProgressValue(0);
    }

    @Override
    public void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
        // Without an attached activity, the load error is ignored silently.
        if (getActivity() != null) {
            ToastHelper.showTextRes(getActivity(), R.string.a4w);
            getActivity().finish();
        }
    }
}
