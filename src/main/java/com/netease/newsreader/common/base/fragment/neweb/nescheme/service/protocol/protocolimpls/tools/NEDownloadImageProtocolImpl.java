/*
 * Asks the hosting web fragment to download an image by URL and tells the page the outcome. The
 * protocol path reads the URL from a bean and replies through a ResultCallback, handing back the
 * URL on success. The bridge path takes the URL from the bridge string and calls the page's
 * __newsapp_download_image_done with a true or false flag plus the params value. Both paths
 * delegate to the fragment's downloadImage and learn the outcome through the DownloadCallback
 * declared here.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.net.URLDecoder;

public class NEDownloadImageProtocolImpl implements NamedProtocol<NEDownloadImageProtocolImpl.NEDownloadImage>, BridgeHandler {

    private BaseWebFragmentH5 neWebFragment;

    public NEDownloadImageProtocolImpl(BaseWebFragmentH5 neWebFragment) {
        this.neWebFragment = neWebFragment;
    }

    @Override
    public void handle(final NEDownloadImage data, final ResultCallback callback) {
        // A null bean or an empty URL fails at once, and no download is started.
        if (data == null || TextUtils.isEmpty(data.getUrl())) {
            if (callback != null) {
                callback.onError("download error");
            }
        } else {
            neWebFragment.downloadImage(data.getUrl(), new DownloadCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        // The requested URL itself is the success payload, so the page can match
                        // replies to requests.
                        callback.onSuccess(data.getUrl());
                    }
                }

                @Override
                public void onError() {
                    if(callback!= null){
                        callback.onError("download error");
                    }
                }
            });
        }
    }

    @Override
    public Class<NEDownloadImage> getDataClass() {
        return NEDownloadImage.class;
    }

    @Override
    public String getName() {
        return "downloadImage";
    }

    @Override
    public boolean handleBridge(String bridgeData, final String params, String callbackName, final JsCallback jsCallback) {
        // The params string, not the URL, decides whether a download is attempted. It is echoed
        // back as the second script argument so the page can tell which request finished.
        if (!TextUtils.isEmpty(params)) {
            String url = bridgeData.replace("downloadimage://", "");
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
            }
            neWebFragment.downloadImage(url, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    // params is escaped before being placed between single quotes in the script.
                    jsCallback.evaluate("javascript:(function(){__newsapp_download_image_done(true, '" + escapeJs(params) + "');})()");
                }

                @Override
                public void onError() {
                    jsCallback.evaluate("javascript:(function(){__newsapp_download_image_done(false, '" + escapeJs(params) + "');})()");
                }
            });
        } else {
            // With empty params the page is told at once that the download failed.
            jsCallback.evaluate("javascript:(function(){__newsapp_download_image_done(false, '" + params + "');})()");
        }
        return true;
    }

    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Receives the outcome of the fragment's downloadImage. Each entry point here maps onSuccess
     * and onError to its own reply.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Request bean for the protocol path; only url is read.
     */
    public static class NEDownloadImage implements IGsonBean, IPatchBean {

    	static final long serialVersionUID = 8617471278277822819L;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
