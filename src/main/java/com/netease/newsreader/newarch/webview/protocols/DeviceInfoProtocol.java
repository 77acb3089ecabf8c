/*
 * A bridge protocol named "getDeviceInfo" that ignores its arguments and answers the page with the
 * device info from the shared device manager. Nothing is fetched when no callback is given, since
 * the result would have nowhere to go.
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 向网页返回设备信息的协议
 */
public class DeviceInfoProtocol implements NamedProtocol<NEObject> {

    @Override
    public void handle(NEObject params, ResultCallback2 jsCallback2) {
        if (jsCallback2 != null) {
            jsCallback2.onSuccess(CommonManager.getBizHelper().getDeviceManager().getDeviceInfo());
        }
    }

    @Override
    public Class<NEObject> getType() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }
}
