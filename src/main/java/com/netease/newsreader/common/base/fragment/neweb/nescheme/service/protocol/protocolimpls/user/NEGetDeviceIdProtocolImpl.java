/*
 * Returns the device-info bean from the device manager to the web page in one of two ways. The
 * named protocol "getDeviceInfo" passes the bean to a ResultCallback2. The JS bridge evaluates a
 * script that passes the bean, serialised with Gson, to window.__newsapp_device_done. Both paths
 * read the bean afresh on each call and keep no state between calls.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NEGetDeviceIdProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {
    private BaseWebFragmentH5 fragment;

    public NEGetDeviceIdProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(NEObject neObject, ResultCallback2 callback) {
        // The bean is passed on as an object; if callback is null, the result is dropped.
        NEDeviceIdResponse bean = CommonManager.getBizHelper().getDeviceManager().getDeviceInfo();
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    @Override
    public Class<NEObject> getParamClass() {
        return NEObject.class;
    }

    @Override
    public boolean handleBridge(String command, String subType, String params, JsCallback jsCallback) {
        NEDeviceIdResponse bean = CommonManager.getBizHelper().getDeviceManager().getDeviceInfo();
        // The JSON is inserted as a literal argument, so the page receives an object rather than a
        // quoted string.
        jsCallback.evaluate("javascript:(function(){window.__newsapp_device_done(" + GsonUtils.toJson(bean) + ");})()");
        return true;
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }

    /**
     * Data bean returned to the page; on the bridge path Gson serialises it, so its field names
     * are the JSON keys the page reads.
     */
    public static class NEDeviceIdResponse implements IPatchBean, IGsonBean {
        static final long serialVersionUID = 4396732587737485474L;
        private String id;
        private String m;
        private String mid;
        private String u;
        private String n;
        private int o;
        private String v;
        private String mac;
        private String udevice;
        private String userial;
        private String uaid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getN() {
            return n;
        }

        public int getO() {
            return o;
        }

        public void setO(int o) {
            this.o = o;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getUdevice() {
            return udevice;
        }

        public void setUdevice(String udevice) {
            this.udevice = udevice;
        }

        public String getUserial() {
            return userial;
        }

        public void setUserial(String userial) {
            this.userial = userial;
        }

        public String getUaid() {
            return uaid;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }
    }
}
