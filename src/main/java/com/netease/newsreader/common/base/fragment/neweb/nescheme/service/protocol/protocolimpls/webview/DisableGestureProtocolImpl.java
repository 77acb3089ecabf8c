/*
 * Handles a web-page protocol request that turns off slide touch handling on the host activity,
 * which it reaches through the fragment given at construction. getBeanType and getName5 supply the
 * NEObject parameter type and the name string for NamedProtocol.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.webview;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 禁用手势
 */

public class DisableGestureProtocolImpl implements NamedProtocol<NEObject> {

    private BaseWebFragmentH5 webFragment;

    public DisableGestureProtocolImpl(BaseWebFragmentH5 fragment) {
        this.webFragment = fragment;
    }

    @Override
    public void handle(NEObject event, ResultCallback2 resultCallback2) {
        if (webFragment != null) {
            // The cast throws ClassCastException if the host activity is not a FragmentActivity. A
            // detached fragment returns null here and is skipped, and the callback is never called
            // on any path.
            FragmentActivity activity = (FragmentActivity) webFragment.getActivity();
            if (activity != null) {
                activity.disableSlideTouch();
            }
        }
    }

    @Override
    public Class<NEObject> getBeanType() {
        return NEObject.class;
    }

    @Override
    public String getName5() {
        return "disableGesture";
    }
}
