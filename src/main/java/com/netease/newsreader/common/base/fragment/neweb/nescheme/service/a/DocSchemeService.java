package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a;

import android.text.TextUtils;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.BooleanEventData;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.webview.CloseWebviewProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.webview.DisableGestureProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.webview.NESetTitleProtocolImpl;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DocSchemeService extends AbstractSchemeService {

    private BaseWebFragmentH5 webFragment;
    private NESetTitleProtocolImpl setTitleProtocol;
    private CloseWebviewProtocolImpl webViewProtocol;
    private DisableGestureProtocolImpl webViewControlProtocol;

    public DocSchemeService(BaseWebFragmentH5 webFragment) {
        this.webFragment = webFragment;
        setTitleProtocol = new NESetTitleProtocolImpl(webFragment);
        webViewProtocol = new CloseWebviewProtocolImpl(webFragment);
        webViewControlProtocol = new DisableGestureProtocolImpl(webFragment);
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        // No native handlers are declared, and the result is null, not an empty list.
        return null;
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // Entries are keyed by concrete class and reuse the constructor's instances, so repeated
        // calls hand out the same three objects.
        List<ProtocolEntry<? extends NamedProtocol<?>>> protocolList = new ArrayList<>();
        protocolList.add(new ProtocolEntry<>(NESetTitleProtocolImpl.class, setTitleProtocol));
        protocolList.add(new ProtocolEntry<>(CloseWebviewProtocolImpl.class, webViewProtocol));
        protocolList.add(new ProtocolEntry<>(DisableGestureProtocolImpl.class, webViewControlProtocol));
        return protocolList;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        List<NamedHandler> handlersList = new ArrayList<>();
        handlersList.add(new NamedHandler("docmode://", new BridgeHandler() {
            @Override
            public boolean handle(String namespace, String action, String data, JsCallback webInvoker) {

                // The action is always reported as handled, even when it is ignored
                if (webFragment == null || webFragment.getActivity() == null || TextUtils.isEmpty(action)) {
                    return true;
                }
                // Actions are matched by exact, case-sensitive string. Any other action, such as
                // "Close", falls through every case and is still reported as handled.
                switch (action) {
                    case "close":
                        webFragment.finishActivity();
                        break;
                    case "modifytitle":
                        // The title is URL-decoded before display, so "My%20Page+One" becomes "My
                        // Page One". A null payload leaves the title unchanged.
                        if (data != null) {
                            data = URLDecoder.decode(data);
                            webFragment.setTitle2(data);
                        }
                        break;
                    case "actionbutton":
                        // The raw payload is passed on without decoding, null included.
                        webFragment.setRightButtonAction(data);
                        break;
                    case "rightgesture":
                        // The cast requires the host to be a FragmentActivity; any other activity
                        // type throws ClassCastException here.
                        FragmentActivity activity = (FragmentActivity) webFragment.getActivity();
                        if (activity != null) {
                            // Only the exact string "true" enables sliding. "TRUE", an empty
                            // payload or null all disable it.
                            if ("true".equals(data)) {
                                activity.enableSlideTouch();
                            } else {
                                activity.disableSlideTouch();
                            }
                        }
                        break;
                    case "leftgesture":
                        // The payload becomes a boolean the same way as for rightgesture: only
                        // "true" yields true. Unlike rightgesture, this sends an event through the
                        // fragment instead of calling the activity.
                        webFragment.sendEvent(10006, new BooleanEventData("true".equals(data)));
                        break;
                }
                return true;
            }

        }));
        return handlersList;
    }
}
