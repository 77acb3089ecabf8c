/*
 * Groups three interfaces that a web fragment is built from. One supplies the fragment's
 * WebViewContainer, one is an empty marker type, and one is a scheme host that registers scheme
 * services, looks them up by interface and receives show and hide callbacks.
 */
package com.netease.newsreader.common.base.fragment.neweb;

import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.SchemeService;
import com.netease.sdk.view.WebViewContainer;

public class WebFragmentContract {

    public interface WebContainerProvider {
        WebViewContainer getWebView();
    }

    public interface WebFragmentMarker {

    }

    public interface WebSchemeHost extends VisibilityCallback {
        SchemeService findService(Class service);

        void registerSchemes();
    }
}
