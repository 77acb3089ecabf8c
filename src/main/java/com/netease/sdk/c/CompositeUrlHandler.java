/*
 * Combines three dispatchers into one link of a URL handler chain. Asset transfers, named bridge
 * actions and a list of scheme handlers are tried in that order, and the first that reports a
 * match ends handling; otherwise the URL goes to the next handler. The add methods feed the
 * matching dispatcher, reset clears all three, and dispatchAsset pushes a payload through the
 * asset dispatcher. A dirty flag, raised whenever asset registrations change, makes getCachedValue
 * rebuild its JSON of asset names lazily.
 */
package com.netease.sdk.c;

import com.netease.sdk.bridge.AssetCallback;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.utils.UrlParamUtils;
import com.netease.sdk.web.scheme.ListSchemeDispatcher;
import com.netease.sdk.web.scheme.SchemeDispatcher;
import com.netease.sdk.web.scheme.TransferDispatcher;
import com.netease.sdk.web.webinterface.WebViewWrapper;

public class CompositeUrlHandler extends BaseUrlHandler {
    private SchemeDispatcher bridgeHandler;
    private ListSchemeDispatcher schemeHandler;
    private TransferDispatcher assetHandler;
    /**
     * Starts true so the first getCachedValue call builds the JSON even if no asset was ever
     * added.
     */
    private boolean dirty = true;
    private String cachedValue = "";

    /**
     * 构造函数
     * @param next 下一个处理者
     */
    public CompositeUrlHandler(UrlHandler next) {
        super(next);
        bridgeHandler = new SchemeDispatcher();
        schemeHandler = new ListSchemeDispatcher();
        assetHandler = new TransferDispatcher();
    }

    /**
     * 处理URL
     * @param webView webview
     * @param url url
     * @return true 处理啦 / false 没处理
     */
    @Override
    public boolean handleUrl(WebViewWrapper webView, String url) {
        String decodeValue;
        try {
            // Only the asset dispatcher receives the decoded form; if decoding throws, the raw URL
            // is used so handling still continues.
            decodeValue = UrlParamUtils.decodeUrl(url);
        } catch (Exception e) {
            // 解码失败没关系啦
            decodeValue = url;
        }

        // 处理一下增量
        if (assetHandler.dispatch(webView, decodeValue)) {
            // Asset transfers take priority, so a URL matched here never reaches the bridge or
            // scheme dispatchers.
            return true;
        }

        // 交给分发方法
        if (bridgeHandler.dispatch(webView, url)) {
            // The bridge and scheme dispatchers are given the original, undecoded URL.
            return true;
        }

        // 交给分发方法
        if (schemeHandler.dispatch(webView, url)) {
            return true;
        }

        // 上面的方法不能处理，抛给上一层好啦
        return next.handleUrl(webView, url);
    }

    /**
     * 注册协议
     * @param action 协议的名称
     * @param called 协议的响应
     */
    public void addBridge(String action, BridgeHandler called) {
        bridgeHandler.register(action, called);
    }

    /**
     * 注册协议
     * @param called 协议的响应
     */
    public void addScheme(BridgeHandler called) {
        schemeHandler.add(called);
    }

    /**
     * 注册一个增量API
     * @param key H5中使用的对象名
     * @param relativePath 交换数据的文件名
     * @param uploadCallback 填充好文件之后的回调
     */
    public void addAsset(String key, String relativePath, AssetCallback uploadCallback) {
        assetHandler.register(key, relativePath, uploadCallback);
        // Only asset changes mark the cache stale, because the cached JSON is built from asset
        // names alone.
        dirty = true;
    }

    /**
     * 清理所有的协议
     */
    public void reset() {
        bridgeHandler.clear();
        schemeHandler.clear();
        assetHandler.clear();
        // The cache must be rebuilt after clearing, or getCachedValue would keep returning names
        // that are no longer registered.
        dirty = true;
    }
    /**
     * 填充数据
     * @param webView 分发任务需要使用的webview
     * @param key 使用哪个key的数据
     * @param payload 数据内容
     */
    public void dispatchAsset(WebViewWrapper webView, String key, String payload) {
        assetHandler.dispatchJson(webView, key, payload);
    }

    /**
     * 获取当前的数据
     * @return 缓存的key值
     */
    public String getCachedValue() {
        // Rebuilds at most once per change: repeated calls with no asset change return the same
        // string without serializing again.
        if (dirty) {
            cachedValue = JsonUtils.toJson(assetHandler.getNames());
            dirty = false;
        }
        return cachedValue;
    }
}
