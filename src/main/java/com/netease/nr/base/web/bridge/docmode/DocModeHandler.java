package com.netease.nr.base.web.bridge.docmode;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.net.URLDecoder;

public class DocModeHandler {
    private DocModeCallback callback;

    private DocModeHandler(DocModeCallback callback) {
        this.callback = callback;
    }

    public static DocModeHandler create(DocModeCallback callback) {
        return new DocModeHandler(callback);
    }

    public boolean handleUrl(String url) {
        if (WebUrlUtils.hasPrefix(url, "docmode://toolbar/")) {
            handleToolbar(url.replaceFirst("docmode://toolbar/", ""));
            return true;

        } else if (WebUrlUtils.hasPrefix(url, "docmode://modifytitle/")) {
            handleModifyTitle(url.replaceFirst("docmode://modifytitle/", ""));
            return true;

        } else if (WebUrlUtils.hasPrefix(url, "docmode://actionbutton/")) {
            callback.setActionButton(url.replaceFirst("docmode://actionbutton/", ""));
            return true;

        } else if (WebUrlUtils.hasPrefix(url, "docmode://close")) {
            callback.close();
            return true;

        } else if (ServerConfigManager2.getInstance().isNewsPageGestureProtocol()) {
            if (WebUrlUtils.hasPrefix(url, "docmode://rightgesture/")) {
                String enableStr = url.replaceFirst("docmode://rightgesture/", "");
                // Only the exact lowercase text true enables the gesture; True or 1 disables it.
                callback.setRightGesture("true".equals(enableStr));
                return true;

            } else if (WebUrlUtils.hasPrefix(url, "docmode://leftgesture/")) {
                String enableStr = url.replaceFirst("docmode://leftgesture/", "");
                callback.setLeftGesture("true".equals(enableStr));
                return true;
            }
        }
        return false;
    }

    /**
     * 工具栏协议不做处理
     */
    private void handleToolbar(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
    }

    /**
     * 设置文档标题
     */
    private void handleModifyTitle(String title) {
        // If decoding fails, the stack trace is printed and the still-encoded text becomes the
        // title.
        try {
            title = URLDecoder.decode(title, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.setTitle(title);
    }
}
