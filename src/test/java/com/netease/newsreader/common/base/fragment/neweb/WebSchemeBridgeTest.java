/*
 * Tests the H5 container's JS bridge registered under the name extra, using a WebViewContainer
 * outside any fragment transaction. setUp configures the common layer, registers the common
 * callbacks, and lets WebSchemeHostImpl register its schemes on the container; the shadow WebView
 * then exposes the bridge object. call posts a JSON invocation, drains the main looper and returns
 * what the page would receive. The tests cover a clipboard copy, a toast, error answers, a
 * location prompt and one encryption type.
 */
package com.netease.newsreader.common.base.fragment.neweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.netease.CommonInitializer;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.NRCommonConfig;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.res.ResourceIds;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.scheme.SchemeJsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A page in the new H5 container calls the app's JS protocols through the "extra" bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSchemeBridgeTest {

    /**
     * These fields are rebuilt by setUp before every test.
     */
    private Activity activity;
    private ShadowWebView web;
    private SchemeJsBridge bridge;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initCommonModules configures the common layer and its web bridges
        CommonManager.getInstance().setConfig(new NRCommonConfig.Builder(app).build());
        CommonInitializer.getInstance().registerCallbacks();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebViewContainer container = new WebViewContainer(activity);
        // as BaseWebFragmentH5 registers its schemes (a fragment not yet attached to a page)
        new WebSchemeHostImpl(() -> container, new BaseWebFragmentH5()).registerSchemes();
        // The container's WebView is unwrapped twice to reach the android WebView whose shadow
        // holds the registered interfaces.
        web = Shadows.shadowOf((android.webkit.WebView) container.getWebView().getWebView());
        bridge = (SchemeJsBridge) web.getJavascriptInterface("extra");
    }

    /**
     * The answer can reach the page either through evaluated JavaScript or through a loaded
     * javascript: URL. The helper returns whichever was last seen, preferring the former.
     */
    private String call(String json) {
        bridge.postInvocation(json, "");
        ShadowLooper.idleMainLooper();
        String js = web.getLastEvaluatedJavascript();
        return js != null ? js : web.getLastLoadedUrl();
    }

    @Test
    public void pageProtocolsRunThroughTheBridge() {
        // The supported-API list is a string with quoted names, so the quotes are part of the
        // match.
        assertTrue(bridge.getSupportedWebViewAPI().contains("\"getAppInfo\""));

        // callbackId 7 comes back as responseId 7, and a successful copy answers with empty data
        // and an empty errorMsg.
        assertEquals("javascript:handleMessageFromNative({\"responseId\":\"7\",\"result\":{\"data\":\"\",\"errorMsg\":\"\"}})",
                call("{\"name\":\"copy\",\"params\":{\"text\":\"hello\"},\"callbackId\":\"7\"}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // This invocation has no callbackId, so only the toast's text is checked.
        call("{\"name\":\"toast\",\"params\":{\"text\":\"hi\"}}");
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.IdRes2.toasttext);
        assertEquals("hi", toastText.getText().toString());
    }

    @Test
    public void failuresAreAnsweredToThePage() {
        // The fragment given to the host is not attached to a page, so getAppInfo answers with
        // errorMsg error.
        assertEquals("javascript:handleMessageFromNative({\"responseId\":\"8\",\"result\":{\"errorMsg\":\"error\",\"errorDesc\":\"activity 已销毁\"}})",
                call("{\"name\":\"getAppInfo\",\"params\":{\"apps\":[{\"packageName\":\"a.b\"}]},\"callbackId\":\"8\"}"));
        // An unknown method name is answered with errorMsg no such method and an empty errorDesc.
        assertEquals("javascript:handleMessageFromNative({\"responseId\":\"9\",\"result\":{\"errorMsg\":\"no such method\",\"errorDesc\":\"\"}})",
                call("{\"name\":\"noSuch\",\"params\":{},\"callbackId\":\"9\"}"));
    }

    @Test
    public void aPageAskingForTheLocationIsNotGrantedIt() {
        // The flag starts as true, so the assertion passes only if the callback ran and passed
        // false.
        final boolean[] granted = {true};
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }

    @Test
    public void theUnderpantsEncryptTypeUsesItsOwnKey() {
        // The underpants type must give the same result as Encrypt's type 3 on the same input.
        assertEquals(Encrypt.getEncryptedParams("abc", 3), WebBridgeUtils.encryptParams("abc", "underpants"));
    }
}
