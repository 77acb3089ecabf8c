/*
 * Handles the page's "saveLog" call by serializing the whole argument object to JSON with
 * GsonUtils and saving it through Logger.save under the tag "article".
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.sdk.web.scheme.ResultCallback2;

public class SaveLogProtocol implements NamedProtocol<NEObject> {

    @Override
    public void handle(NEObject bean, ResultCallback2 jsCallback2) {
        Logger.save("article", GsonUtils.toJson(bean));
    }

    @Override
    public Class<NEObject> getType() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "saveLog";
    }
}
