/*
 * Keeps a list of WebView preload pairs, each a key plus a pre-init callback, and runs
 * WebViewFactory.preload for them. The list starts with one default pair, keyed by a string
 * resource and using WebThemeController's callback. The singleton registers itself as a theme
 * listener when it is first created. On theme events with isDiff false, it preloads every listed
 * pair again with refresh.
 */
package com.netease.newsreader.newarch.webview.theme;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.v4.util.Pair;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.sdk.web.WebViewFactory;

import java.util.ArrayList;
import java.util.List;

@MainThread
public class WebViewPreloadListener implements ThemeManager.ThemeListener {

    private static WebViewPreloadListener instance;
    /**
     * The keys are read from resources when the class loads, so the app context must already be
     * available then.
     */
    static final String primaryKey = CoreContext.getContext().getString(R.string.amv);
    static final String secondaryKey = CoreContext.getContext().getString(R.string.amu);
    /**
     * Initialising this field also creates the WebThemeController singleton if it does not exist
     * yet.
     */
    static final Pair<String, ? extends WebViewFactory.PreInitCallback> defaultPreload = new Pair<>(primaryKey, WebThemeController.getInstance().getPreInitCallback());

    private static final List<Pair<String, ? extends WebViewFactory.PreInitCallback>> preloadList = new ArrayList<Pair<String, ? extends WebViewFactory.PreInitCallback>>() {{
        add(defaultPreload);
    }};

    private WebViewPreloadListener() {
        // The only place this listener is registered, so theme events arrive only after
        // getInstance has been called once.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    public static WebViewPreloadListener getInstance() {
        if (instance == null) {
            instance = new WebViewPreloadListener();
        }
        return instance;
    }

    void preloadPair(Pair<String, ? extends WebViewFactory.PreInitCallback> pair, boolean refresh) {
        // first is the key and second the pre-init callback; refresh is passed through unchanged.
        WebViewFactory.preload(pair.second, pair.first, getContext(), refresh);
    }

    @Override
    public void applyTheme(boolean isDiff) {
        // Any call with isDiff true returns here. Otherwise every pair is preloaded again with
        // refresh true.
        if (isDiff){
            return;
        }
        if (CollectionUtils.isNotEmpty(preloadList)) {
            for (Pair pair : preloadList) {
                preloadPair(pair, true);
            }
        }
    }

    public Context getContext() {
        return CoreContext.getContext();
    }

}
