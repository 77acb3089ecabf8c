/*
 * Answers a "typeface" scheme request by reporting the current font as a JSON object keyed
 * normalFontPath. The first path from the font manager has its IFontManager.fontDir prefix removed
 * and is sent back through the callback. A URI that fails verification is only logged.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.framework.network.JsonObjectBuilder;
import com.netease.router.interfaces.annotation.RouterService;

/**
 * 新闻客户端内部字体类
 */
@RouterService
public class FontEventHandler implements SchemeEventHandler {

    private static final String FONT = "normalFontPath";


    @Override
    public void process(Context context, Uri uri, INTCallback callback) {

        // Both the news-URI check and the typeface action must pass; otherwise the callback gets
        // nothing at all, only a log line is written.
        if (URIUtil.verifyNewsUri(uri) && URIUtil.verifyAction("typeface", uri)) {

            // Stays empty when there are no font paths, when the first one is null, or when it
            // lies outside fontDir, so the front end then receives an empty string.
            String fontPath = "";
            String[] fontPaths = CommonManager.getInstance().getFontManager().getFontPaths();
            if (!(null == fontPaths || fontPaths.length <= 0)
                    && null != fontPaths[0] && fontPaths[0].startsWith(IFontManager.fontDir)) {
                // For a first path made of fontDir followed by x.ttf, the substring from fontDir's
                // length yields x.ttf.
                fontPath = fontPaths[0].substring(IFontManager.fontDir.length());
            }
            // 发送通知给前端
            NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
            dataSet.putJsonResult(new JsonObjectBuilder().put(FONT, fontPath).getParams().toString());
            ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "typeface", dataSet);

        } else {
            Logger.log("SDKEventSchema", " uri is illegal --- > uri = " + uri);
        }

    }




}
