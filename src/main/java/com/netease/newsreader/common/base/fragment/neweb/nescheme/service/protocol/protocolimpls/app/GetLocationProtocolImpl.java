/*
 * Answers the page's "getLocation" call with the location map from the web helper, reporting
 * success with the map or an error when the map is null. Only the typed path exists; bridge calls
 * fall to the NamedProtocol default, which reports them as not handled.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GetLocationProtocolImpl implements NamedProtocol<NEObject> {

    private BaseWebFragmentH5 fragment;

    public GetLocationProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = new WeakReference<>(fragment).get();
    }

    @Override
    public void handle(NEObject param, ResultCallback2 callback) {
        // Queried before the callback check, so it runs even if no callback is given.
        Map<String, String> data = CommonManager.getBizHelper().getWebHelper().getLocationInfo();
        if (callback == null) {
            return;
        }
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onError("获取地理位置信息失败");
        }
    }

    @Override
    public Class<NEObject> getParamsClass() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "getLocation";
    }

}
