/*
 * Answers the page's "getSettings" call with the bean returned by
 * DetailPageUtils.buildSettingBean(); the NEObject argument is ignored and the reply is sent
 * before handle returns.
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 返回设置相关信息
 */

public class SettingsProtocol implements NamedProtocol<NEObject> {

    @Override
    public void handle(NEObject bean, ResultCallback2 jsCallback2) {
        jsCallback2.onSuccess(DetailPageUtils.buildSettingBean());
    }

    @Override
    public Class<NEObject> getType() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "getSettings";
    }
}
