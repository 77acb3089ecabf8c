package com.netease.jsbridge;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The URL forms of the bridge: "javascript:NEJSBridge.fn(...);" calls whose answer comes back as
 * "nejb://return/fn/data", and the bridge script the page gets once it has loaded.
 */
class JsBridgeUtil {
    private static final String JS_PREFIX = "javascript:NEJSBridge.";
    private static final String RETURN_PREFIX = "nejb://return/";
    private static final String BRIDGE_JS = "NEJSBridge.js";

    /**
     * Loads the bridge script from the assets into the page.
     */
    static void injectBridge(WebView view) {
        StringBuilder js = new StringBuilder();
        try (InputStream in = view.getContext().getAssets().open(BRIDGE_JS);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//")) {
                    js.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        view.loadUrl("javascript:" + js);
    }

    /**
     * The function name a javascript: call answers under.
     */
    static String callbackKey(String jsUrl) {
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);", "");
    }

    static String callbackId(String returnUrl) {
        String rest = returnUrl.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    static String responseData(String returnUrl) {
        String rest = returnUrl.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? "" : rest.substring(slash + 1);
    }
}
