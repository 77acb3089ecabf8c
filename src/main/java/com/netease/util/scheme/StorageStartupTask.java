/*
 * Startup step that turns off ConfigDefault's need-show-article flag and, when
 * read-external-storage permission is granted and ClipboardHelper reports a braced prefix, clears
 * the clipboard.
 */
package com.netease.util.scheme;

import android.Manifest;

import com.netease.nr.base.config.ConfigDefault;
import com.netease.newsreader.common.utils.ClipboardHelper;
import com.netease.newsreader.support.NRSupport;

public class StorageStartupTask {
    public static void run() {
        ConfigDefault.setNeedShowArticle(false);
        if (NRSupport.getInstance().getSettings().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                && ClipboardHelper.getInstance().hasBracedPrefix()) {
            ClipboardHelper.getInstance().clearClip();
        }
    }
}
