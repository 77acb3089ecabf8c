package com.netease.sdk.c;

import android.content.Intent;
import android.net.Uri;

import com.netease.sdk.utils.Logger;
import com.netease.sdk.web.webinterface.WebViewWrapper;

public class IntentUrlHandler implements UrlHandler {

    @Override
    public boolean handleUrl(WebViewWrapper webView, String targetUrl) {
        try {
            Uri parsedUri = Uri.parse(targetUrl);
            Logger.debug("NEWebClientHandler", "未处理过的协议: " + parsedUri);
            if (!(targetUrl.startsWith("https://") || targetUrl.startsWith("http://"))) {
                Intent inside = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                inside.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the system resolves the target from the URI
                // and the browsable category alone.
                inside.setComponent(null);
                inside.setSelector(null);
                webView.getContext().startActivity(inside);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
