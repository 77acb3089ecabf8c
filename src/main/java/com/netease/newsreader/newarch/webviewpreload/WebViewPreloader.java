/*
 * A singleton that keeps one article web view preloaded with the document template, so a detail
 * page can take a view that is already loading. obtainWebView returns the waiting view and queues
 * a replacement. To discard a view built for stale theme, font or channel state, callers obtain it
 * and destroy it, which leaves a freshly built one waiting. The constructor subscribes to theme
 * and font changes. onChannelChanged swaps the view when the user moves into or out of one fixed
 * channel id while special fonts are enabled.
 */
package com.netease.newsreader.newarch.webviewpreload;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.UserAgentUtils;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.util.crypto.SystemUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.serverconfig.processor.DefaultFontProcessor;
import com.netease.nr.biz.news.detailpage.DetailPageConfig;
import com.netease.nr.biz.news.detailpage.NeteaseWebView;

import java.util.concurrent.LinkedBlockingQueue;

public class WebViewPreloader implements ThemeManager.ThemeListener,IFontManager.FontChangeListener {


    private static WebViewPreloader instance;
    private static String TAG = "NewsPageWVPreloadHolder";
    /**
     * The capacity is 1, so add throws if the slot is full. obtainWebView empties the slot with
     * poll before it adds.
     */
    private LinkedBlockingQueue<NeteaseWebView> preloadQueue = new LinkedBlockingQueue<>(1);
    /**
     * The last channel passed to onChannelChanged. updateSpecialFont compares against it, so it
     * sees the previous channel only if it is called before onChannelChanged for the same switch.
     */
    private String currentChannelId;


    private WebViewPreloader() {
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
        CommonManager.getInstance().getFontManager().addFontChangeListener(this);
    }

    public static synchronized WebViewPreloader getInstance() {
        if(instance == null) {
            instance = new WebViewPreloader();
        }
        return instance;
    }

    public NeteaseWebView obtainWebView() {
        // The first call builds a view here, so the poll below never returns null.
        if(preloadQueue.size() == 0) {
            preloadQueue.add(createWebView(BaseApplication.getInstance()));
        }
        NeteaseWebView webView = preloadQueue.poll();
        preloadQueue.add(createWebView(BaseApplication.getInstance()));
        return webView;
    }



    public void onChannelChanged(String channelId) {
        //专题字体开关关闭时，直接跳过后续处理
        if(!DetailPageConfig.isSpecialFontEnabled()) {
            return;
        }
        // This is true exactly when one of the new and old ids equals the fixed id and the other
        // does not. For example, null then the fixed id destroys the view, but the fixed id twice
        // does not. When the switch is off, the early return also leaves currentChannelId
        // unchanged.
        if ((DataUtils.isEqual(channelId, "T1467284926140") && !DataUtils.isEqual(currentChannelId, "T1467284926140"))||
                (!DataUtils.isEqual(channelId, "T1467284926140") && DataUtils.isEqual(currentChannelId, "T1467284926140"))) {
            Logger.debug(TAG, "destroy webView");
            WebViewDestroyer.destroyWebView(obtainWebView());
        }
        currentChannelId = channelId;
    }

    public void updateSpecialFont(String channelId) {
        DefaultSpecialFontCfgItem.DefaultSpecialFontBean docFontBean = ServerConfigManager2.getInstance().getDocpageSongFont();
        // A download needs all of these: Wi-Fi, a valid font config, a checksum that differs from
        // the stored default font MD5, and a move into the fixed channel from a different one.
        // getChecksum is reached only after the validity check passes, because && short-circuits.
        if (NetworkUtils2.isWifi(BaseApplication.getInstance()) &&
                DefaultFontProcessor.isSpecialFontValid(docFontBean) &&
                !DataUtils.isEqual(ConfigDefault.getSpecialColumnDefaultFontMD5(), docFontBean.getChecksum()) &&
                DataUtils.isEqual(channelId, "T1467284926140") &&
                !DataUtils.isEqual(currentChannelId, "T1467284926140")) {
            DefaultFontProcessor.downloadSpecialFont(docFontBean);
        }
    }

    public NeteaseWebView createWebView(Context context) {
        return createWebView(context,DetailPageUtils.getDocTemplateUrl());
    }

    public NeteaseWebView createWebView(Context context,String url) {
        NeteaseWebView webView = null;
        try {
            // The view is normally inflated from a layout. On failure it is built directly, with
            // match-parent params placed above a sibling view id.
            webView = (NeteaseWebView) LayoutInflater
                    .from(context).inflate(R.layout.fz, null);
        } catch (Exception e) {
            Logger.error("NewsPageLog-WebView", "create WebView from layout error! " + e.getMessage());
            webView = new NeteaseWebView(context);
            webView.setVerticalScrollBarEnabled(true);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.b16);
            webView.setLayoutParams(layoutParams);
        }

        if (DebugFlags.isDebugBuild && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }



        // Configured sizes of zero or less fall back to the screen width, and to the screen height
        // minus twice a dimension resource.
        int width = ConfigDefault.getPreLoadWebViewWidth();
        int height = ConfigDefault.getPreLoadWebViewHeight();
        webView.layout(0, 0, width > 0 ? width : SystemUtils.getScreenWidth(true),
                height > 0 ? height : (int) (SystemUtils.getScreenHeight(true) - 2*BaseApplication.getInstance().getResources().getDimension(R.dimen.bk)));
        webView.clearCache(true);
        webView.setFocusable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Together with clearCache above, this makes each preloaded view fetch the template from
        // the network rather than from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);
        webView.setBackgroundColor(0);
        webView.addJavascriptInterface(new BridgeJsListener.JS(webView),"extra");
        webView.setPreloaded(true);

        //拼装UA
        WebSettings settings = webView.getSettings();
        // The app's agent string is appended after the system one, separated by a space.
        StringBuilder userAgent = new StringBuilder(settings.getUserAgentString());
        userAgent.append(' ').append(UserAgentUtils.getUserAgent());
        settings.setUserAgentString(userAgent.toString());

        // The theme query is "?theme=1" for night and "?theme=0" for day, with no tab fragment.
        WebViewUtils.loadUrlSafely(webView,url+"?theme="+ (CommonManager.getInstance().getDeviceManager().isNightTheme()?"1":"0"));
        webView.recordStartTime();
        return webView;
    }

    @Override
    public void applyTheme(boolean isNight) {
        // The view is replaced only on a switch to day theme and only above API 18. A switch to
        // night keeps the waiting view.
        if(!isNight && android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebViewDestroyer.destroyWebView(obtainWebView());
        }
    }

    @Override
    public void onFontChanged(boolean isNight) {
        // The same rule as applyTheme, keyed on the flag passed to the font callback.
        if(!isNight && android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebViewDestroyer.destroyWebView(obtainWebView());
        }
    }
}
